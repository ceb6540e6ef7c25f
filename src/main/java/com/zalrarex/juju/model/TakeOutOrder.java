/*
 * Serializable takeout request: the wanted meal time, delivery address, delivery time and a paid
 * flag.
 */
package com.zalrarex.juju.model;

import java.io.Serializable;

/**
 * 外卖订单实体
 */
public class TakeOutOrder implements Serializable {
    private static final long serialVersionUID = 3L;

    public long takeoutTime;// 外卖时间（要吃饭时间）

    public String address; // 外卖地址

    public long sendTime;// 外卖送达时间
    public int payType;// 1.已支付，0.未支付（支付宝，微信，银联，物理店）
}
