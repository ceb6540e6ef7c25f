/*
 * Holds an order id and order number for a user action on an order; convert copies both into a new
 * UserHandleOrderParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.UserHandleOrderParam;

public class UserHandleOrderModel {
    /**
     * 订单id
     */
    public long orderId;

    /**
     * 订单号
     */
    public String orderNo;


    public static UserHandleOrderParam convert(UserHandleOrderModel value) {
        UserHandleOrderParam userHandleOrderParam = new UserHandleOrderParam();
        userHandleOrderParam.orderId = value.orderId;
        userHandleOrderParam.orderNo = value.orderNo;
        return userHandleOrderParam;
    }
}
