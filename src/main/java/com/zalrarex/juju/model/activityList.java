package com.zalrarex.juju.model;

import java.math.BigDecimal;

/**
 * status, isExist and eleVoucherType are String codes, not ints, so compare them with equals.
 * Every other field is boxed and may be null.
 */
public class activityList {
    /*唯一标识*/
    public Long id;

    /*关联对应商铺Id*/
    public Long shopId;

    /*关联对应商铺编号*/
    public String shopGuid;

    /*电子券类型  0:消费类 1:体验类*/
    public String eleVoucherType;

    /*电子券面值*/
    public BigDecimal eleVoucherWorth;

    /*电子券单价*/
    public BigDecimal eleVoucherPrice;

    /*活动Logo--*/
    public String activityLogo;

    /*活动名称--*/
    public String activityName;

    /*规则--*/
    public String rules;

    /*剩余量--*/
    public Integer residualVolume;

    /*福利开始时间--*/
    public Long startTime;

    /*福利结束时间--*/
    public Long endTime;

    /*描述--*/
    public String description;

    /*创建时间--*/
    public Long createTime;

    /*更新时间--*/
    public Long updateTime;

    /*发布状态 0:未发布(草稿)   1:已发布(上架)*/
    public String status;

    /*电子券发行量*/
    public Integer circulation;

    /*是否有效  0:无效 1:有效*/
    public String isExist;
}
