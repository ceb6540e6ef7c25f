/*
 * Maps the "homecategories" table of named categories with an icon and a code. id is generated on
 * insert.
 */
package com.zalrarex.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 主界面分类
 */
@DatabaseTable(tableName = "homecategories")
public class HomeCategoriesPo extends BasePo {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String name;
    @DatabaseField
    public String icon;
    @DatabaseField
    public String code;
    /**
     * Lid is a boxed Long, so this column, unlike id, can store null.
     */
    @DatabaseField
    public Long Lid;
}
