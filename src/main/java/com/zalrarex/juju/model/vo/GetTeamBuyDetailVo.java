/*
 * Describes one shop activity offer: names and logo, voucher type, start and end times, rule
 * texts, remaining and total volume, BigDecimal price and worth, status and isReceived. Every
 * numeric and time field is boxed, so any of them may be null.
 */
package com.zalrarex.juju.model.vo;

import java.math.BigDecimal;

public class GetTeamBuyDetailVo {
    public Long id;
    public String shopGuid;
    public Long shopId;
    public String activityName;
    public String activityLogo;
    public String eleVoucherType;
    public Long startTime;
    public Long endTime;
    public String description;
    public String rules;
    public String useTime;
    public Long createTime;
    public Long updateTime;
    public Integer residualVolume;
    public Integer circulation;
    public String setMealContent;
    public BigDecimal eleVoucherPrice;
    public BigDecimal eleVoucherWorth;
    public String status;
    public Boolean isReceived;
}
