/*
 * Maps the "history" table. Each row stores one search string under a generated id.
 */
package com.zalrarex.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 搜索记录实体
 */
@DatabaseTable(tableName = "history")
public class SearchHistoryPo extends BasePo {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String historyName;

}
