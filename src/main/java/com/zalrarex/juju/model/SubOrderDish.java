/*
 * Dish id and quantity submitted with an order.
 */
package com.zalrarex.juju.model;

/**
 * 提交的dish
 */
public class SubOrderDish {
    public long dishId;
    public int amount;
}
