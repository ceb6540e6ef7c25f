package com.zalrarex.juju.model;

/**
 * 商铺功能的实体
 */
public class ShopFunc {
    /**
     * The int flags below use 0 and 1; nothing here rejects other values.
     */
    public long id;
    /*-- 商铺id */
    public long shopId;
    /*-- 功能id  0:选位置 1:选时间 2:选桌子 */
    public int funcId;
    /*-- 功能名字 */
    public String funcName;
    /*-- 功能代码 */
    public String funcCode;
    /*-- 选时间 0:不需要 1:需要*/
    public int choiceTime;
    /*-- 选桌子 0:不需要 1:需要*/
    public int choiceTable;
    /*-- 系统时间 0:不需要 1:需要*/
    public int defaultTime;
    /*-- 快速预定 0:不需要 1:需要*/
    public int isQuick;
}
