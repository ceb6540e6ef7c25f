/*
 * Describes one dish with its shop, several BigDecimal price figures, counters and status codes.
 * The boxed Long fields (collectionDishId, typeId, beginTime, endTime) can be null, whereas
 * primitive ints such as amount, status and priceType read zero when unset.
 */
package com.zalrarex.juju.model.vo;

import java.math.BigDecimal;

public class DishDetailVo {
    public Long collectionDishId;
    public Long typeId;
    public boolean isCollection;
    public String shopName;
    public long shopId;
    public long dishId;
    public String dishLogo;
    public String dishName;
    public String dishDesc;
    public String dishTag;
    public BigDecimal price;
    public BigDecimal discountPrice;
    public BigDecimal discount;
    public BigDecimal specialPrice;
    public String unit;
    public int amount;
    public int praiseAmount;
    public int status;
    public int priceType;
    public Long beginTime;
    public Long endTime;
    public BigDecimal vouchersPrice;
    public BigDecimal vouchers;
    public BigDecimal specialRate;
}
