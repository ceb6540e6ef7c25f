/*
 * Serializable e-voucher order: order number, activity and shop data, total price and voucher
 * count, submit and end times, order and pay status, and its voucher lines held in subInfoList.
 */
package com.zalrarex.juju.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class VoucherOrder implements Serializable {
    private static final long serialVersionUID = 1l;

    /**
     * The numeric id defaults to 0, while orderNo carries the order number as text.
     */
    public long id;
    /* 订单号 */
    public String orderNo;
    /* 人气活动名称*/
    public String activityName;
    /* 商家logo */
    public String activityLogo;
    /*订单金额*/
    public BigDecimal totalPrice;
    /* 联系电话，不存用户，存商铺或其他电话 */
    public String contactPhone;
    /* 商家名称 */
    public String shopName;
    /* 用户guid */
    public String userGuid;
    /* 商家guid */
    public String shopGuid;
    /* 商家id */
    public long shopId;
    /* 电子券总数 */
    public int totalNumber;
    /* 提交时间 */
    public long submitTime;
    //人气活动结束标记
    public long activityEndTime;
    //人气活动结束标记
    public long endTime;
    //活动订单状态标记   以使用，未使用，已过期
    public String orderStatus;
    //电子券支付状态     1：请求已发送，2：支付成功
    public String payStatus;

    //子表数据
    public List<Voucher> subInfoList;

}
