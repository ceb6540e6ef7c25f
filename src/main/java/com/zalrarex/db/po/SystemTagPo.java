/*
 * Maps the "systemtag" table of tag names, each with a database-generated id.
 */
package com.zalrarex.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 系统标签
 */
@DatabaseTable(tableName = "systemtag")
public class SystemTagPo extends BasePo {
	@DatabaseField(generatedId = true)
	public int id;
	
	@DatabaseField
	public String tagName;
}
