/*
 * Copies a team-buy order's ids, shop and user data, submit and end times, and four money amounts
 * into a TeamBuyOrderVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.TeamBuyOrderVo;

import java.math.BigDecimal;

public class TeamBuyOrderBo {
	/**
	 * Ids and times are boxed Long here, unlike the primitive long used in the other result types,
	 * so each of them may be null.
	 */
	public Long orderId;
	public String orderNo;
	public String shopGuid;
	public Long shopId;
	public String shopName;
	public String userGuid;
	public String contactPhone;
	public Long submitTime;
	public Long endTime;
	public BigDecimal payableAmount;
	public BigDecimal paidAmount;
	public BigDecimal maxVouchers;
	public BigDecimal vouchers;

	/**
	 * No field is null-checked or defaulted. Each value, including every BigDecimal amount, is
	 * assigned to the vo as it stands.
	 */
	public static TeamBuyOrderVo convert(TeamBuyOrderBo body) {
		TeamBuyOrderVo vo = new TeamBuyOrderVo();

		vo.orderId = body.orderId;
		vo.orderNo = body.orderNo;
		vo.shopGuid = body.shopGuid;
		vo.shopId = body.shopId;
		vo.shopName = body.shopName;
		vo.userGuid = body.userGuid;
		vo.contactPhone = body.contactPhone;
		vo.submitTime = body.submitTime;
		vo.endTime = body.endTime;
		vo.payableAmount = body.payableAmount;
		vo.paidAmount = body.paidAmount;
		vo.maxVouchers = body.maxVouchers;
		vo.vouchers = body.vouchers;

		return vo;
	}

}
