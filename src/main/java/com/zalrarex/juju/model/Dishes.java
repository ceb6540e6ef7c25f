/*
 * Pairs a dish id with the number of portions ordered.
 */
package com.zalrarex.juju.model;

public class Dishes {

    //菜品id
	public long dishId;
    //点餐数量
	public int amount;
}
