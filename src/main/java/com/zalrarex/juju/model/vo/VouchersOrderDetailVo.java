package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.Voucher;

import java.math.BigDecimal;
import java.util.List;

public class VouchersOrderDetailVo {

	// 卷码活动信息
	public long id; // id
	public String orderNo; // 卷码编号
	public String contactName; // 联系人姓名
	public String contactPhone; // 联系人电话
	public String shopGuid; //店铺guid
	public long shopId; // 店铺ID
	public String shopName; //店铺名称
	public String shopLogo;   //店铺logo
	public String shopTelephone; //店铺电话

	public String activityName; //活动名称
	public String activitySetMealContent; //套餐内容

	public BigDecimal orderAmount;    // 订单金额
	public BigDecimal voucherAmount ; //卷消费金额
	public BigDecimal onlinePayAmount; //在线付款金额
	public long submitTime; //下单时间
	public long endTime; //结束时间

	public String orderStatus; //订单状态
	public String payStatus; //支付状态

	/**
	 * activityVoucherType is either CARD_VOUCHER or QR_VOUCHER.
	 */
	public String activityVoucherType; //活动类型，CARD_VOUCHER:卷码,QR_VOUCHER:二维码卷
	public int eleVoucherNumber; //消费卷数量
	/**
	 * Counts redemptions so far. Set against eleVoucherNumber it gives the vouchers left: 5 bought
	 * and 2 redeemed leaves 3.
	 */
	public int vertificationNumber; // 已核销次数

	public long activityEndTime; //活动结束时间
	public List<Voucher> subInfoList;	//子信息
}
