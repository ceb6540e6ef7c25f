package com.zalrarex.juju.model;

/**
 * The ids are primitive and default to 0; typeName is null until set.
 */
public class TableType {
    public long id; // 唯一标识
    public long shopId; // 商铺id
    public String typeName; // 类型名字
}
