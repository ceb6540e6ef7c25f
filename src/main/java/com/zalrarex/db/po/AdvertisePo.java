/*
 * Maps the "advertise" table. id is generated by the database on insert. aId is a separate long
 * column that the application fills in.
 */
package com.zalrarex.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 广告实体类
 */
@DatabaseTable(tableName = "advertise")
public class AdvertisePo extends BasePo {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public long aId;
    @DatabaseField
    public String path;
    @DatabaseField
    public String content;
    @DatabaseField
    public int type;
}
