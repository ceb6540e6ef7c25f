/*
 * Bridges the app's order calls to a blocking HTTP order client. Most methods follow the same
 * path. A caller model is converted to a request param. The matching client call runs inside a new
 * AsyncTask's doInBackground. A non-null response body is converted to a view object, and
 * ReceiveHandlerExecutor.doHandler gets both the raw result and that object. Any exception in
 * those steps goes to doError with one shared code. With a null handler nothing is started and no
 * request is sent. GetOrderPayInfo is the one method that chains two requests and merges their
 * bodies.
 */
package com.zalrarex.juju.api.impl;

import android.os.AsyncTask;

import com.zalrarex.http.api.impl.OrderImpl;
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
import com.zalrarex.http.api.result.PayPlatformBo;
import com.zalrarex.http.api.result.QRTableGetOrderBo;
import com.zalrarex.http.api.result.SubOrderBo;
import com.zalrarex.http.api.result.SubmitOrderBo;
import com.zalrarex.http.api.result.TeamBuyOrderBo;
import com.zalrarex.http.api.result.UnionPayBo;
import com.zalrarex.juju.api.IOrder;
import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.mgr.ReceiveHandlerExecutor;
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
import com.zalrarex.juju.model.Order;
import com.zalrarex.juju.model.PayPlatform;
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

import java.util.List;

/**
 * Implements the app-level IOrder by delegating to the HTTP-level interface of the same simple
 * name, which is why that interface and its Result type are written fully qualified below.
 */
