package com.zalrarex.juju.model;

import java.math.BigDecimal;

/**
 * status is a String code, not an int, so compare it with equals rather than ==.
 */
public class ShopTable {
 
   /* --桌子主键 --*/
    public long tableId;
    /* --商铺 Id --*/
    public long shopId;
    /* --桌子类型 --*/
    public long typeId;
    /* --桌子名称 --*/
    public String tableName;
    /* --桌子Logo --*/
    public String tableLogo;
    /* --桌子二维码 --*/
    public String qrCode;
    /* --桌子容量 --*/
    public int tableSpace;
    /* --低消*/
    public BigDecimal lowestCharge;
    /* --桌子其他内容 --*/
    public String remarks;
    /* --0:空闲,1:预订,2营业中 --*/
    public String status;
    /*是否选中*/
    public boolean isclick;
}
