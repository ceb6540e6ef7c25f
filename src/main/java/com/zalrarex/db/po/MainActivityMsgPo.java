/*
 * Maps the "mainacitivtymsg" table: popup entries with a name, logo, url and description. code and
 * type are boxed Integers, so either can be null.
 */
package com.zalrarex.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 主界面消息弹出框
 */
@DatabaseTable(tableName = "mainacitivtymsg")
public class MainActivityMsgPo extends BasePo{

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public Integer code;
    @DatabaseField
    public String name;
    @DatabaseField
    public String logo;
    @DatabaseField
    public String url;
    @DatabaseField
    public Integer type;
    @DatabaseField
    public String description;
}
