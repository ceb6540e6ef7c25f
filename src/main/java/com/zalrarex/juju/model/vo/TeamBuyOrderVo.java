package com.zalrarex.juju.model.vo;

import java.math.BigDecimal;

/**
 * <b>详细描述:</b>卷卷，团购订单VO
 * @Class Name TeamBuyOrderVo
 */
public class TeamBuyOrderVo {
	// 团购订单信息
	public long orderId; //订单id
	public String orderNo;//订单号
	/**
	 * shopId, submitTime and endTime are boxed Long and may be null, unlike orderId.
	 */
	public Long shopId; //店铺ID
	public String userGuid;//用户的guId
	public String shopGuid;//店铺的guId
	public BigDecimal payableAmount;//应支付金额
	public BigDecimal paidAmount;//已支付金额
	public BigDecimal vouchers;

	public BigDecimal maxVouchers;
   
    public String shopName;//店铺名称
    public String contactPhone; //联系电话
	
    public Long submitTime;//下单时间
    public Long endTime;//结束时间
}
