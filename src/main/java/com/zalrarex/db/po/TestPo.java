/*
 * Maps the "t_test" table. It has a generated id and a name column.
 */
package com.zalrarex.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_test")
public class TestPo extends BasePo {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String name;

}
