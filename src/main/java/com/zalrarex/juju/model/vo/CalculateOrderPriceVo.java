/*
 * Bundles the result of an order price calculation: shop and Dsm price rule lists, three
 * BigDecimal totals and the product list. It computes nothing itself, so a caller must set every
 * field, and unset totals stay null.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.OrderPriceRuleModel;
import com.zalrarex.juju.model.OrderProduct;

import java.math.BigDecimal;
import java.util.List;

/**
 * 计算订单应付金额返回类
 */
public class CalculateOrderPriceVo {
    public List<OrderPriceRuleModel> orderShopPriceRuleModelList;//商家优惠
    public List<OrderPriceRuleModel> orderDsmPriceRuleModelList;//e代支付平台优惠规则
    public BigDecimal dishDiscountPrice;//原价总额(要根据status为准)
    public BigDecimal dishMarkedPrice;//营销后原价总额(要根据status为准)
    public BigDecimal userPayPrice;//用户支付金额
    public List<OrderProduct> orderProductList;//商品列表
}
