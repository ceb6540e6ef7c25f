/*
 * Holds no state. convert puts a given Order list into a new QRTableGetOrderVo without copying it.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.Order;
import com.zalrarex.juju.model.vo.QRTableGetOrderVo;

import java.util.List;

public class QRTableGetOrderBo {
	public static QRTableGetOrderVo convert(List<Order> list) {
		QRTableGetOrderVo vo = new QRTableGetOrderVo();
		vo.list = list;
		return vo;
	}
}
