/*
 * Carries the same price rule lists and three BigDecimal totals as CalculateOrderPriceVo, but ends
 * with a PayPlatform list in place of the product list. A caller must fill every field.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.OrderPriceRuleModel;
import com.zalrarex.juju.model.PayPlatform;

import java.math.BigDecimal;
import java.util.List;

public class OrderPayCalculateVo {
    public List<OrderPriceRuleModel> orderShopPriceRuleModelList;//商家优惠
    public List<OrderPriceRuleModel> orderDsmPriceRuleModelList;//e代支付平台优惠规则
    public BigDecimal dishDiscountPrice;//原价总额(要根据status为准)
    public BigDecimal dishMarkedPrice;//营销后原价总额(要根据status为准)
    public BigDecimal userPayPrice;//用户支付金额
    public List<PayPlatform> payPlatformList;//支付平台列表
}
