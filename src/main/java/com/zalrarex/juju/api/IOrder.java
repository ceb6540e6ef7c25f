/*
 * Declares the order operations sent to the server: viewing details, placing reservation, dining,
 * sub-, takeout and group-buy orders, price calculation, payment info and platforms, cancellation,
 * refunds and the user's confirmations of order progress. Every method returns void and hands its
 * reply to an IOnReceivedHandler typed to the response, so callers act in the handler rather than
 * on a return value. Most calls take one request model; GetFirstOrderNum takes only the handler
 * and GetUnionPayTn takes two strings instead.
 */
package com.zalrarex.juju.api;

import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.params.AppointmentOrderModel;
import com.zalrarex.juju.api.params.BookdinnerOrderModel;
import com.zalrarex.juju.api.params.CalcOrderModel;
import com.zalrarex.juju.api.params.CalcSubOrderModel;
import com.zalrarex.juju.api.params.CalcTakeoutOrderModel;
import com.zalrarex.juju.api.params.CancelOrderModel;
import com.zalrarex.juju.api.params.GetPaySubOrderTypeModel;
import com.zalrarex.juju.api.params.HandleSubOrderModel;
import com.zalrarex.juju.api.params.OrderDetailModel;
import com.zalrarex.juju.api.params.OrderModel;
import com.zalrarex.juju.api.params.OrderPayCaculateModel;
import com.zalrarex.juju.api.params.OrderPayInfoModel;
import com.zalrarex.juju.api.params.OrderPayInfoOnlineModel;
import com.zalrarex.juju.api.params.QRTableGetOrderModel;
import com.zalrarex.juju.api.params.RefundOrderModel;
import com.zalrarex.juju.api.params.SubOrderModel;
import com.zalrarex.juju.api.params.TakeoutOrderModel;
import com.zalrarex.juju.api.params.UserHandleOrderModel;
import com.zalrarex.juju.api.params.sendTeamBuyOrderModel;
import com.zalrarex.juju.model.vo.AppointmentOrderVo;
import com.zalrarex.juju.model.vo.CalculateOrderPriceVo;
import com.zalrarex.juju.model.vo.FirstOrderNumVo;
import com.zalrarex.juju.model.vo.HandleBookingOrderVo;
import com.zalrarex.juju.model.vo.HandleOrderingOrderVo;
import com.zalrarex.juju.model.vo.HandleSubOrderVo;
import com.zalrarex.juju.model.vo.OrderDetailVo;
import com.zalrarex.juju.model.vo.OrderPayCalculateVo;
import com.zalrarex.juju.model.vo.OrderShareLinksVo;
import com.zalrarex.juju.model.vo.OrderVo;
import com.zalrarex.juju.model.vo.PayPlatformVo;
import com.zalrarex.juju.model.vo.QRTableGetOrderVo;
import com.zalrarex.juju.model.vo.SubOrderVo;
import com.zalrarex.juju.model.vo.SubmitOrderVo;
import com.zalrarex.juju.model.vo.TeamBuyOrderVo;
import com.zalrarex.juju.model.vo.UnionPayVo;

/**
 * Several calls share request or reply types, so changing one model or vo class affects all of
 * them: GetOrderDetail, getScanOrderDetail and GetOrderShareLinks take OrderDetailModel; the three
 * Calculate price calls reply with CalculateOrderPriceVo; OrderPayCalculate and GetOrderPayInfo
 * reply with OrderPayCalculateVo; SendBookdinnerOrder and SendTakeoutOrder reply with
 * SubmitOrderVo; HandleBookingOrder, HandleOrderingOrder and ConfirmTakeoutingOrder take
 * UserHandleOrderModel. CancelOrder, RefundOrder and ConfirmTakeoutingOrder reply with just a
 * Boolean, and CreateOrderPayInfo with a String.
 */
public interface IOrder extends IBase<IOrder>
{
	
	/**
	 * 查看订单详情
	 */
	public void GetOrderDetail(OrderDetailModel model,IOnReceivedHandler<OrderDetailVo> handler);
	
	
	/**
	 * 查看扫码点餐订单详情
	 */
	public void getScanOrderDetail(OrderDetailModel model, IOnReceivedHandler<OrderDetailVo> handler);
	
	
	/**
	 * 发送预约订单
	 */
	public void SendMyAppointmentOrder(AppointmentOrderModel model, IOnReceivedHandler<AppointmentOrderVo> handler);

