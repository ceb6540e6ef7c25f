/*
 * Fills a list view with one row per order, showing the shop, dates, status text, a type icon and
 * action buttons, and shows a single placeholder row when the list is null or empty. getView binds
 * each row through setData, and setOrderHandle picks the buttons from the order's numeric status,
 * its numeric type, the payType of its first sub-order and the adapter's tag. A button click
 * copies that order's ids and list position into adapter fields, then starts an activity or opens
 * a confirm or reason dialog that sends a request through the IOrder engine. The request callbacks
 * read those same fields, hide the stored button and call updateAdapterData, which writes the new
 * status into the list and redraws. Each new click overwrites the fields, so they describe only
 * the most recent action.
 */
package com.zalrarex.juju.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.api.IOrder;
import com.zalrarex.juju.api.IUser;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.CancelOrderModel;
import com.zalrarex.juju.api.params.HandleSubOrderModel;
import com.zalrarex.juju.api.params.RefundOrderModel;
import com.zalrarex.juju.api.params.UserHandleOrderModel;
import com.zalrarex.juju.model.BookingOrder;
import com.zalrarex.juju.model.Order;
import com.zalrarex.juju.model.OrderDish;
import com.zalrarex.juju.model.OrderSub;
import com.zalrarex.juju.model.OrderingOrder;
import com.zalrarex.juju.model.TakeOutOrder;
import com.zalrarex.juju.model.vo.HandleBookingOrderVo;
import com.zalrarex.juju.model.vo.HandleOrderingOrderVo;
import com.zalrarex.juju.model.vo.HandleSubOrderVo;
import com.zalrarex.juju.sharedpreferences.CancelMsmSp;
import com.zalrarex.juju.ui.activity.OrderDetailActivity;
import com.zalrarex.juju.ui.activity.OrderPayActivity;
import com.zalrarex.juju.ui.activity.RefundActivity;
import com.zalrarex.juju.ui.activity.SendRateActivity;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.Encoder;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.OrderConst;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class OrderAdapter extends BaseAdapter {
	/**
	 * Used both to inflate views and to start activities; being an Activity is what lets
	 * OnOrderclick call startActivityForResult.
	 */
	private Activity context;
	private LayoutInflater mInflater;
	/**
	 * Read directly by getView and updateAdapterData; updateAdapterData writes status strings into
	 * its Order objects, so the caller's list is changed in place.
	 */
	public List<Order> list;
	/**
	 * Holder of the row currently being bound; setData and every button helper write into it, so
	 * they may only run right after getView has assigned it.
	 */
	private ViewHolder holder;
	/**
	 * Set by the creator and passed on to OrderDetailActivity; setOrderHandle reads it only for
	 * ORDER_ALREADY_CONFIRM, where 0 offers confirm-arrival and 1 offers cancel, refund or pay,
	 * and any other value adds no button from that inner block.
	 */
	private int tag = 0;
	/**
	 * These two layouts and iv_order_state are set by the button helpers while binding and read
	 * later by the request callbacks, which hide the stored layout and update the stored status
	 * text, so they point at the row last bound through those helpers.
	 */
	private LinearLayout layout_handle;
	private LinearLayout layout_cancel_order;
	/**
	 * Holds the loading dialog made by RefundOrder; every callback dismisses it when it is
	 * non-null.
	 */
	private AlertDialog dailog = null;

	private TextView iv_order_state;
	/**
	 * orderId, orderStatus, orderNo and currentPos are written by the click listeners before a
	 * request; the model builders send orderId and orderNo, the callbacks compare orderId with the
	 * reply, and updateAdapterData changes the list entry at currentPos.
	 */
	private long orderId = 0;
	private int orderStatus = 0;
	private String orderNo;
	private int currentPos = 0;

	private IOrder mOrder = EngineITF.get(IOrder.class);
	private IUser mUser = EngineITF.get(IUser.class);
	/**
	 * Set from the clicked order's type in HandleClickListener (3, 1 and 2 each give one code);
	 * for any other type it keeps the value from the previous click. The confirm-arrival action
	 * uses it to pick the booking or the ordering request.
	 */
	private String orderCode = "";
	private String payPassword = "";

	/**
	 * Id and number of the first sub-order of the clicked order; they keep the previous click's
	 * values when the clicked order has no sub-orders, and getRefundOrderModel sends them.
	 */
	private long subOrderId;
	private String subOrderNo;

	/**
	 * Set on pay clicks; the pay intent reads its id, number and amounts.
	 */
	private Order payOrder = null;

	/**
	 * Actions carried by HandleClickListener and chosen by its switch.
	 */
	private final static int TAG_HANDLE_PAY = 0;
	private final static int TAG_HANDLE_ORDER_FINISH = 2;
	private final static int TAG_HANDLE_COME_SHOP = 3;
	private final static int TAG_HANDLE_ADD_DISH = 4;
	/**
	 * Actions carried by CancelClickListener; they share values with the handle actions but only
	 * the other listener reads them, so the values never clash.
	 */
	private static int TAG_CANCEL_PAY = 0;
	private static int TAG_CANCEL_ORDER = 1;

	/**
	 * Keeps the given list reference itself, so later changes the caller makes to it appear after
	 * notifyDataSetChanged.
	 */
	public OrderAdapter(Activity context, List<Order> list, int tag) {
		this.context = context;
		this.list = list;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		if (list == null || list.size() == 0) {
			return 1;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mInflater = LayoutInflater.from(context);
		if (list != null && list.size() > 0) {
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_order, null);
				holder.layout_order = (LinearLayout) convertView
						.findViewById(R.id.layout_order);
				holder.tv_create_date = (TextView) convertView
						.findViewById(R.id.tv_create_date);
				holder.tv_shop_name = (TextView) convertView
						.findViewById(R.id.tv_shop_name);
				holder.tv_pay_state = (TextView) convertView
						.findViewById(R.id.tv_pay_state);
				holder.tv_code = (TextView) convertView
						.findViewById(R.id.tv_code);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.iv_shop_logo = (ImageView) convertView
						.findViewById(R.id.iv_shop_logo);
				holder.iv_order_type = (ImageView) convertView
						.findViewById(R.id.iv_order_type);
				holder.layout_rate = (LinearLayout) convertView
						.findViewById(R.id.layout_rate);
				holder.layout_handle = (LinearLayout) convertView
						.findViewById(R.id.layout_handle);
				holder.layout_cancel_order = (LinearLayout) convertView
						.findViewById(R.id.layout_cancel_order);
				holder.tv_handle = (TextView) convertView
						.findViewById(R.id.tv_handle);
				holder.tv_cancel_order = (TextView) convertView
						.findViewById(R.id.tv_cancel_order);
				setData(position);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				setData(position);
			}
		} else {
			// The placeholder is inflated on every call and left untagged, which is what the tag
			// check above relies on.
			convertView = mInflater.inflate(R.layout.view_no_data_item, null);
			TextView tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			tv_msg.setText(context.getResources().getString(
					R.string.msg_no_order_data));
		}

		return convertView;
	}

	/**
	 * Prefixes the yuan sign to the amount as it is, with no formatting applied.
	 */
	private void setOrderPrice(Order order) {
		holder.tv_price.setText("¥" + order.orderAmount);
	}

	/**
	 * iv_order_state is pointed at this row's status text first, and the row click listener is set
	 * before the null check; for a null order that listener does nothing, since OnOrderclick
	 * checks for null.
	 */
	private void setData(int position) {
		iv_order_state = holder.tv_pay_state;
		Order order = list.get(position);
		holder.layout_order.setOnClickListener(new OnOrderclick(order));
		if (order != null) {
			holder.tv_create_date.setText("创建时间  "
					+ AndroidUtil.longTimeToString(order.submitTime));
			holder.tv_shop_name.setText(order.shopName);
			// orderStatus and orderType are numeric strings; Integer.parseInt throws
			// NumberFormatException for anything else, including null.
			int status = Integer.parseInt(order.orderStatus);
			// Stays -1 when there are no sub-orders or the first is null, so none of the payStatus
			// checks for 0, 1 or 7 in setOrderHandle match.
			int payStatus = -1;
			List<OrderSub> orderList = order.subOrderList;
			if (orderList != null && orderList.size() > 0) {
				OrderSub sub = orderList.get(0);
				if (sub != null) {
					payStatus = sub.payType;
				}
			}
			int type = Integer.parseInt(order.orderType);
			// These six statuses get the muted status colour; every other status gets the main
			// title colour.
			if (status == OrderConst.ORDER_FINISH
					|| status == OrderConst.ORDER_ALREADY_CANCEL
					|| status == OrderConst.ORDER_BREACK
					|| status == OrderConst.ORDER_SYS_CLOSE
					|| status == OrderConst.ORDER_USER_CANCEL_ORDER
					|| status == OrderConst.ORDER_USER_CANCEL_ORDER_UNPAY) {
				holder.tv_pay_state.setTextColor(context.getResources()
						.getColor(R.color.color_text_status));
			} else {
				holder.tv_pay_state.setTextColor(context.getResources()
						.getColor(R.color.color_text_main_title));
			}
			holder.tv_pay_state.setText(MessageUtil.getOrderStatus(status));

			setOrderHandle(status, position, type, order, payStatus);
			holder.tv_code.setText("订单编号  " + order.orderNo);
			setOrderTypeTip(order, type);
			setOrderPrice(order);
		}

	}

	/**
	 * Both buttons are hidden first because a recycled row keeps its old visibility and listeners;
	 * branches may then call several helpers in turn, and the last call wins for each view.
	 * Example: ORDER_WAIT_FOR_CONFIRM, type 1, payStatus 0 and takeout payType 2 first gets pay
	 * and cancel from orderingPay, then cancelOrder hides pay and leaves only cancel.
	 */
	private void setOrderHandle(int status, int position, int type, Order data,
			int payStatus) {
		holder.layout_handle.setVisibility(View.GONE);
		holder.layout_cancel_order.setVisibility(View.GONE);
		// An unrated finished order gets the rate button and its listener; isAppraisal true hides
		// it.
		if (OrderConst.ORDER_FINISH == status) {// 已完成
			holder.layout_handle.setVisibility(View.GONE);
			holder.layout_cancel_order.setVisibility(View.GONE);
			if (data.isAppraisal) {// 已评价后隐藏评价按钮
				holder.layout_rate.setVisibility(View.GONE);
			} else {
				holder.layout_rate.setVisibility(View.VISIBLE);
				orderEnd(data, position);
			}
		} else if (OrderConst.ORDER_WAIT_FOR_CONFIRM == status) {// 等待商家确认
			holder.layout_rate.setVisibility(View.GONE);
			// Type 2 is tested first, so such orders get cancel whatever their payStatus.
			if (type == 2) {// 预约单 取消单子
				cancelOrder(data, position);
			} else if (payStatus == 1) {// 已付款 申请退款
				orderingCancelPay(data, position);
			} else if (payStatus == 0) {// 未付款 付款 取消订单
				layout_handle = holder.layout_handle;
				layout_cancel_order = holder.layout_cancel_order;
				iv_order_state = holder.tv_pay_state;
				orderingPay(data, position);
			} else if (payStatus == 7) { // 申请退款
				orderingCancelPay(data, position);
			}

			// Runs after the chain above; with no takeout data payType stays 1, so the
			// pay-and-cancel layout applies.
			if (type == 1 && payStatus == 0) {
				int payType = 1;
				TakeOutOrder takeout = data.takeout;
				if (takeout != null) {
					payType = takeout.payType;
				}
				if (payType == 1) {// 外卖单 付款 取消订单
					layout_handle = holder.layout_handle;
					layout_cancel_order = holder.layout_cancel_order;
					iv_order_state = holder.tv_pay_state;
					orderingPay(data, position);
				} else if (payType == 2) {// 外卖单 取消订单
					cancelOrder(data, position);
				}
			}

		} else if (OrderConst.ORDER_ALREADY_CONFIRM == status) {// 商家已确认
			holder.layout_rate.setVisibility(View.GONE);
			// With tag 0 confirm-arrival is offered for type 3 with payStatus 1 and for every type
			// 2 order; with tag 1 the buttons follow the same rules as the waiting branch.
			if (tag == 0) {
				if (type == 3 && payStatus == 1) {// 订餐单 已付款 确认到店
					userToShop(data, position);
				} else if (type == 2) {// 预约单 确认到店
					userToShop(data, position);
				}
			} else if (tag == 1) {
				if (type == 2) {// 预约单 取消订单
					cancelOrder(data, position);
				} else if (payStatus == 1) {// 已付款 申请退款
					orderingCancelPay(data, position);
				} else if (payStatus == 0) {// 未付款 付款 取消订单
					layout_handle = holder.layout_handle;
					layout_cancel_order = holder.layout_cancel_order;
					iv_order_state = holder.tv_pay_state;
					orderingPay(data, position);
				} else if (payStatus == 7) { // 申请退款
					orderingCancelPay(data, position);
				}
			}

			// Runs whatever the tag is, so a type 1 order with payStatus 1 gets the refund button
			// even when tag is 0.
			if (type == 1 && payStatus == 0) {
				int payType = 1;
				TakeOutOrder takeout = data.takeout;
				if (takeout != null) {
					payType = takeout.payType;
				}
				if (payType == 1) {// 外卖单 付款 取消订单
					layout_handle = holder.layout_handle;
					layout_cancel_order = holder.layout_cancel_order;
					iv_order_state = holder.tv_pay_state;
					orderingPay(data, position);
				} else if (payType == 2) {// 外卖单 取消订单
					cancelOrder(data, position);
				}
			} else if (type == 1 && payStatus == 1) {// 外卖单 已付款 申请退款
				orderingCancelPay(data, position);
			}

		} else if (OrderConst.ORDER_ALREADY_CANCEL == status) {// 已取消
			holder.layout_rate.setVisibility(View.GONE);
			// payStatus 1 still offers a refund after cancellation; everything else shows no
			// button.
			if (payStatus == 1) {
				orderingCancelPay(data, position);
			} else {
				holder.layout_handle.setVisibility(View.GONE);
				holder.layout_cancel_order.setVisibility(View.GONE);
			}
		} else if (OrderConst.ORDER_ALREADY_SEND == status) {// 已派送:待确认收货
			holder.layout_rate.setVisibility(View.GONE);
			// Only type 1 orders get the confirm-receipt button in this status.
			if (type == 1) {
				userAffirmOrder(data, position);
			}
		} else if (OrderConst.ORDER_ALREADY_ON_SHOP == status) {// 已到店
			holder.layout_rate.setVisibility(View.GONE);
			holder.layout_handle.setVisibility(View.GONE);
			holder.layout_cancel_order.setVisibility(View.GONE);
		} else if (OrderConst.ORDER_BREACK == status) {// 已毁约
			holder.layout_rate.setVisibility(View.GONE);
			if (type == 3 && payStatus == 1) {// 订餐单 已付款 申请退款
				orderingCancelPay(data, position);
			} else {
				holder.layout_handle.setVisibility(View.GONE);
				holder.layout_cancel_order.setVisibility(View.GONE);
			}
		} else if (OrderConst.ORDER_SYS_CLOSE == status) {// 系统关闭
			holder.layout_rate.setVisibility(View.GONE);
			if (type == 3 && payStatus == 1) {// 订餐单 已付款 申请退款
				orderingCancelPay(data, position);
			} else {
				holder.layout_handle.setVisibility(View.GONE);
				holder.layout_cancel_order.setVisibility(View.GONE);
			}
		} else if (OrderConst.ORDER_USER_CANCEL_ORDER == status
				|| OrderConst.ORDER_USER_CANCEL_ORDER_UNPAY == status) {// 用户取消订单
																		// 未支付用户取消订单
			holder.layout_rate.setVisibility(View.GONE);
			// Types 3 and 1 with payStatus 1 or 7 get the refund button; for example a type 2
			// order never does.
			if ((type == 3 || type == 1)
					&& (payStatus == 1 || payStatus == 7)) {// 订餐单或外卖单 已付款
															// 申请退款
				orderingCancelPay(data, position);
			} else {
				holder.layout_handle.setVisibility(View.GONE);
				holder.layout_cancel_order.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The pay button appears only when payTime is above zero; the cancel button is always shown
	 * with TAG_CANCEL_ORDER. This helper stores no layout field itself, so setOrderHandle sets the
	 * three fields before each call.
	 */
	private void orderingPay(Order order, int position) {
		if (order.payTime > 0) {
			holder.tv_handle.setText(context.getResources().getString(
					R.string.btn_text_pay));
			holder.layout_handle.setVisibility(View.VISIBLE);
			holder.layout_handle.setOnClickListener(new HandleClickListener(
					TAG_HANDLE_PAY, order, position));
		} else {
			holder.layout_handle.setVisibility(View.GONE);
		}
		holder.layout_cancel_order.setVisibility(View.VISIBLE);
		holder.tv_cancel_order.setText("取消订单");
		holder.layout_cancel_order
				.setOnClickListener(new CancelClickListener(TAG_CANCEL_ORDER,
						order, position));
	}

	/**
	 * Stores the cancel layout for RefundOrderHandler to hide, and replaces the handle button with
	 * a refund button that opens the reason dialog in refund mode.
	 */
	private void orderingCancelPay(Order order, int position) {
		layout_cancel_order = holder.layout_cancel_order;
		holder.layout_handle.setVisibility(View.GONE);
		holder.layout_cancel_order.setVisibility(View.VISIBLE);
		holder.tv_cancel_order.setText("申请退款");
		holder.layout_cancel_order
				.setOnClickListener(new CancelClickListener(TAG_CANCEL_PAY,
						order, position));
	}

	/**
	 * Attaches the listener only; the caller sets the rate button visible.
	 */
	private void orderEnd(Order order, int position) {
		holder.layout_rate.setOnClickListener(new EndClickListener(order,
				position));
	}

	/**
	 * Shows only the cancel button, and stores it so CancelOrderHandler can hide it on success.
	 */
	private void cancelOrder(Order order, int position) {
		layout_cancel_order = holder.layout_cancel_order;
		holder.layout_handle.setVisibility(View.GONE);
		holder.layout_cancel_order.setVisibility(View.VISIBLE);
		holder.tv_cancel_order.setText("取消订单");
		holder.layout_cancel_order
				.setOnClickListener(new CancelClickListener(TAG_CANCEL_ORDER,
						order, position));
	}

	/**
	 * Shows only the confirm-arrival button and stores it and the status text, which
	 * handlerBooking and handlerOrdering later hide and update.
	 */
	private void userToShop(Order order, int position) {
		layout_cancel_order = holder.layout_cancel_order;
		holder.tv_handle.setText("确认到店");
		holder.layout_cancel_order.setVisibility(View.GONE);
		holder.layout_handle.setVisibility(View.VISIBLE);
		holder.layout_handle.setOnClickListener(new HandleClickListener(
				TAG_HANDLE_COME_SHOP, order, position));
		layout_handle = holder.layout_handle;
		iv_order_state = holder.tv_pay_state;
	}

	/**
	 * Shows only the confirm-receipt button; confirmTakeouting hides the stored layout and writes
	 * ORDER_FINISH.
	 */
	private void userAffirmOrder(Order order, int position) {
		holder.tv_handle.setText("确认收货");
		holder.layout_cancel_order.setVisibility(View.GONE);
		holder.layout_handle.setVisibility(View.VISIBLE);
		holder.layout_handle.setOnClickListener(new HandleClickListener(
				TAG_HANDLE_ORDER_FINISH, order, position));
		layout_handle = holder.layout_handle;
		iv_order_state = holder.tv_pay_state;
	}
	
	private void userAddDish(Order order, int position) {
		holder.tv_handle.setText("追加商品");
		holder.layout_cancel_order.setVisibility(View.GONE);
		holder.layout_handle.setVisibility(View.VISIBLE);
		holder.layout_handle.setOnClickListener(new HandleClickListener(
				TAG_HANDLE_ADD_DISH, order, position));
		layout_handle = holder.layout_handle;
		iv_order_state = holder.tv_pay_state;
	}

	/**
	 * The date checks run booking, then ordering, then takeout, so an order carrying several of
	 * these shows the last one present; when none is present the date text is left unchanged.
	 */
	private void setOrderTypeTip(Order order, int type) {
		BookingOrder book = order.booking;
		if (book != null) {
			holder.tv_date.setText("预约时间  "
					+ AndroidUtil.longTimeToString(book.bookingTime));
		}

		OrderingOrder ordering = order.ordering;
		if (ordering != null) {
			holder.tv_date.setText("就餐时间  "
					+ AndroidUtil.longTimeToString(order.ordering.orderingTime));
		}

		if (order.takeout != null) {
			holder.tv_date.setText("派送时间  "
					+ AndroidUtil.longTimeToString(order.takeout.takeoutTime));
		}

		if (type == 2) {
			holder.iv_order_type.setImageResource(R.drawable.icon_yu);
		} else if (type == 3) {
			holder.iv_order_type.setImageResource(R.drawable.icon_ding);
		} else if (type == 1) {
			holder.iv_order_type.setImageResource(R.drawable.icon_wai);
		} else if (type == 0) {
			holder.iv_order_type.setImageResource(R.drawable.icon_queue);
		}
		
		ImageLoader loader = ImageLoader.getInstance();
		// The logo URL comes from UpYunClient with a fixed suffix appended; R.drawable.df is
		// passed to the options helper for the image loader.
		loader.displayImage(UpYunClient.getURL(order.shopLogo)+"!logo43", holder.iv_shop_logo,
				AndroidUtil.getDisplayImageOptions(R.drawable.df));
	}

	/**
	 * Keeps the action, order and row position captured at bind time, so a click acts on that
	 * order even though the adapter fields have moved on to other rows.
	 */
	class HandleClickListener implements View.OnClickListener {
		private int tag;
		private Order order;
		private int position;

		public HandleClickListener(int tag, Order order, int position) {
			this.tag = tag;
			this.order = order;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			List<OrderSub> subList = order.subOrderList;
			if (subList != null && subList.size() > 0) {
				OrderSub sub = subList.get(0);
				subOrderId = sub.id;
				subOrderNo = sub.orderSubNo;
			}
			orderId = order.id;
			orderNo = order.orderNo;
			orderStatus = Integer.parseInt(order.orderStatus);
			currentPos = position;
			int type = Integer.parseInt(order.orderType);
			if (type == 3) {
				orderCode = "DINGCAN";
			} else if (type == 1) {
				orderCode = "WAIMAI";
			} else if (type == 2) {
				orderCode = "YUYUE";
			}
			switch (tag) {
			// Collects only sub-orders with payType 0, as one inner list of sub-order numbers; for
			// example payTypes 1, 0, 0 with numbers A, B, C give [[B, C]]. If sub-orders exist but
			// none has payType 0 nothing happens; the toast appears only when the sub-order list
			// is null or empty.
			case TAG_HANDLE_PAY:// 支付
				payOrder = order;
				if (payOrder != null) {
					List<OrderSub> subOrderList = payOrder.subOrderList;
					List<OrderSub> subPayOrderList = new ArrayList<OrderSub>();

					if (subOrderList != null && subOrderList.size() > 0) {
						for (OrderSub orderSub : subOrderList) {
							int payType = orderSub.payType;
							// 未支付的子单
							if (payType == 0) {
								subPayOrderList.add(orderSub);
							}
						}
						if (subPayOrderList != null
								&& subPayOrderList.size() > 0) {

							ArrayList<List<String>> orders = new ArrayList<List<String>>();
							List<String> subOrdes = new ArrayList<String>();
							for (OrderSub orderSub : subPayOrderList) {
								subOrdes.add(orderSub.orderSubNo);
							}
							orders.add(subOrdes);

							context.startActivity(OrderPayActivity
									.createIntent(
											context,
											payOrder.id,
											payOrder.orderNo,
											order.shopName,
											orders,
											0,
											payOrder.userPayAmount,
											payOrder.orderAmount));
						}
					} else {
						AndroidUtil.myToast(context, "暂无未支付的订单");
					}
				}
				break;
			case 1:// 处理预约单
				mOrder.HandleBookingOrder(getUserHandleOrderModel(),
						handlerBooking);
				break;
			case TAG_HANDLE_ORDER_FINISH:// 用户确认收货 完成订单
				// The request is sent only from the positive button; the negative button just
				// closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(context)
						.setTitle("温馨提示").setMessage("确认收货后订单即将完结")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								orderStatus = OrderConst.ORDER_FINISH;
								mOrder.ConfirmTakeoutingOrder(
										getUserHandleOrderModel(),
										confirmTakeouting);
							}
						}).setNegativeButton("取消", null);
				builder.show();
				break;
			case TAG_HANDLE_COME_SHOP:// 确认到店
				// Routes by orderCode: the code set for type 2 sends HandleBookingOrder, the one
				// for type 3 sends HandleOrderingOrder, and the takeout code sends nothing.
				orderStatus = OrderConst.ORDER_ALREADY_ON_SHOP;
				if ("YUYUE".equals(orderCode)) {
					mOrder.HandleBookingOrder(getUserHandleOrderModel(),
							handlerBooking);
				} else if ("DINGCAN".equals(orderCode)) {
					mOrder.HandleOrderingOrder(getUserHandleOrderModel(),
							handlerOrdering);
				}

				break;
			case TAG_HANDLE_ADD_DISH:// 加菜
				break;
			default:
				if (dailog != null) {
					dailog.dismiss();
				}
				break;
			}
		}
	}

	class CancelClickListener implements View.OnClickListener {
		private int tag;
		private Order order;
		private int position;

		public CancelClickListener(int tag, Order order, int position) {
			this.tag = tag;
			this.order = order;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			List<OrderSub> subList = order.subOrderList;
			if (subList != null && subList.size() > 0) {
				OrderSub sub = subList.get(0);
				subOrderId = sub.id;
				subOrderNo = sub.orderSubNo;
			}
			currentPos = position;
			orderId = order.id;
			orderNo = order.orderNo;
			if (tag == TAG_CANCEL_PAY) {
				showCancelOrderDailog(1, Integer.parseInt(order.orderType));
			} else if (tag == TAG_CANCEL_ORDER) {
				orderStatus = OrderConst.ORDER_USER_CANCEL_ORDER;
				showCancelOrderDailog(2, Integer.parseInt(order.orderType));
			}
		}
	}

	class EndClickListener implements View.OnClickListener {
		private Order order;
		private int position;

		public EndClickListener(Order order, int position) {
			this.order = order;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			context.startActivity(SendRateActivity.createIntent(context, 
					Order.oTod(order), 1));
		}
	}

	class OnOrderclick implements View.OnClickListener {
		private Order order;

		public OnOrderclick(Order order) {
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			if (order != null) {
				context.startActivityForResult(OrderDetailActivity
						.createIntent(context, order.id, order.orderNo, tag), 911);
			}
		}
	}

	/**
	 * Caches the looked-up views of one row view so recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		private LinearLayout layout_order;
		private TextView tv_create_date;
		private TextView tv_shop_name;
		private TextView tv_pay_state;
		private TextView tv_code;
		private TextView tv_date;
		private TextView tv_price;

		private ImageView iv_shop_logo;
		private ImageView iv_order_type;

		private LinearLayout layout_rate;
		private LinearLayout layout_handle;
		private LinearLayout layout_cancel_order;

		private TextView tv_handle;
		private TextView tv_cancel_order;
	}

	public interface OrderListener {
		public void setRefresh();
	}

	/**
	 * A reply for another order than the last clicked one is ignored except for dismissing the
	 * dialog. ORDER_ALREADY_ON_SHOP hides the stored handle button; either user-cancel status
	 * hides the stored cancel button and records the order number through CancelMsmSp. Any
	 * matching reply writes its status to the list entry at currentPos; null data shows the error
	 * code and message instead.
	 */
	OnReceivedHandler<HandleBookingOrderVo> handlerBooking = new OnReceivedHandler<HandleBookingOrderVo>() {

		@Override
		public void onReceived(HandleBookingOrderVo data, int error, String msg) {
			if (data != null) {
				if (data.orderId == orderId) {
					if (data.orderStatus == OrderConst.ORDER_ALREADY_ON_SHOP) {
						AndroidUtil.myToast(context, "确认成功！");
						layout_handle.setVisibility(View.GONE);
					} else if (data.orderStatus == OrderConst.ORDER_USER_CANCEL_ORDER
							|| data.orderStatus == OrderConst.ORDER_USER_CANCEL_ORDER_UNPAY) {
						AndroidUtil.myToast(context, "订单已取消！");
						layout_cancel_order.setVisibility(View.GONE);
						CancelMsmSp.writeCancelMsm(context, data.orderNo);
					}
					updateAdapterData(Integer.toString(data.orderStatus));
				}
			} else {
				MessageUtil.showErrorToast(context, error, msg);
			}
			if (dailog != null) {
				dailog.dismiss();
			}
		}

	};

	/**
	 * Handles ordering-order replies exactly as handlerBooking handles booking replies.
	 */
	OnReceivedHandler<HandleOrderingOrderVo> handlerOrdering = new OnReceivedHandler<HandleOrderingOrderVo>() {

		@Override
		public void onReceived(HandleOrderingOrderVo data, int error, String msg) {
			if (data != null) {
				if (data.orderId == orderId) {
					if (data.orderStatus == OrderConst.ORDER_ALREADY_ON_SHOP) {
						AndroidUtil.myToast(context, "确认成功！");
						layout_handle.setVisibility(View.GONE);
					} else if (data.orderStatus == OrderConst.ORDER_USER_CANCEL_ORDER
							|| data.orderStatus == OrderConst.ORDER_USER_CANCEL_ORDER_UNPAY) {
						AndroidUtil.myToast(context, "订单已取消！");
						layout_cancel_order.setVisibility(View.GONE);
						CancelMsmSp.writeCancelMsm(context, data.orderNo);
					}
					updateAdapterData(Integer.toString(data.orderStatus));
				}
			} else {
				MessageUtil.showErrorToast(context, error, msg);
			}
			if (dailog != null) {
				dailog.dismiss();
			}
		}

	};

	/**
	 * 接口请求监听回调
	 */
	OnReceivedHandler<Boolean> confirmTakeouting = new OnReceivedHandler<Boolean>() {

		// Only a true result counts as success; false or null shows the error. The status written
		// is always ORDER_FINISH.
		@Override
		public void onReceived(Boolean data, int error, String msg) {
			if (data != null && data) {
				AndroidUtil.myToast(context, "订单已完结！");
				layout_handle.setVisibility(View.GONE);
				updateAdapterData(Integer.toString(OrderConst.ORDER_FINISH));
			} else {
				MessageUtil.showErrorToast(context, error, msg);
			}
			if (dailog != null) {
				dailog.dismiss();
			}
		}
	};

	/**
	 * 用户取消订单子单监听回调
	 */
	OnReceivedHandler<HandleSubOrderVo> handleSubOrderHandler = new OnReceivedHandler<HandleSubOrderVo>() {

		@Override
		public void onReceived(HandleSubOrderVo data, int error, String msg) {
			if (data != null) {
				if (data.id == subOrderId && data.payType != 1) {
					if (data.payType == 5) {
						context.startActivity(RefundActivity.createIntent(
								context, data.orderId, data.orderNo, 1));
						layout_cancel_order.setVisibility(View.GONE);
					} else if (data.payType == 6) {
						AndroidUtil.myToast(context, "退款成功！");
						layout_cancel_order.setVisibility(View.GONE);
					}
				}
			} else {
				MessageUtil.showErrorToast(context, error, msg);
			}
			if (dailog != null) {
				dailog.dismiss();
			}
		}
	};

	/**
	 * 取消订单监听回调
	 */
	OnReceivedHandler<Boolean> CancelOrderHandler = new OnReceivedHandler<Boolean>() {

		// The status written is always ORDER_USER_CANCEL_ORDER, turned into its decimal string by
		// the StringBuilder.
		@Override
		public void onReceived(Boolean data, int error, String msg) {
			if (data != null && data) {
				if (data != null) {
					AndroidUtil.myToast(context, "订单已取消！");
					layout_cancel_order.setVisibility(View.GONE);
					updateAdapterData(new StringBuilder().append(
							OrderConst.ORDER_USER_CANCEL_ORDER).toString());
				}
			} else {
				MessageUtil.showErrorToast(context, error, msg);
			}
			if (dailog != null) {
				dailog.dismiss();
			}
		}
	};

	/**
	 * 申请退款监听回调
	 */
	OnReceivedHandler<Boolean> RefundOrderHandler = new OnReceivedHandler<Boolean>() {

		@Override
		public void onReceived(Boolean data, int error, String msg) {
			if (data != null && data) {
				if (data != null) {
					context.startActivity(RefundActivity.createIntent(context,
							orderId, orderNo, 1));
					layout_cancel_order.setVisibility(View.GONE);
				}
			} else {
				MessageUtil.showErrorToast(context, error, msg);
			}
			if (dailog != null) {
				dailog.dismiss();
			}
		}
	};

	/**
	 * 获取用户处理订单参数
	 */
	private UserHandleOrderModel getUserHandleOrderModel() {
		// Built from the adapter fields, so it must be called only after a click listener has set
		// them.
		UserHandleOrderModel model = new UserHandleOrderModel();
		model.orderId = orderId;
		model.orderNo = orderNo;
		return model;
	}

	/**
	 * 获取取消用户子单参数
	 */
	private HandleSubOrderModel getHandleSubOrderModel(int payType) {
		HandleSubOrderModel model = new HandleSubOrderModel();
		model.orderSubId = subOrderId;
		model.orderSubNo = subOrderNo;
		model.payType = payType;
		model.orderId = orderId;
		model.orderNo = orderNo;
		if (!TextUtils.isEmpty(payPassword)) {
			String pwd = Encoder.encryptByMd5(payPassword);
			model.payPassword = pwd;
		} else {
			model.payPassword = "";
		}
		model.userCancelRemark = reason;
		return model;
	}

	/**
	 * 取消订单参数
	 */
	private CancelOrderModel getCancelOrderModel() {
		// reason holds the text confirmed in the reason dialog.
		CancelOrderModel model = new CancelOrderModel();
		model.orderId = orderId;
		model.orderNo = orderNo;
		model.userCancelRemark = reason;
		return model;
	}

	/**
	 * 申请退款参数
	 */
	private RefundOrderModel getRefundOrderModel() {
		// Carries both the order ids and the first sub-order ids from the last click.
		RefundOrderModel model = new RefundOrderModel();
		model.orderId = orderId;
		model.orderNo = orderNo;
		model.orderSubId = subOrderId;
		model.orderSubNo = subOrderNo;
		model.userCancelRemark = reason;
		return model;
	}

	/**
	 * Unlike RefundOrder it shows no loading dialog; CancelOrderHandler still dismisses dailog if
	 * one is stored.
	 */
	private void CancelOrder() {
		mOrder.CancelOrder(getCancelOrderModel(), CancelOrderHandler);
	}

	private void RefundOrder() {
		// The dialog is kept in dailog so RefundOrderHandler can dismiss it when the reply
		// arrives.
		dailog = AndroidUtil.showLoadingDialog(context, "正在申请退款，请稍后...");
		if (dailog != null) {
			dailog.show();
		}
		mOrder.RefundOrder(getRefundOrderModel(), RefundOrderHandler);
	}

	private Handler mHandler = createHandler();

	private Handler createHandler() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Object obj = msg.obj;
				String str = (String) obj;
				switch (msg.what) {

				default:
					break;
				}

				super.handleMessage(msg);
			}
		};

		return handler;
	}

	private Dialog showCancelOrderDailog(int tag, int type) {
		// reason and the five flags are adapter fields shared with any earlier dialog, so they are
		// reset on each open; mode 1 means refund and mode 2 means cancel.
		reason = "";
		// a new dialog starts with no reason selected
		bReason1 = false;
		bReason2 = false;
		bReason3 = false;
		bReason4 = false;
		bReason5 = false;
		final Dialog alertDialog = new Dialog(context);
		if (tag == 1) {
			alertDialog.setTitle("退款原因");
		} else if (tag == 2) {
			alertDialog.setTitle("取消订单原因");
		}
		LinearLayout view = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.view_refund_reason, null);
		RelativeLayout layout_reason1 = (RelativeLayout) view
				.findViewById(R.id.layout_reason1);
		RelativeLayout layout_reason2 = (RelativeLayout) view
				.findViewById(R.id.layout_reason2);
		RelativeLayout layout_reason3 = (RelativeLayout) view
				.findViewById(R.id.layout_reason3);
		RelativeLayout layout_reason4 = (RelativeLayout) view
				.findViewById(R.id.layout_reason4);
		RelativeLayout layout_reason5 = (RelativeLayout) view
				.findViewById(R.id.layout_reason5);
		final EditText edit_other_reason = (EditText) view
				.findViewById(R.id.edit_other_reason);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

		// Kept in fields so CancelReasonClick can swap each icon and read each label's text.
		iv_reason1 = (ImageView) view.findViewById(R.id.iv_reason1);
		iv_reason2 = (ImageView) view.findViewById(R.id.iv_reason2);
		iv_reason3 = (ImageView) view.findViewById(R.id.iv_reason3);
		iv_reason4 = (ImageView) view.findViewById(R.id.iv_reason4);
		iv_reason5 = (ImageView) view.findViewById(R.id.iv_reason5);

		tv_reason1 = (TextView) view.findViewById(R.id.tv_reason1);
		tv_reason2 = (TextView) view.findViewById(R.id.tv_reason2);
		tv_reason3 = (TextView) view.findViewById(R.id.tv_reason3);
		tv_reason4 = (TextView) view.findViewById(R.id.tv_reason4);
		tv_reason5 = (TextView) view.findViewById(R.id.tv_reason5);

		layout_reason1.setOnClickListener(new CancelReasonClick(1));
		layout_reason2.setOnClickListener(new CancelReasonClick(2));
		layout_reason3.setOnClickListener(new CancelReasonClick(3));
		layout_reason4.setOnClickListener(new CancelReasonClick(4));
		layout_reason5.setOnClickListener(new CancelReasonClick(5));

		// Cancel clears reason; the flags are reset on the next open.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				reason = "";
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// reason holds each selected label followed by ";", and the typed text is appended
				// last. Example: labels A and B plus typed xy give "A;B;xy", 7 characters, which
				// passes. Nothing selected and nothing typed leaves it empty, so the toast shows
				// and the dialog stays open.
				String other = edit_other_reason.getText().toString();
				reason += other;

				if (TextUtils.isEmpty(reason)) {
					AndroidUtil.myToast(context, "请输入理由或者选择其中一项理由哦");
				} else if (reason.length() > 100) {
					// The typed text is removed again, so that pressing OK once more does not
					// append it twice. Only the text appended at the end is stripped.
					reason = reason.substring(0, reason.length() - other.length());
					AndroidUtil.myToast(context, "您选择与输入的原因不能超过100个字符哦");
				} else {
					// The dialog closes before the request; mode 1 sends the refund request and
					// mode 2 the cancel request.
					alertDialog.dismiss();
					if (tag == 1) {
						RefundOrder();
					} else if (tag == 2) {
						CancelOrder();
					}
				}
			}
		});

		// The inflated layout becomes the window's content after the dialog is shown.
		alertDialog.show();
		Window dialogWindow = alertDialog.getWindow();
		dialogWindow.setContentView(view);

		return alertDialog;
	}

	/**
	 * 取消订单和退款原因
	 * 
	 */

	private boolean bReason1 = false;
	private boolean bReason2 = false;
	private boolean bReason3 = false;
	private boolean bReason4 = false;
	private boolean bReason5 = false;

	/**
	 * Icons of the five reason rows, swapped between active and normal drawables by
	 * CancelReasonClick.
	 */
	private ImageView iv_reason1 = null;
	private ImageView iv_reason2 = null;
	private ImageView iv_reason3 = null;
	private ImageView iv_reason4 = null;
	private ImageView iv_reason5 = null;

	/**
	 * Labels whose text becomes the reason entries.
	 */
	private TextView tv_reason1 = null;
	private TextView tv_reason2 = null;
	private TextView tv_reason3 = null;
	private TextView tv_reason4 = null;
	private TextView tv_reason5 = null;

	/**
	 * Reason text built by the dialog and sent by the cancel and refund models.
	 */
	private String reason = "";

	/**
	 * Each of the five rows toggles its own flag and icon: selecting appends the label plus ";",
	 * deselecting removes that text with replace, which removes every occurrence. Example: "A;B;"
	 * with A deselected becomes "B;". Tags outside 1 to 5 change nothing.
	 */
	class CancelReasonClick implements View.OnClickListener {
		private int tag;

		public CancelReasonClick(int tag) {
			this.tag = tag;
		}

		@Override
		public void onClick(View v) {
			String reason_con = "";
			if (tag == 1) {
				reason_con = tv_reason1.getText().toString();
				if (!bReason1) {
					bReason1 = true;
					iv_reason1
							.setImageResource(R.drawable.ic_refund_reson_active);
					reason += reason_con + ";";
				} else {
					bReason1 = false;
					iv_reason1
							.setImageResource(R.drawable.ic_refund_reson_normal);
					reason = reason.replace(reason_con + ";", "");
				}
			} else if (tag == 2) {
				reason_con = tv_reason2.getText().toString();
				if (!bReason2) {
					bReason2 = true;
					reason += reason_con + ";";
					iv_reason2
							.setImageResource(R.drawable.ic_refund_reson_active);
				} else {
					bReason2 = false;
					iv_reason2
							.setImageResource(R.drawable.ic_refund_reson_normal);
					reason = reason.replace(reason_con + ";", "");
				}
			} else if (tag == 3) {
				reason_con = tv_reason3.getText().toString();
				if (!bReason3) {
					bReason3 = true;
					reason += reason_con + ";";
					iv_reason3
							.setImageResource(R.drawable.ic_refund_reson_active);
				} else {
					bReason3 = false;
					iv_reason3
							.setImageResource(R.drawable.ic_refund_reson_normal);
					reason = reason.replace(reason_con + ";", "");
				}
			} else if (tag == 4) {
				reason_con = tv_reason4.getText().toString();
				if (!bReason4) {
					bReason4 = true;
					reason += reason_con + ";";
					iv_reason4
							.setImageResource(R.drawable.ic_refund_reson_active);
				} else {
					bReason4 = false;
					iv_reason4
							.setImageResource(R.drawable.ic_refund_reson_normal);
					reason = reason.replace(reason_con + ";", "");
				}
			} else if (tag == 5) {
				reason_con = tv_reason5.getText().toString();
				if (!bReason5) {
					bReason5 = true;
					reason += reason_con + ";";
					iv_reason5
							.setImageResource(R.drawable.ic_refund_reson_active);
				} else {
					bReason5 = false;
					iv_reason5
							.setImageResource(R.drawable.ic_refund_reson_normal);
					reason = reason.replace(reason_con + ";", "");
				}
			}
		}
	}

	private void updateAdapterData(String orderStatus) {
		// The stored status text updates at once; notifyDataSetChanged then makes getView rebind
		// the visible rows, rerunning setOrderHandle with the new status so the buttons match it.
		// currentPos must lie inside the list, or get throws IndexOutOfBoundsException.
		setOrderStatus(orderStatus);
		Order order = list.get(currentPos);
		order.orderStatus = orderStatus;
		list.set(currentPos, order);
		notifyDataSetChanged();
	}

	private void setOrderStatus(String status) {
		// status must be a numeric string, or Integer.parseInt throws NumberFormatException.
		iv_order_state.setText(MessageUtil.getOrderStatus(Integer
				.parseInt(status)));
	}

	/**
	 * 统计未支付子单中的菜品数
	 */
	private int getNoPayForDishLen(Order order) {

		int count = 0;
		if (order == null) {
			return count;
		}

		List<OrderSub> list = order.subOrderList;
		if (list == null || list.size() == 0) {
			return count;
		}
		count = 0;
		for (int i = 0; i < list.size(); i++) {
			OrderSub sub = list.get(i);
			List<OrderDish> dishes = sub.dishList;
			if (sub.payType == 0 && dishes != null && dishes.size() > 0) {
				count += dishes.size();
			}
		}
		return count;
	}
}
