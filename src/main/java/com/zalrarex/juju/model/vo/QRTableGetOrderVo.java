/*
 * Wraps an Order list exactly like OrderVo does, under the field name list.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.Order;

import java.util.List;

public class QRTableGetOrderVo {
    public List<Order> list;
}
