/*
 * Holds a shop id, a defualtDiscountRate BigDecimal and a list of ShopDiscountRateWeekList
 * entries.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.ShopDiscountRateWeekList;

import java.math.BigDecimal;
import java.util.List;

public class ShopDiscountRateVo {
    public long shopId;
    public BigDecimal defualtDiscountRate;
    public List<ShopDiscountRateWeekList> listWeeks;
}
