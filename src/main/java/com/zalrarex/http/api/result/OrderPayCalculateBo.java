/*
 * Carries the price the user pays, the dish marked and discount prices, and two lists of
 * OrderPriceRuleModel into an OrderPayCalculateVo, one field to one field.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.OrderPriceRuleModel;
import com.zalrarex.juju.model.vo.OrderPayCalculateVo;

import java.math.BigDecimal;
import java.util.List;

public class OrderPayCalculateBo {
	public BigDecimal userPayPrice;
	public BigDecimal dishMarkedPrice;
	public BigDecimal dishDiscountPrice;

	public List<OrderPriceRuleModel> orderShopPriceRuleModelList;
	public List<OrderPriceRuleModel> orderDsmPriceRuleModelList;

	/**
	 * Unlike OrderDetailBo.convert, nulls are not defaulted here: a null price stays null in the
	 * vo, and both rule lists are shared by reference.
	 */
	public static OrderPayCalculateVo convert(OrderPayCalculateBo body) {
		OrderPayCalculateVo vo = new OrderPayCalculateVo();
		vo.userPayPrice = body.userPayPrice;
		vo.dishMarkedPrice = body.dishMarkedPrice;
		vo.dishDiscountPrice = body.dishDiscountPrice;
		vo.orderShopPriceRuleModelList = body.orderShopPriceRuleModelList;
		vo.orderDsmPriceRuleModelList = body.orderDsmPriceRuleModelList;
		return vo;
	}

}
