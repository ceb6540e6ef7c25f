package com.zalrarex.juju.model;

/**
 * All four fields are public Strings and start out null.
 */
public class PayPlatform {
    public String name; // 支付平台的名称
    public String subTitle; // 子标题
    public String des; // 描述
    public String code; // 支付平台code
}
