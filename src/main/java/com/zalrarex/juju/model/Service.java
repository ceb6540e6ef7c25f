/*
 * Serializable service item picked with a booking: id, name, logo, description, unit price and
 * quantity ordered.
 */
package com.zalrarex.juju.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 预订下单时选择的服务项目
 */
public class Service implements Serializable {
    public long serviceId; // 服务项目id
    public String serviceName; // 服务项目名称
    public String serviceLogo; // 服务项目Logo
    public String serviceDesc; // 服务项目描述
    /**
     * Price and amount are kept separately, and no total is stored.
     */
    public BigDecimal servicePrice; // 服务项目价格
    public int amount; // 服务项目数量
    private static final long serialVersionUID = 110L;

}
