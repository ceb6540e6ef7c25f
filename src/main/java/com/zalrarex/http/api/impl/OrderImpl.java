/*
 * Order calls: placing booking, dine-in, takeout, sub and team-buy orders, pricing them, reading
 * order lists and details, handling, confirming, cancelling and refunding them, and fetching
 * payment data. Each method follows the same three steps: build a URL from a base constant and an
 * endpoint path, post the parameter object through HttpClientUtil.sendHttpPost, and hand the JSON
 * text to Result.fromJson with the expected payload type. The class keeps no state, and nothing
 * here checks any ordering among these calls; that is left to callers and the server.
 */
package com.zalrarex.http.api.impl;

import com.google.gson.reflect.TypeToken;
import com.zalrarex.http.api.IOrder;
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
import com.zalrarex.http.utils.HttpClientUtil;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.model.Order;
import com.zalrarex.juju.model.PayPlatform;
import com.zalrarex.util.Const;

import java.util.List;

public class OrderImpl implements IOrder {

	@Override
	public Result<AppointmentOrderBo> SendAppointmentOrder(
			AppointmentOrderParam param) {
		// Booking orders go to add_booking_order and come back as AppointmentOrderBo, while the
		// dine-in and takeout submissions below share SubmitOrderBo.
		String url = Const.JUYIJU_URL + "order/add_booking_order";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<AppointmentOrderBo> rs = Result.fromJson(json,
				AppointmentOrderBo.class);

		return rs;
	}

	@Override
	public Result<OrderBo> GetMyOrderList(OrderParam param) {
		// The list query and GetOrderDetail hit different endpoints, search_order_info and
		// get_order_info, and parse into OrderBo and OrderDetailBo respectively.
		String url = Const.JUYIJU_URL + "order/search_order_info";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<OrderBo> rs = Result.fromJson(json, OrderBo.class);
		return rs;
	}

	@Override
	public Result<SubmitOrderBo> SendBookdinnerOrder(BookdinnerOrderParam param) {
		// SendBookdinnerOrder and SendTakeoutOrder differ only in endpoint path. Both parse the
		// reply as SubmitOrderBo, so a change to that type affects both.
		String url = Const.JUYIJU_URL + "order/add_ordering_order";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<SubmitOrderBo> rs = Result.fromJson(json, SubmitOrderBo.class);
		return rs;
	}

	@Override
	public Result<SubmitOrderBo> SendTakeoutOrder(TakeoutOrderParam param) {
		String url = Const.JUYIJU_URL + "order/add_takeout_order";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<SubmitOrderBo> rs = Result.fromJson(json, SubmitOrderBo.class);
		return rs;
	}

	@Override
	public Result<OrderDetailBo> GetOrderDetail(OrderDetailParam param) {
		String url = Const.JUYIJU_URL + "order/get_order_info";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<OrderDetailBo> rs = Result.fromJson(json, OrderDetailBo.class);
		return rs;
	}

	@Override
	public Result<HandleBookingOrderBo> HandleBookingOrder(
			UserHandleOrderParam param) {
		// HandleBookingOrder and HandleOrderingOrder take the same UserHandleOrderParam but go to
		// separate endpoints and parse into different result types. A parameter built for one can
		// therefore be sent to the other without a compile error.
		String url = Const.JUYIJU_URL + "order/user_handle_booking_order";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<HandleBookingOrderBo> rs = Result.fromJson(json,
				HandleBookingOrderBo.class);
		return rs;
	}

	@Override
	public Result<HandleOrderingOrderBo> HandleOrderingOrder(
			UserHandleOrderParam param) {
		String url = Const.JUYIJU_URL + "order/user_handle_ordering_order";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<HandleOrderingOrderBo> rs = Result.fromJson(json,
				HandleOrderingOrderBo.class);
		return rs;
	}

	@Override
	public Result<Boolean> ConfirmTakeoutingOrder(UserHandleOrderParam param) {
		// Despite the takeout wording in the method name, this posts to the general
		// order/confirm_order path and reads back only a Boolean.
		String url = Const.JUYIJU_URL + "order/confirm_order";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<Boolean> rs = Result.fromJson(json, Boolean.class);
		return rs;
	}

	@Override
	public Result<List<Order>> QRTableGetOrder(QRTableGetOrderParam param) {
		String url = Const.JUYIJU_URL + "order/get_order_by_table";
		String json = HttpClientUtil.sendHttpPost(url, param);
		// The TypeToken keeps the List<Order> element type through erasure, so each entry is
		// parsed as an Order rather than as a generic map.
		Result<List<Order>> rs = Result.fromJson(json,
				new TypeToken<List<Order>>() {
				}.getType());

		return rs;
	}

	@Override
	public Result<SubOrderBo> SendSubOrder(SubOrderParam param) {
		// Sub-orders are submitted here and acted on separately through HandleSubOrder, each with
		// its own parameter and result type.
		String url = Const.JUYIJU_URL + "order/submit_sub_order";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<SubOrderBo> rs = Result.fromJson(json, SubOrderBo.class);
		return rs;
	}

	@Override
	public Result<HandleSubOrderBo> HandleSubOrder(HandleSubOrderParam param) {
		String url = Const.JUYIJU_URL + "order/handle_sub_order";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<HandleSubOrderBo> rs = Result.fromJson(json,
				HandleSubOrderBo.class);
		return rs;
	}

