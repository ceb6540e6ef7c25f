/*
 * One exchange option: the points needed for a voucher amount, with a description.
 */
package com.zalrarex.juju.model;

public class UserExchangeIntegral {
    public Long id;
    public Integer integral;// 积分
    public Double voucherAmount;// 兑换红包
    public String description;// 描述
}
