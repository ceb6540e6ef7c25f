package com.zalrarex.juju.model;

/**
 * 提交外卖订单 dish
 */
public class TakeOutDish {
}