	@Override
	public Result<OrderShareLinksBo> GetOrderShareLinks(OrderDetailParam param) {
		// The share-links call lives under the statistics path group, not order, though it takes
		// the same OrderDetailParam as GetOrderDetail.
		String url = Const.JUYIJU_URL + "statistics/get_order_share_links";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<OrderShareLinksBo> rs = Result.fromJson(json,
				OrderShareLinksBo.class);
		return rs;
	}

	@Override
	public Result<CalculateOrderPriceBo> CalculateOrderPrice(CalcOrderParam param) {
		// The three price calculations (whole order, sub-order and takeout) each use their own
		// parameter type and endpoint, but all parse into CalculateOrderPriceBo.
		String url = Const.JUYIJU_URL + "order/calc_order_price";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<CalculateOrderPriceBo> rs = Result.fromJson(json,
				CalculateOrderPriceBo.class);
		return rs;
	}

	@Override
	public Result<CalculateOrderPriceBo> CalculateSubOrderPrice(
			CalcSubOrderParam param) {
		String url = Const.JUYIJU_URL + "order/calc_sub_order_amount";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<CalculateOrderPriceBo> rs = Result.fromJson(json,
				CalculateOrderPriceBo.class);
		return rs;
	}

	@Override
	public Result<CalculateOrderPriceBo> CalculateTakeoutOrderPrice(
			CalcTakeoutOrderParam param) {
		String url = Const.JUYIJU_URL + "order/calc_takeout_order_amount";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<CalculateOrderPriceBo> rs = Result.fromJson(json,
				CalculateOrderPriceBo.class);
		return rs;
	}

	@Override
	public Result<Integer> GetFirstOrderNum() {
		String url = Const.JUYIJU_URL + "statistics/get_firstOrder_num";
		// No input is sent; null stands in for the parameter object.
		String json = HttpClientUtil.sendHttpPost(url, null);
		Result<Integer> rs = Result.fromJson(json, Integer.class);
		return rs;
	}

	@Override
	public Result<OrderPayCalculateBo> OrderPayCalculate(
			OrderPayCaculateParam param) {
		// OrderPayCalculate posts to pay_suborder and GetOrderPayInfo posts to
		// get_online_order_pay_info; both return OrderPayCalculateBo.
		String url = Const.JUYIJU_URL + "order/pay_suborder";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<OrderPayCalculateBo> rs = Result.fromJson(json,
				OrderPayCalculateBo.class);
		return rs;
	}

	@Override
	public Result<UnionPayBo> GetUnionPayTn(UnionPayParam param) {
		// Unlike every other call in this class, this URL is built on Const.unionpay_notify_url
		// with a path under api/pay/unionpay, so changing JUYIJU_URL does not move this call.
		String url = Const.unionpay_notify_url + "api/pay/unionpay/get_unionpay_tn";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<UnionPayBo> rs = Result.fromJson(json, UnionPayBo.class);
		return rs;
	}

	@Override
	public Result<OrderDetailBo> GetScanOrderDetail(OrderDetailParam param) {
		// This returns the same OrderDetailBo as GetOrderDetail, but from the
		// get_order_info_for_pay endpoint.
		String url = Const.JUYIJU_URL + "order/get_order_info_for_pay";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<OrderDetailBo> rs = Result.fromJson(json, OrderDetailBo.class);
		return rs;
	}

	@Override
	public Result<OrderPayCalculateBo> GetOrderPayInfo(OrderPayInfoOnlineParam param) {
		String url = Const.JUYIJU_URL + "order/get_online_order_pay_info";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<OrderPayCalculateBo> rs = Result.fromJson(json, OrderPayCalculateBo.class);
		return rs;
	}

	@Override
	public Result<String> CreateOrderPayInfo(OrderPayInfoParam param) {
		// The reply payload is parsed as a plain String.
		String url = Const.JUYIJU_URL + "order/add_order_pay_info";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<String> rs = Result.fromJson(json, String.class);
		return rs;
	}

	@Override
	public Result<TeamBuyOrderBo> sendTeamBuyOrder(SendTeamBuyOrderParam param) {
		// Team-buy orders go to the voucher_order path group rather than order.
		String url = Const.JUYIJU_URL + "voucher_order/add_ele_order";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<TeamBuyOrderBo> rs = Result.fromJson(json, TeamBuyOrderBo.class);
		return rs;
	}

	@Override
	public Result<List<PayPlatform>> GetPayPlatform(GetPaySubOrderTypeParam param) {
		String url = Const.JUYIJU_URL + "order/get_pay_platform";
		String json = HttpClientUtil.sendHttpPost(url, param);
		// The TypeToken again keeps the PayPlatform element type of the list.
		Result<List<PayPlatform>> rs = Result.fromJson(json, new TypeToken<List<PayPlatform>>(){}.getType());
		return rs;
	}

	@Override
	public Result<Boolean> CancelOrder(CancelOrderParam param) {
		// Cancellation reports only a Boolean; no updated order is read back.
		String url = Const.JUYIJU_URL + "order/cancel_order";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<Boolean> rs = Result.fromJson(json, Boolean.class);
		return rs;
	}

	@Override
	public Result<Boolean> RefundOrder(RefundOrderParam param) {
		// The refund is posted to order/update_sub_order; no endpoint in this class is named for
		// refunds.
		String url = Const.JUYIJU_URL + "order/update_sub_order";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<Boolean> rs = Result.fromJson(json, Boolean.class);
		return rs;
	}

}
