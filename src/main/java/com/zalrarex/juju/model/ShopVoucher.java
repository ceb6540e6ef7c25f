package com.zalrarex.juju.model;

import java.math.BigDecimal;

/**
 * 商铺红包
 */

public class ShopVoucher {
    /* --- 唯一标识 ---*/
    public long id;
    /* --- 商铺Id 关联子表 ---*/
    public long shopId;
    /* --- 红包费率 ---*/
    public BigDecimal vouchersRate;
    /* --- 红包类型 ---*/
    public int vouchersType;
    /*商铺guid*/
    public String shopGuid;

}
