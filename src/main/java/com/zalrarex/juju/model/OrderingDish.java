package com.zalrarex.juju.model;

import java.math.BigDecimal;

/**
 * 点餐菜品实体
 */

public class OrderingDish {
    public long dishId; // 菜品id
    public String dishName; // 菜品名称
    /**
     * None of the BigDecimal fields is initialized, so each stays null until set.
     */
    public BigDecimal dishPrice; // 菜品价格
    public String dishUnit; // 菜品规格
    public int amount; // 数量
    public int priceType;//1特价 0原价
    public BigDecimal specialRate;//特价折扣率
    public BigDecimal specialPrice;//特价优惠
    public BigDecimal dishDiscountPrice;//菜品折扣优惠
    public BigDecimal dishDiscount;//菜品折扣率
    /**
     * These are boxed Longs and may be null, so check before unboxing.
     */
    public Long beginTime;//开始时间
    public Long endTime;//结束时间

    public BigDecimal dishVouchersPrice;//红包优惠

    public BigDecimal dishVouchers;//红包比例
}
