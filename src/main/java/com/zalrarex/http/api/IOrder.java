/*
 * Declares the order operations. Placement calls come in several kinds: appointment, booking,
 * takeout, sub-order and team-buy. There are price-calculation calls for orders, sub-orders and
 * takeout orders, and payment calls that list platforms, build signed pay info and fetch a
 * UnionPay result. The rest change status, refund, cancel, or query details, history and share
 * links. Several methods share param or result types, so a change to one of those types reaches
 * every method that uses it.
 */
package com.zalrarex.http.api;

import com.zalrarex.http.api.param.AppointmentOrderParam;
import com.zalrarex.http.api.param.BookdinnerOrderParam;
import com.zalrarex.http.api.param.CalcOrderParam;
import com.zalrarex.http.api.param.CalcSubOrderParam;
import com.zalrarex.http.api.param.CalcTakeoutOrderParam;
import com.zalrarex.http.api.param.CancelOrderParam;
import com.zalrarex.http.api.param.GetPaySubOrderTypeParam;
import com.zalrarex.http.api.param.HandleSubOrderParam;
import com.zalrarex.http.api.param.OrderDetailParam;
import com.zalrarex.http.api.param.OrderParam;
import com.zalrarex.http.api.param.OrderPayCaculateParam;
import com.zalrarex.http.api.param.OrderPayInfoOnlineParam;
import com.zalrarex.http.api.param.OrderPayInfoParam;
import com.zalrarex.http.api.param.QRTableGetOrderParam;
import com.zalrarex.http.api.param.RefundOrderParam;
import com.zalrarex.http.api.param.SendTeamBuyOrderParam;
import com.zalrarex.http.api.param.SubOrderParam;
import com.zalrarex.http.api.param.TakeoutOrderParam;
import com.zalrarex.http.api.param.UnionPayParam;
import com.zalrarex.http.api.param.UserHandleOrderParam;
import com.zalrarex.http.api.result.AppointmentOrderBo;
import com.zalrarex.http.api.result.CalculateOrderPriceBo;
import com.zalrarex.http.api.result.HandleBookingOrderBo;
import com.zalrarex.http.api.result.HandleOrderingOrderBo;
import com.zalrarex.http.api.result.HandleSubOrderBo;
import com.zalrarex.http.api.result.OrderBo;
import com.zalrarex.http.api.result.OrderDetailBo;
import com.zalrarex.http.api.result.OrderPayCalculateBo;
import com.zalrarex.http.api.result.OrderShareLinksBo;
import com.zalrarex.http.api.result.SubOrderBo;
import com.zalrarex.http.api.result.SubmitOrderBo;
import com.zalrarex.http.api.result.TeamBuyOrderBo;
import com.zalrarex.http.api.result.UnionPayBo;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.model.Order;
import com.zalrarex.juju.model.PayPlatform;

import java.util.List;

/**
 * The three Calculate*Price methods take different param types but return one result type,
 * CalculateOrderPriceBo. HandleBookingOrder, HandleOrderingOrder and ConfirmTakeoutingOrder all
 * take UserHandleOrderParam. GetOrderDetail, GetScanOrderDetail and GetOrderShareLinks all take
 * OrderDetailParam. OrderPayCalculate and GetOrderPayInfo both return OrderPayCalculateBo, so a
 * field added to it shows up in both responses.
 */
public interface IOrder {
	/**
	 * 预约点菜下单
	 * 
	 * @param param
	 * @return
	 */
	public Result<AppointmentOrderBo> SendAppointmentOrder(AppointmentOrderParam param);

	/**
	 * 订餐下单
	 * 
	 * @param param
	 * @return
	 */
	public Result<SubmitOrderBo> SendBookdinnerOrder(BookdinnerOrderParam param);

	/**
	 * 外卖下单
	 * 
	 */
	Result<SubmitOrderBo> SendTakeoutOrder(TakeoutOrderParam param);

	/**
	 * 增 子订单数据
	 * 
	 * @param param
	 * @return
	 */
	Result<SubOrderBo> SendSubOrder(SubOrderParam param);