	/**
	 * 下订餐订单
	 */
	public void SendBookdinnerOrder(BookdinnerOrderModel model, IOnReceivedHandler<SubmitOrderVo> handler);

	/**
	 * 查看历史订单
	 */
	public void GetMyOrderList(OrderModel model, IOnReceivedHandler<OrderVo> handler);

	/**
	 * 计算订单应付金额
	 */
	public void OrderPayCalculate(OrderPayCaculateModel model, IOnReceivedHandler<OrderPayCalculateVo> handler);

	/**
	 * 通过桌台二维码获取订单
	 */
	public void QRTableGetOrder(QRTableGetOrderModel model, IOnReceivedHandler<QRTableGetOrderVo> handler);

	/**
	 * 生成订单交易信息
	 */
	public void CreateOrderPayInfo(OrderPayInfoModel model, IOnReceivedHandler<String> handler);


	/**
	 * 发送子订单
	 */
	public void SendSubOrder(SubOrderModel model,IOnReceivedHandler<SubOrderVo> handler);
	
	
	/**
	 * 处理子订单
	 */
	public void HandleSubOrder(HandleSubOrderModel model,IOnReceivedHandler<HandleSubOrderVo> handler);
	
	
	/**
	 * 获取订单应付金额
	 */
	public void GetOrderPayInfo(OrderPayInfoOnlineModel model, IOnReceivedHandler<OrderPayCalculateVo> handler);
	
	
	/**
	 * 用户取消订单
	 */
	public void CancelOrder(CancelOrderModel model,IOnReceivedHandler<Boolean> handler);
	
	
	/**
	 * 用户申请退款
	 */
	public void RefundOrder(RefundOrderModel model,IOnReceivedHandler<Boolean> handler);
	

	/**
	 * 用户完成订餐订单
	 */
	public void HandleBookingOrder(UserHandleOrderModel model,IOnReceivedHandler<HandleBookingOrderVo> handler);


	/**
	 * 用户确定上菜
	 */
	public void HandleOrderingOrder(UserHandleOrderModel model,IOnReceivedHandler<HandleOrderingOrderVo> handler);

	
	/**
	 * 用户取菜成功
	 */
	public void ConfirmTakeoutingOrder(UserHandleOrderModel model,IOnReceivedHandler<Boolean> handler);
	
	
	/**
	 * 计算订单应支付金额
	 */
	public void CalculateOrderPrice(CalcOrderModel model, IOnReceivedHandler<CalculateOrderPriceVo> handler);
	
	
	/**
	 * 计算子订单应支付金额
	 */
	public void CalculateSubOrderPrice(CalcSubOrderModel model, IOnReceivedHandler<CalculateOrderPriceVo> handler);
	
	
	/**
	 * 计算外卖订单应支付金额
	 */
	public void CalculateTakeoutOrderPrice(CalcTakeoutOrderModel model, IOnReceivedHandler<CalculateOrderPriceVo> handler);


	/**
	 * 发送外卖单
	 */
	public void SendTakeoutOrder(TakeoutOrderModel model, IOnReceivedHandler<SubmitOrderVo> handler);


	/**
	 * 获取订单分享连接
	 */
	public void GetOrderShareLinks(OrderDetailModel model, IOnReceivedHandler<OrderShareLinksVo> handler);


	/**
	 * 获取首单信息
	 */
	public void GetFirstOrderNum(IOnReceivedHandler<FirstOrderNumVo> handler);


	/**
	 * 获取订单支付方式
	 */
	public void GetPayPlatform(GetPaySubOrderTypeModel model, IOnReceivedHandler<PayPlatformVo> handler);
	
	
	/**
	 * 获取银联支付tn
	 */
	public void GetUnionPayTn(String jy, String subOrderNo, IOnReceivedHandler<UnionPayVo> handler);


	/**
	 * 发送团购单
	 */
	public void sendTeamBuyOrder(sendTeamBuyOrderModel model, IOnReceivedHandler<TeamBuyOrderVo> handler);
}
