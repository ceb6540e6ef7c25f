package com.zalrarex.juju.model;

/**
 * These rates are doubles, while ShopVoucher holds vouchersRate as a BigDecimal, so convert
 * explicitly when copying between them.
 */
public class ShopDetailRate {
    /*-- 对应数据表id  主键--*/
    public long id;
    /*-- 商铺Id (关联子表)--*/
    public long shopId;
    /*-- 包厢费费率 --*/
    public double shopPresettlmentRate;
    /*-- 菜品费率 --*/
    public double dishRate;
    /*-- 商铺费率 --*/
    public double shopRate;
    /*-- 签署文件路径--*/
    public String signFlag;
    /*-- 签署文件类型  --*/
    public int signType;
    /*-- 商铺序列号 --*/
    public String guid;
    /*-- 红包费率 --*/
    public double vouchersRate;
    /*-- 红包类型 --*/
    public int vouchersType;
}
