package com.zalrarex.juju.model;

/**
 * 外卖菜品分类
 */
public class ProductType {
    public long id; // id
    public long shopId; // 商铺id
    public String typeName; // 分类的名字
    public boolean isbuy;// 是否有选中的商品
    /**
     * This is a primitive int, so an untouched category reads as 0 bought.
     */
    public int buycount;// 购买的数量（只是计算选中商铺的数量）
}
