/*
 * Maps the "hotshop" table: one row per shop with its name, logo, address, phone and rating
 * counters. The database generates id, while shopId is an ordinary column, so the same shop can
 * appear under several generated ids.
 */
package com.zalrarex.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * 菜品广场-热销门店
 */
@DatabaseTable(tableName = "hotshop")
public class HotShopPo extends BasePo {
    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField
    public long shopId;
    @DatabaseField
    public String shopName;
    @DatabaseField
    public String shopLogo;
    @DatabaseField
    public String shopDesc;
    @DatabaseField
    public String shopAddr;
    /**
     * Held as BigDecimal, so the rate keeps exact decimal digits instead of the rounding a float
     * or double would introduce.
     */
    @DatabaseField
    public BigDecimal shopRate;
    @DatabaseField
    public float overallAvgStar;
    @DatabaseField
    public String list;
    @DatabaseField
    public String telephone;
    @DatabaseField
    public String shopView;
    @DatabaseField
    public int praiseAmount;
    @DatabaseField
    public int appraisalAmount;
}
