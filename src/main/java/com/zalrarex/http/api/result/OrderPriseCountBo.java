/*
 * Copies the praise and visit counts into an OrderPriseCountVo. Both are ints, so a value that was
 * never set arrives as 0.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.OrderPriseCountVo;

public class OrderPriseCountBo {
	public int praiseAmount;
	public int visitAmount;

	public static OrderPriseCountVo convert(OrderPriseCountBo body) {
		OrderPriseCountVo vo = new OrderPriseCountVo();
		vo.praiseAmount = body.praiseAmount;
		vo.visitAmount = body.visitAmount;
		return vo;
	}
}
