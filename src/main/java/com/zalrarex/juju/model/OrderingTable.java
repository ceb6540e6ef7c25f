package com.zalrarex.juju.model;

import java.math.BigDecimal;

/**
 * 点餐提交下单的餐桌
 */

public class OrderingTable {
    /**
     * These are the same fields as OrderTable, but this class is not Serializable.
     */
    public long tableId; // 餐桌id
    public String tableName; // 餐桌名称
    public int tableSpace; // 餐桌空间
    public BigDecimal lowestCharge; // 最低消费
}
