/*
 * Serializable ordering request holding the table count, meal time, chosen tables and an optional
 * boxed breach time.
 */
package com.zalrarex.juju.model;

import java.io.Serializable;
import java.util.List;

/**
 * 点餐订单实体
 */

public class OrderingOrder implements Serializable {
    private static final long serialVersionUID = 2L;

    public Integer orderingNum; // 点餐餐桌数量

    public long orderingTime;// 点餐时间（要吃饭时间）

    public List<OrderTable> tableList;

    public Long brokenTime;// 违约时间
}