	/**
	 * 订单支付确认计算
	 * 
	 * @param param
	 * @return
	 */
	Result<OrderPayCalculateBo> OrderPayCalculate(OrderPayCaculateParam param);

	/**
	 * 修改子订单状态
	 * 
	 * @param param
	 * @return
	 */
	Result<HandleSubOrderBo> HandleSubOrder(HandleSubOrderParam param);

	/**
	 * 计算订单价格
	 */
	Result<CalculateOrderPriceBo> CalculateOrderPrice(CalcOrderParam param);
	/**
	 * 计算子订单价格
	 */
	Result<CalculateOrderPriceBo> CalculateSubOrderPrice(CalcSubOrderParam param);
	/**
	 * 计算外卖订单价格
	 */
	Result<CalculateOrderPriceBo> CalculateTakeoutOrderPrice(CalcTakeoutOrderParam param);

	/**
	 * 修改排队、订餐(自取)订单
	 * 
	 * @param param
	 * @return
	 */
	Result<HandleBookingOrderBo> HandleBookingOrder(UserHandleOrderParam param);

	/**
	 * 修改点菜(预约)、外卖订单 
	 *  订单取消
	 *  订单删除（软删除）
	 *  我的点菜确认收货
	 *  我的外卖配送完成
	 * @param param
	 * @return
	 */
	Result<HandleOrderingOrderBo> HandleOrderingOrder(UserHandleOrderParam param);

	/**
	 * 获取订单详情
	 * 
	 * @param param
	 * @return
	 */
	Result<OrderDetailBo> GetOrderDetail(OrderDetailParam param);

	/**
	 * 获取扫一扫订单详情(二维码扫码支付的订单)
	 * 
	 * @param param
	 * @return
	 */
	Result<OrderDetailBo> GetScanOrderDetail(OrderDetailParam param);

	/**
	 * 我的订单历史
	 * 
	 * @param param
	 * @return
	 */
	Result<OrderBo> GetMyOrderList(OrderParam param);

	/**
	 * 得到结算订单支付的平台(微信支付宝)
	 * 
	 * @param param
	 * @return
	 */
	Result<List<PayPlatform>> GetPayPlatform(GetPaySubOrderTypeParam param);

	/**
	 * 生成订单的支付插件中订单的信息(签名信息)
	 * 
	 * @param param
	 * @return
	 */
	Result<String> CreateOrderPayInfo(OrderPayInfoParam param);

	/**
	 * 发起预约 红包单 团购单
	 * 
	 * @param param
	 * @return
	 */
	public Result<TeamBuyOrderBo> sendTeamBuyOrder(SendTeamBuyOrderParam param);

	/**
	 * GetOrderPayInfo 概述：订单支付签名字符串
	 * 
	 * @param param
	 * @return
	 */
	public Result<OrderPayCalculateBo> GetOrderPayInfo(OrderPayInfoOnlineParam param);

	/**
	 * GetUnionPayTn 概述：得到银联订单
	 * 
	 * @param param
	 * @return
	 */
	public Result<UnionPayBo> GetUnionPayTn(UnionPayParam param);

	/**
	 * 守株待兔
	 * 
	 * @param param
	 * @return
	 */
	public Result<List<Order>> QRTableGetOrder(QRTableGetOrderParam param);

	/**
	 * Takes no parameter and returns an Integer count inside a Result, so whatever scope the count
	 * covers is not chosen by the caller through this signature.
	 */
	public Result<Integer> GetFirstOrderNum();
	/**
	 * 说明：获取分享链接
	 */
	public Result<OrderShareLinksBo> GetOrderShareLinks(OrderDetailParam param);
	/**
	 * 外卖确认送达
	 */
	Result<Boolean> ConfirmTakeoutingOrder(UserHandleOrderParam param);

	/**
	 * Reports the refund outcome only as a Boolean inside the Result, with no order data returned.
	 */
	public Result<Boolean> RefundOrder(RefundOrderParam param);
	
	/**
	 * Reports the cancel outcome only as a Boolean inside the Result. It has its own
	 * CancelOrderParam, separate from the UserHandleOrderParam that HandleOrderingOrder takes.
	 */
	public Result<Boolean> CancelOrder(CancelOrderParam param);
}
