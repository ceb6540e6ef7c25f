/*
 * Moves a share link's url, isFirst flag and amount into an OrderShareLinksVo. isFirst is a
 * Boolean, so it may pass through as null.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.OrderShareLinksVo;

public class OrderShareLinksBo {

	public String url;
	public Boolean isFirst;
	public int amount;

	public static OrderShareLinksVo convert(OrderShareLinksBo body) {
		OrderShareLinksVo vo = new OrderShareLinksVo();
		vo.url = body.url;
		vo.isFirst = body.isFirst;
		vo.amount = body.amount;
		return vo;
	}

}
