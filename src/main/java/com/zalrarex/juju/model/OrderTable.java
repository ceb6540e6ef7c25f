/*
 * Serializable record of one table chosen for an order: its id, name, seating space and minimum
 * charge.
 */
package com.zalrarex.juju.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 点餐餐桌实体
 */

public class OrderTable implements Serializable {
    private static final long serialVersionUID = 14123121L;
    public long tableId; // 餐桌id
    public String tableName; // 餐桌名称
    public int tableSpace; // 餐桌空间
    public BigDecimal lowestCharge; //餐桌最低消费（sub）
}
