/*
 * Holds a parent order id and number, a single sub-order number and a dsmPlatform string for an
 * online payment-info request.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.OrderPayInfoOnlineParam;

public class OrderPayInfoOnlineModel {

    public long orderId;

    /**
     * 父订单号
     */
    public String orderNo;

    /**
     * 子订单号
     */
    public String subOrderNo;
    /**
     * 支付平台
     */
    public String dsmPlatform;


    /**
     * Builds a new OrderPayInfoOnlineParam from orderId, orderNo and subOrderNo only; a null
     * argument throws NullPointerException on the first field read.
     */
    public static OrderPayInfoOnlineParam convert(OrderPayInfoOnlineModel value) {
        OrderPayInfoOnlineParam orderPayInfoParam = new OrderPayInfoOnlineParam();
        orderPayInfoParam.orderId = value.orderId;
        orderPayInfoParam.orderNo = value.orderNo;
        orderPayInfoParam.subOrderNo = value.subOrderNo;
        return orderPayInfoParam;
    }
}