public class TempOrderImpl 
	implements IOrder {

	/**
	 * The only error code this class passes to doError; every caught exception, whatever its
	 * cause, collapses to this value, so a handler cannot tell a failed conversion from a failed
	 * request.
	 */
	private final static int ERROR_DEFAULT = 0x00010001;
	
	/**
	 * HTTP order client shared by every task this instance starts; it is assigned only in the
	 * constructor, so the tasks use it without a null check, and being package-private it can be
	 * reassigned from the same package.
	 */
	com.zalrarex.http.api.IOrder mOrder;
	
	/**
	 * Binds the concrete OrderImpl once; there is no constructor taking another client.
	 */
	public TempOrderImpl() {
		mOrder = new OrderImpl();
	}
	
	/**
	 * Fetches the order list. The handler check comes first, so a call with a null handler
	 * converts nothing and sends nothing. Data flows OrderModel to OrderParam, then the client,
	 * then OrderBo to OrderVo, then the handler.
	 */
	@Override
	public void GetMyOrderList(final OrderModel model,
			final IOnReceivedHandler<OrderVo> handler) {
		if (null != handler) {
			// doInBackground runs off the main thread, so the blocking client call and the handler
			// dispatch both happen on the worker; execute() gets no arguments because the model
			// and handler reach the task as captured final parameters.
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// Conversion is inside the try, so a model that makes convert throw is
						// reported as ERROR_DEFAULT instead of ending the worker with an uncaught
						// exception.
						OrderParam param = OrderModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<OrderBo> result = mOrder.GetMyOrderList(param);
						// vo stays null when the response has no body, yet doHandler still runs; a
						// response with a missing body arrives as (result, null), so handlers must
						// accept a null value.
						OrderVo vo = null;
						// If the client returns null instead of a Result, reading body throws
						// NullPointerException, which the catch turns into doError.
						if (null != result.body) {
							vo = OrderBo.convert(result.body);
						}
						
						// Passing the raw result alongside vo keeps whatever doHandler reads from
						// the result available even when vo is null.
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						// The catch also covers any exception that escapes doHandler, in which
						// case doError is called on the same handler after doHandler has already
						// run.
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					// The task produces nothing for onPostExecute; all delivery happens inside
					// doInBackground.
					return null;
				}
				
			}.execute();
		}
	}

	/**
	 * Same pipeline as GetMyOrderList with the detail types; getScanOrderDetail uses the same
	 * model, param and view types but a different client call.
	 */
	@Override
	public void GetOrderDetail(final OrderDetailModel model,
			final IOnReceivedHandler<OrderDetailVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						OrderDetailParam param = OrderDetailModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<OrderDetailBo> result = mOrder.GetOrderDetail(param);
						OrderDetailVo vo = null;
						if (null != result.body) {
							vo = OrderDetailBo.convert(result.body);
						}
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					return null;
				}
				
			}.execute();
		}
	}
	/**
	 * The client method is SendAppointmentOrder; the public name differs but the call, conversion
	 * and dispatch match the other methods.
	 */
	@Override
	public void SendMyAppointmentOrder(final AppointmentOrderModel model,
			final IOnReceivedHandler<AppointmentOrderVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						AppointmentOrderParam param = AppointmentOrderModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<AppointmentOrderBo> result = mOrder.SendAppointmentOrder(param);
						AppointmentOrderVo vo = null;
						if (null != result.body) {
							vo = AppointmentOrderBo.convert(result.body);
						}
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					return null;
				}
				
			}.execute();
		}
	}

	/**
	 * Delivers SubmitOrderVo, the same view type as SendTakeoutOrder, so one handler type can
	 * serve both submissions.
	 */
	@Override
	public void SendBookdinnerOrder(final BookdinnerOrderModel model,
			final IOnReceivedHandler<SubmitOrderVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						BookdinnerOrderParam param = BookdinnerOrderModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<SubmitOrderBo> result = mOrder.SendBookdinnerOrder(param);
						SubmitOrderVo vo = null;
						if (null != result.body) {
							vo = SubmitOrderBo.convert(result.body);
						}
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					return null;
				}
				
			}.execute();
		}
	}
	/**
	 * Differs from SendBookdinnerOrder only in model, param and client call; the body goes through
	 * the same SubmitOrderBo conversion.
	 */
	@Override
	public void SendTakeoutOrder(final TakeoutOrderModel model,
			final IOnReceivedHandler<SubmitOrderVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						TakeoutOrderParam param = TakeoutOrderModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<SubmitOrderBo> result = mOrder.SendTakeoutOrder(param);
						SubmitOrderVo vo = null;
						if (null != result.body) {
							vo = SubmitOrderBo.convert(result.body);
						}
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					return null;
				}
				
			}.execute();
		}
	}

	/**
	 * UserHandleOrderModel is shared with HandleOrderingOrder and ConfirmTakeoutingOrder; the
	 * three differ only in client call and in how the body is converted.
	 */
	@Override
	public void HandleBookingOrder(final UserHandleOrderModel model,
			final IOnReceivedHandler<HandleBookingOrderVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						UserHandleOrderParam param = UserHandleOrderModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<HandleBookingOrderBo> result = mOrder.HandleBookingOrder(param);
						HandleBookingOrderVo vo = null;
						if (null != result.body) {
							vo = HandleBookingOrderBo.convert(result.body);
						}
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					return null;
				}
				
			}.execute();
		}
	}

	@Override
	public void HandleOrderingOrder(final UserHandleOrderModel model,
			final IOnReceivedHandler<HandleOrderingOrderVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						UserHandleOrderParam param = UserHandleOrderModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<HandleOrderingOrderBo> result = mOrder.HandleOrderingOrder(param);
						HandleOrderingOrderVo vo = null;
						if (null != result.body) {
							vo = HandleOrderingOrderBo.convert(result.body);
						}
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					return null;
				}
				
			}.execute();
		}
	}

	/**
	 * The body is already a Boolean and is passed through unconverted.
	 */
	@Override
	public void ConfirmTakeoutingOrder(final UserHandleOrderModel model,
			final IOnReceivedHandler<Boolean> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						UserHandleOrderParam param = UserHandleOrderModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<Boolean> result = mOrder.ConfirmTakeoutingOrder(param);
						// The null check changes nothing here, since assigning a null body also
						// leaves vo null; a missing body reaches the handler as null, distinct
						// from false.
						Boolean vo = null;
						if (null != result.body) {
							vo = result.body;
						}
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					return null;
				}
				
			}.execute();
		}
	}

	/**
	 * The client returns a raw List<Order>, not a Bo; QRTableGetOrderBo.convert wraps that list
	 * into the view object.
	 */
	@Override
	public void QRTableGetOrder(final QRTableGetOrderModel model,
			final IOnReceivedHandler<QRTableGetOrderVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						QRTableGetOrderParam param = QRTableGetOrderModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<List<Order>> result = mOrder.QRTableGetOrder(param);
						QRTableGetOrderVo vo = null;
						// An empty list is not null, so it is still converted; only a missing list
						// leaves vo null.
						if (null != result.body) {
							vo = QRTableGetOrderBo.convert(result.body);
						}
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					return null;
				}
				
			}.execute();
		}
	}

	/**
	 * Same pipeline with sub-order types; HandleSubOrder below acts on sub-orders through its own
	 * model.
	 */
	@Override
	public void SendSubOrder(final SubOrderModel model,
			final IOnReceivedHandler<SubOrderVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						SubOrderParam param = SubOrderModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<SubOrderBo> result = mOrder.SendSubOrder(param);
						SubOrderVo vo = null;
						if (null != result.body) {
							vo = SubOrderBo.convert(result.body);
						}
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					return null;
				}
				
			}.execute();
		}
	}

	/**
	 * Same pipeline with HandleSubOrder types, body converted by HandleSubOrderBo.
	 */
	@Override
	public void HandleSubOrder(final HandleSubOrderModel model,
			final IOnReceivedHandler<HandleSubOrderVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						HandleSubOrderParam param = HandleSubOrderModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<HandleSubOrderBo> result = mOrder.HandleSubOrder(param);
						HandleSubOrderVo vo = null;
						if (null != result.body) {
							vo = HandleSubOrderBo.convert(result.body);
						}
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					return null;
				}
				
			}.execute();
		}
	}

	/**
	 * Reuses OrderDetailModel as its input, so the same order reference used for details selects
	 * the share links.
	 */
	@Override
	public void GetOrderShareLinks(final OrderDetailModel model,
			final IOnReceivedHandler<OrderShareLinksVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						OrderDetailParam param = OrderDetailModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<OrderShareLinksBo> result = mOrder.GetOrderShareLinks(param);
						// Unlike the other methods, convert runs even when body is null; whether
						// that gives null, an empty object or an exception (reported through
						// doError) is decided by OrderShareLinksBo.convert.
						OrderShareLinksVo vo = OrderShareLinksBo.convert(result.body);
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					return null;
				}
				
			}.execute();
		}
	}

	/**
	 * The order, sub-order and takeout price calculations take different models but all deliver
	 * CalculateOrderPriceVo.
	 */
	@Override
	public void CalculateOrderPrice(final CalcOrderModel model,
			final IOnReceivedHandler<CalculateOrderPriceVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						CalcOrderParam param = CalcOrderModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<CalculateOrderPriceBo> result = mOrder.CalculateOrderPrice(param);
						CalculateOrderPriceVo vo = null;
						if (null != result.body) {
							vo = CalculateOrderPriceBo.convert(result.body);
						}
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					return null;
				}
				
			}.execute();
		}
	}

	/**
	 * Same as CalculateOrderPrice except for the sub-order model, param and client call.
	 */
	@Override
	public void CalculateSubOrderPrice(final CalcSubOrderModel model,
			final IOnReceivedHandler<CalculateOrderPriceVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						CalcSubOrderParam param = CalcSubOrderModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<CalculateOrderPriceBo> result = mOrder.CalculateSubOrderPrice(param);
						CalculateOrderPriceVo vo = null;
						if (null != result.body) {
							vo = CalculateOrderPriceBo.convert(result.body);
						}
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					return null;
				}
				
			}.execute();
		}
	}
	
	/**
	 * Same as CalculateOrderPrice except for the takeout model, param and client call.
	 */
	@Override
	public void CalculateTakeoutOrderPrice(final CalcTakeoutOrderModel model,
			final IOnReceivedHandler<CalculateOrderPriceVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						CalcTakeoutOrderParam param = CalcTakeoutOrderModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<CalculateOrderPriceBo> result = mOrder.CalculateTakeoutOrderPrice(param);
						CalculateOrderPriceVo vo = null;
						if (null != result.body) {
							vo = CalculateOrderPriceBo.convert(result.body);
						}
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					return null;
				}
				
			}.execute();
		}
	}
	
	/**
	 * Takes no model, so nothing is converted before the client call.
	 */
	@Override
	public void GetFirstOrderNum(final IOnReceivedHandler<FirstOrderNumVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						com.zalrarex.juju.api.mgr.Result<Integer> result = mOrder.GetFirstOrderNum();
						FirstOrderNumVo vo = null;
						// The only method that checks the result itself for null; a null result
						// skips the conversion and still reaches doHandler, for example as
						// (handler, null, null), instead of going to doError.
						if (null != result) {
							if (null != result.body) {
								// The body is an Integer, which FirstOrderNumVo.convert wraps into
								// the view object.
								vo = FirstOrderNumVo.convert(result.body);
							}
						}
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					return null;
				}
				
			}.execute();
		}
	}
	/**
	 * Same pipeline with the pay-calculation types; GetOrderPayInfo below delivers the same view
	 * type but fills in the platform list as well.
	 */
	@Override
	public void OrderPayCalculate(final OrderPayCaculateModel model,
			final IOnReceivedHandler<OrderPayCalculateVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						OrderPayCaculateParam param = OrderPayCaculateModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<OrderPayCalculateBo> result = mOrder.OrderPayCalculate(param);
						OrderPayCalculateVo vo = null;
						if (null != result.body) {
							vo = OrderPayCalculateBo.convert(result.body);
						}
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					return null;
				}
				
			}.execute();
		}
	}

	/**
	 * Takes two strings instead of a model, so there is no convert step; the fields are filled
	 * directly.
	 */
	@Override
	public void GetUnionPayTn(final String orderNo, final String requestType,
			final IOnReceivedHandler<UnionPayVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						UnionPayParam param = new UnionPayParam();
						// Null strings are copied into the param as they are; nothing here checks
						// them.
						param.orderNo = orderNo;
						param.requestType = requestType;
						com.zalrarex.juju.api.mgr.Result<UnionPayBo> result = mOrder.GetUnionPayTn(param);
						UnionPayVo vo = null;
						if (null != result.body) {
							vo = UnionPayBo.convert(result.body);
						}
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					return null;
				}
				
			}.execute();
		}
	}

	/**
	 * Same as GetOrderDetail except for the client call, GetScanOrderDetail.
	 */
	@Override
	public void getScanOrderDetail(final OrderDetailModel model,
			final IOnReceivedHandler<OrderDetailVo> handler) {
		if (null != handler) {
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					try {
						OrderDetailParam param = OrderDetailModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<OrderDetailBo> result = mOrder.GetScanOrderDetail(param);
						OrderDetailVo vo = null;
						if (null != result.body) {
							vo = OrderDetailBo.convert(result.body);
						}
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex) {
						ReceiveHandlerExecutor.doError(handler, ERROR_DEFAULT);
					}
					return null;
				}
				
			}.execute();
		}
	}

	/**
	 * Runs two blocking requests in order on the same worker, pay info first and then the
	 * pay-platform list; if either throws, the handler gets only doError and no partial result.
	 */
	@Override
	public void GetOrderPayInfo(final OrderPayInfoOnlineModel model,
			final IOnReceivedHandler<OrderPayCalculateVo> handler) {
		if(null != handler){
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... arg0) {
					try{
						OrderPayInfoOnlineParam param = OrderPayInfoOnlineModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<OrderPayCalculateBo> result = mOrder.GetOrderPayInfo(param);
						
						//获取支付方式
						GetPaySubOrderTypeParam gppParam = GetPaySubOrderTypeModel.convert(model.dsmPlatform);
						// Only model.dsmPlatform feeds the second request; the rest of the model
						// is used only by the first.
						com.zalrarex.juju.api.mgr.Result<List<PayPlatform>> gppResult = mOrder.GetPayPlatform(gppParam);
						PayPlatformVo pptVo = null;
						List<PayPlatform> platForm = gppResult.body;
						// pptVo is built only from a non-null platform list; an empty list still
						// counts as present.
						if(platForm != null){
							pptVo = PayPlatformBo.convert(platForm);
						}
						
						OrderPayCalculateVo vo = null;
						OrderPayCalculateBo bo = result.body;
						// vo is built only when both bodies exist; if pay info arrives but the
						// platform list is null, the handler gets a null vo even though
						// result.body is set.
						if(bo !=null && platForm != null){
							vo = OrderPayCalculateBo.convert(bo);
							// pptVo is non-null whenever platForm was, unless
							// PayPlatformBo.convert returned null, in which case this line throws
							// and the catch reports ERROR_DEFAULT.
							vo.payPlatformList = pptVo.payPlatformList;
						}
						// The handler gets the first request's result; the platform request's
						// result object is not passed on, only its list through vo.
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex){
						ReceiveHandlerExecutor.doError(handler,ERROR_DEFAULT);
					}
					return null;
				}
			}.execute();
		}
	}

	/**
	 * The body is a String passed through unconverted.
	 */
	@Override
	public void CreateOrderPayInfo(final OrderPayInfoModel model,
			final IOnReceivedHandler<String> handler) {
		if(null != handler){
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... arg0) {
					try{
						OrderPayInfoParam param = OrderPayInfoModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<String> result = mOrder.CreateOrderPayInfo(param);
						
						// A null body reaches the handler as null.
						String str = null;
						str = result.body;
						
						ReceiveHandlerExecutor.doHandler(handler, result, str);
					}catch(Exception ex){
						ReceiveHandlerExecutor.doError(handler,ERROR_DEFAULT);
					}
					return null;
				}
			}.execute();
		}
	}

	/**
	 * Same pipeline with the team-buy types; the body is read into a local before the null check.
	 */
	@Override
	public void sendTeamBuyOrder(final sendTeamBuyOrderModel model,
			final IOnReceivedHandler<TeamBuyOrderVo> handler) {
		if(null != handler){
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... arg0) {
					try{
						SendTeamBuyOrderParam param = sendTeamBuyOrderModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<TeamBuyOrderBo> result = mOrder.sendTeamBuyOrder(param);
						
						TeamBuyOrderVo vo = null;
						TeamBuyOrderBo bo = result.body;
						if(bo != null){
							vo = TeamBuyOrderBo.convert(bo);
						}
						
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex){
						ReceiveHandlerExecutor.doError(handler,ERROR_DEFAULT);
					}
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void GetPayPlatform(final GetPaySubOrderTypeModel model,
			final IOnReceivedHandler<PayPlatformVo> handler) {
		if(null != handler){
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... arg0) {
					return null;
				}
			}.execute();
		}
	}

	/**
	 * The body is a Boolean passed straight through; a missing body arrives as null, not false.
	 */
	@Override
	public void CancelOrder(final CancelOrderModel model,
			final IOnReceivedHandler<Boolean> handler) {
		if(null != handler){
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... arg0) {
					try{
						CancelOrderParam param = CancelOrderModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<Boolean> result = mOrder.CancelOrder(param);
						
						Boolean vo = null;
						vo = result.body;
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex){
						ReceiveHandlerExecutor.doError(handler,ERROR_DEFAULT);
					}
					return null;
				}
			}.execute();
		}
	}

	/**
	 * Same as CancelOrder except for the refund model, param and client call.
	 */
	@Override
	public void RefundOrder(final RefundOrderModel model,
			final IOnReceivedHandler<Boolean> handler) {
		if(null != handler){
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... arg0) {
					try{
						RefundOrderParam param = RefundOrderModel.convert(model);
						com.zalrarex.juju.api.mgr.Result<Boolean> result = mOrder.RefundOrder(param);
						
						Boolean vo = null;
						vo = result.body;
						ReceiveHandlerExecutor.doHandler(handler, result, vo);
					}catch(Exception ex){
						ReceiveHandlerExecutor.doError(handler,ERROR_DEFAULT);
					}
					return null;
				}
			}.execute();
		}
	}
}
