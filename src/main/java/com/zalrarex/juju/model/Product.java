/*
 * Dish entry used when picking items: catalogue data, the chosen price in nowPrice, and selection
 * state (buycount, isCheck, position) kept for showing a booking again.
 */
package com.zalrarex.juju.model;

import java.math.BigDecimal;

/**
 * 商品
 */
public class Product {
    public long id; // id
    public long shopId; // 商铺id
    public long typeId; // 菜品分类id
    public String dishName; // 菜品名称
    public String dishLogo; // 菜品logo
    public String dishPriceTag; // 菜品标签
    public BigDecimal price; // 总价（单价）
    public String unit; // 规格
    public String ruleName; // 规格名称（特大号、大号、标准）
    public BigDecimal nowPrice; // 现在选中价格
    public int buycount; // 数量
    public boolean isCheck; // 是否被选中（用于预定的反显）
    public int position; // 位置（用户预定后位置的保存）

    /**
     * The no-argument constructor leaves every field at its default, so price and nowPrice start
     * as null.
     */
    public Product() {

    }

    /**
     * Fills the ten catalogue fields; buycount, isCheck and position stay at 0, false and 0 until
     * they are set directly.
     */
    public Product(long id, long shopId, long typeId, String dishName, String dishLogo, String dishPriceTag, BigDecimal price, String unit, String ruleName, BigDecimal nowPrice) {
        this.id = id;
        this.shopId = shopId;
        this.typeId = typeId;
        this.dishName = dishName;
        this.dishLogo = dishLogo;
        this.dishPriceTag = dishPriceTag;
        this.price = price;
        this.unit = unit;
        this.ruleName = ruleName;
        this.nowPrice = nowPrice;
    }
}
