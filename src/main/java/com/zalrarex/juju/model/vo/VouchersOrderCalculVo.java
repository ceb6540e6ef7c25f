package com.zalrarex.juju.model.vo;

import java.math.BigDecimal;

/**
 * <b>详细描述:</b>应用订单计算VO
 * @Class Name VouchersOrderCalculVo
 */
public class VouchersOrderCalculVo {
	// 提交订单计算结果 key
	public String md5;
	// 使用 最多卷
	public BigDecimal maxVouchers;
	// 所有折扣价格
	public BigDecimal allOnlineDiscountPrice;
	// 卷补贴到账
	public BigDecimal allShopSubsidiesAmout;
	// 卷补贴已还款
	public BigDecimal allDsmSubsidiesAmount;
	// 在线支付部分使用的金额,不包含现金补贴和平台补贴在内
	public BigDecimal allOnlinePayPrice;
	// 在线支付部分  订单组合的金额
	public BigDecimal allOnlinePayVouchers;
	// 总原价
	public BigDecimal allOriginalPayPrice;
	//已下单的单号
	public long elePayOrderId;
	//已下单的订单编码
	public String elePayOrderNo;
}
