/*
 * Holds a parent order id and number plus a list of sub-order numbers for a payment-info request,
 * and converts them into an OrderPayInfoParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.OrderPayInfoParam;

import java.util.List;

public class OrderPayInfoModel {

    public long orderId;

    /**
     * 父订单号
     */
    public String orderNo;
    /**
     * 子订单列表
     */
    public List<String> subOrderNoList;


    /**
     * The list reference is assigned, not copied, so the model and the returned param share one
     * list, and a null value throws NullPointerException.
     */
    public static OrderPayInfoParam convert(OrderPayInfoModel value) {
        OrderPayInfoParam orderPayInfoParam = new OrderPayInfoParam();
        orderPayInfoParam.orderId = value.orderId;
        orderPayInfoParam.orderNo = value.orderNo;
        orderPayInfoParam.subOrderNoList = value.subOrderNoList;
        return orderPayInfoParam;
    }
}
