/*
 * Wraps a list of Order models in one field; QRTableGetOrderVo has the identical shape.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.Order;

import java.util.List;

public class OrderVo {
    public List<Order> list;
}
