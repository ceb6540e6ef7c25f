/*
 * Takeout settings for one dish: its takeout price and tableware flag.
 */
package com.zalrarex.juju.model;

import java.math.BigDecimal;

public class ProductForTakeout {
    public long id;
    public long shopId; // 商铺id
    public long iddishId; // 商品id
    public BigDecimal takeoutPrice; // 外卖价格
    public String needTableware; // 是否需要餐具
}
