/*
 * Converts an Order list into an OrderVo by passing the list reference across unchanged.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.Order;
import com.zalrarex.juju.model.vo.OrderVo;

import java.util.List;

/**
 * 面向服务端的类
 * 
 */
public class OrderBo {

	public List<Order> list;

	public static OrderVo convert(OrderBo body) {
		OrderVo vo = new OrderVo();
		vo.list = body.list;
		return vo;
	}
}
