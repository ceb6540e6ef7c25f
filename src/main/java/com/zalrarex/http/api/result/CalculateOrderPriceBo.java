/*
 * Holds a calculated order price: the amount the user pays, the dish marked and discount totals,
 * and lists of price rules and per-product discounts. convert moves these values into a
 * CalculateOrderPriceVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.OrderPriceRuleModel;
import com.zalrarex.juju.model.OrderProduct;
import com.zalrarex.juju.model.OrderServicePrice;
import com.zalrarex.juju.model.vo.CalculateOrderPriceVo;

import java.math.BigDecimal;
import java.util.List;

public class CalculateOrderPriceBo {
	// 用户实际应该支付的总价
	public BigDecimal userPayPrice;
	// 菜品市场价格
	public BigDecimal dishMarkedPrice;
	// 菜品折扣总价格
	public BigDecimal dishDiscountPrice;
	// 服务费用
	public List<OrderServicePrice> servicePriceList;
	// 店铺级别的享受行为金额
	public List<OrderPriceRuleModel> orderShopPriceRuleModelList;
	// 菜品级别的享受行为金额
	public List<OrderPriceRuleModel> orderDsmPriceRuleModelList;
	// 详细的菜品折扣价格
	public List<OrderProduct> orderProductList;

	/**
	 * The BigDecimal totals are copied without null defaults, so a missing price stays null in the
	 * result, and the Vo holds the same list objects as body, so a change made through either one
	 * shows in both.
	 */
	public static CalculateOrderPriceVo convert(CalculateOrderPriceBo body) {
		CalculateOrderPriceVo vo = new CalculateOrderPriceVo();
		vo.userPayPrice = body.userPayPrice;
		vo.dishMarkedPrice = body.dishMarkedPrice;
		vo.dishDiscountPrice = body.dishDiscountPrice;
		vo.orderProductList = body.orderProductList;
		vo.orderShopPriceRuleModelList = body.orderShopPriceRuleModelList;
		vo.orderDsmPriceRuleModelList = body.orderDsmPriceRuleModelList;
		return vo;
	}
}
