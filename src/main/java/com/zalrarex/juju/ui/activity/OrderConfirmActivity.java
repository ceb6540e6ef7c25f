/*
 * Shows the confirmation screen for a shop order and submits it, where the integer extra "type"
 * picks takeout (1), appointment (2) or dine-in ordering (3). onCreate reads the intent and saved
 * preferences and builds the title, contact block, list header and footer. For type 3 it then asks
 * the server to price the cart through CalculateOrderPrice. Responses arrive in the receive
 * handlers, which store prices in fields and call the static sendUpView; its message on UIHandler
 * runs setPrice to redraw totals and rule rows. A successful ordering submit schedules a reminder
 * alarm and opens a pay dialog, after which issendok makes later submits reopen that dialog and
 * makes leaving close every activity registered in MainApplication.finish.
 */
package com.zalrarex.juju.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.adapter.OrderProductAdapter;
import com.zalrarex.juju.api.IOrder;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.AppointmentOrderModel;
import com.zalrarex.juju.api.params.BookdinnerOrderModel;
import com.zalrarex.juju.api.params.CalcOrderModel;
import com.zalrarex.juju.app.DataCleanManager;
import com.zalrarex.juju.app.MainApplication;
import com.zalrarex.juju.model.Address;
import com.zalrarex.juju.model.Dishes;
import com.zalrarex.juju.model.DistributionTime;
import com.zalrarex.juju.model.OrderPriceRuleModel;
import com.zalrarex.juju.model.OrderProduct;
import com.zalrarex.juju.model.Product;
import com.zalrarex.juju.model.ShopTable;
import com.zalrarex.juju.model.Time;
import com.zalrarex.juju.model.vo.AppointmentOrderVo;
import com.zalrarex.juju.model.vo.CalculateOrderPriceVo;
import com.zalrarex.juju.model.vo.SubmitOrderVo;
import com.zalrarex.juju.model.vo.TakeoutOrderVo;
import com.zalrarex.juju.receiver.SMSReceiver;
import com.zalrarex.juju.sharedpreferences.AddressSp;
import com.zalrarex.juju.sharedpreferences.BreakTimeSp;
import com.zalrarex.juju.sharedpreferences.GiveTimeSp;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.sharedpreferences.OrderProductSp;
import com.zalrarex.juju.sharedpreferences.Tablesp;
import com.zalrarex.juju.sharedpreferences.Timesp;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.DisplayMetricsUtils;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.OrderConst;
import com.zalrarex.util.PriceMaths;
import com.zalrarex.util.UserInfoMrg;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class OrderConfirmActivity extends Activity implements View.OnClickListener
{
	/**
	 * 提交订单
	 */
	private IOrder mOrder = EngineITF.get(IOrder.class);
	boolean flag = false;
	/**
	 * 判断订单是否为提交成功的状态，（判断哪个退出当前Activity时，activity的操作）
	 */
	boolean issendok = true;
	/**
	 * 1、外卖，2、预约 3、订餐
	 */
	private int type;
	private long shopId;
	private String shopLogo;
	private String shopName;
	// Index handed to AddressSp.getaddress to pick the contact address; it is -1 when the extra is
	// absent.
	private int position;
	private Address add;
	/**
	 * 预约或订餐的时间
	 */
	private Time time;
	/**
	 * 预约或订餐的桌号
	 */
	private ShopTable shoptable;
	private List<Product> productlist = null;
	private DistributionTime Dtime; // 配送时间
	private TextView tv_total_price; // 全部金额
	private TextView tv_discount_price; // 优惠金额
	// Starts at zero, so sendOrderingOrder refuses to submit until a price calculation replaces
	// it; Calculatehandler may also set it to null if the response has none.
	private BigDecimal userPayPrice = new BigDecimal("0");// 用户实际支付的金额
	private BigDecimal dishMarkedPrice = new BigDecimal("0");// 菜肴原价
	private BigDecimal dishDiscountPrice = new BigDecimal("0");// 菜肴优惠价

	// Starts empty so getYuYue can bind an empty adapter; Calculatehandler replaces it with the
	// per-dish list from the server.
	private List<OrderProduct> orderProductList = new ArrayList<OrderProduct>();// 商品优惠列表
	private List<OrderPriceRuleModel> orderShopPriceRuleModelList;// 商户优惠列表
	private List<OrderPriceRuleModel> orderDsmPriceRuleModelList;// 全局优惠
	private LinearLayout layout_price_rule;// 价格优惠

	/**
	 * 收货地址内容
	 */
	private TextView take_delivery_addrss;
	private TextView take_delivery_phone;
	private TextView take_delivery_name;
	/**
	 * 用户填写的留言内容
	 */
	private EditText edit_remark;
	private LinearLayout addrss_linearlayout;
	private ListView list;
	private AlertDialog payOrderDialog;
	private AlertDialog submitOrderDialog;
	private AlertDialog dialog;
	private SubmitOrderVo payOrder = null;// 订单实体
	// On data it copies the totals and both rule lists into fields, rebinds the list only when
	// dishes came back, and queues a price redraw; otherwise it shows an error toast. The loading
	// dialog is dismissed in both cases.
	OnReceivedHandler<CalculateOrderPriceVo> Calculatehandler = new OnReceivedHandler<CalculateOrderPriceVo>()
	{
		@Override
		public void onReceived(CalculateOrderPriceVo data, int error, String msg)
		{
			if (data != null)
			{
				userPayPrice = data.userPayPrice;
				dishMarkedPrice = data.dishMarkedPrice;
				dishDiscountPrice = data.dishDiscountPrice;

				orderProductList = data.orderProductList;

				orderShopPriceRuleModelList = data.orderShopPriceRuleModelList;
				orderDsmPriceRuleModelList = data.orderDsmPriceRuleModelList;
				if (orderProductList != null && orderProductList.size() > 0)
				{
					list.setAdapter(new OrderProductAdapter(getApplicationContext(), orderProductList));
				}
				sendUpView();
			} else
			{
				MessageUtil.showErrorToast(OrderConfirmActivity.this.getApplicationContext(), error, msg);
			}
			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
	};
	// On success it clears the cached cart, then finishes every registered activity and this one.
	// Error 3000 goes to dialogNoload, which logs the user out, and any other error shows a toast.
	OnReceivedHandler<AppointmentOrderVo> Appointmenthandler = new OnReceivedHandler<AppointmentOrderVo>()
	{
		@Override
		public void onReceived(AppointmentOrderVo data, int error, String msg)
		{
			if (data != null)
			{
				AndroidUtil.myToast(getApplicationContext(), "预定成功！");
				cleardata();
				close();
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else if (3000 == error)
			{
				dialogNoload(error, msg);
			} else
			{
				MessageUtil.showErrorToast(OrderConfirmActivity.this.getApplicationContext(), error, msg);
			}
			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
	};
	// On success it schedules the reminder, sets issendok false so later submits reuse this order,
	// clears the cart cache, keeps the order for payment, shows the pay dialog and refreshes user
	// info. Unlike the other handlers it leaves navigation to the pay dialog's buttons.
	OnReceivedHandler<SubmitOrderVo> Bookdinnerhandler = new OnReceivedHandler<SubmitOrderVo>()
	{
		@Override
		public void onReceived(SubmitOrderVo data, int error, String msg)
		{
			if (data != null)
			{
				setMsm(data.orderNo, shopName, data.orderId);
				issendok = false;
				cleardata();
				payOrder = data;
				initPayDialog();
				if (payOrderDialog != null)
				{
					payOrderDialog.show();
				}
				UserInfoMrg.getUserInfo(OrderConfirmActivity.this);//更新用户资料
			} else if (3000 == error)
			{
				dialogNoload(error, msg);
			} else
			{
				MessageUtil.showErrorToast(OrderConfirmActivity.this.getApplicationContext(), error, msg);
			}
			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
	};
	// Follows the same success, 3000 and error branches as Appointmenthandler, for a takeout
	// response.
	OnReceivedHandler<TakeoutOrderVo> Takeouthandler = new OnReceivedHandler<TakeoutOrderVo>()
	{
		@Override
		public void onReceived(TakeoutOrderVo data, int error, String msg)
		{
			if (data != null)
			{
				cleardata();
				AndroidUtil.myToast(getApplicationContext(), "外卖点餐成功！");
				close();
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else if (3000 == error)
			{
				dialogNoload(error, msg);
			} else
			{
				MessageUtil.showErrorToast(OrderConfirmActivity.this.getApplicationContext(), error, msg);
			}
			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
	};
	// Handles the top return button and the submit button; the address row is also given this
	// listener, but there is no case for its id, so tapping it does nothing.
	private View.OnClickListener click = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.juyiju_top_return:
				{
					if (!issendok)
					{
						close();
					}
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					break;
				}
				case R.id.send_msg:
				{

					if (LoginUtil.isLogin(getApplicationContext()))
					{
						// Submission is blocked only when both AndroidUtil checks report no
						// connection.
						if (!AndroidUtil.isNetworkConnected(OrderConfirmActivity.this) && !AndroidUtil.isWifiConnected(OrderConfirmActivity.this))
						{
							// 非网络状态.
							AndroidUtil.myToast(OrderConfirmActivity.this, getResources().getString(R.string.msg_unnetwork_connected));
						}
						else
						{
							// Only types 2 and 3 submit here; any other type leaves the tap
							// without effect.
							switch (type)
							{
								case 2:
								{
									// 预约提交订单
									sendBookingOrder();
									break;
								}
								case 3:
								{
									// 订餐提交订单
									sendOrderingOrder();
									break;
								}
							}
						}
					} else
					{
						// A missing login reuses the 3000 error path, so the dialog logs out and
						// clears data just as for a session error from the server.
						dialogNoload(3000, "您未登录或者登录已失效.");
					}

					break;
				}
			}
		}

	};

	// Parses the "date:time" string built by getBreakTime; if parsing fails it logs the error and
	// returns 0, which later formats as the epoch.
	private long getmillionseconds(String s)
	{
		SimpleDateFormat sdf;
		sdf = new SimpleDateFormat("yyyy-MM-dd:HH:mm");
		Date date;
		long l = 0;
		try
		{
			date = sdf.parse(s);
			l = date.getTime();
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return l;

	}

	/**
	 * 提交订餐订单
	 */
	private void sendOrderingOrder()
	{
		// Before the first successful submit this validates and sends the order; afterwards the
		// same button only reopens the pay dialog, so this screen does not create a second order.
		if (issendok)
		{
			// A price that is null or not above zero is rejected, including the initial zero left
			// when calculation failed or has not returned yet.
			if (userPayPrice == null || PriceMaths.compare(userPayPrice, "0") != 1)
			{
				// 金额不大于0
				AndroidUtil.myToast(OrderConfirmActivity.this, getResources().getString(R.string.msg_order_price));
			} else
			{
				// Remarks longer than 100 characters are refused before any request is made.
				if (edit_remark.getText().toString().length() > 100)
				{
					AndroidUtil.myToast(OrderConfirmActivity.this, getResources().getString(R.string.msg_edit_bj));
				} else
				{
					// The loading dialog cannot be cancelled by the user; Bookdinnerhandler
					// dismisses it whatever the outcome.
					dialog = AndroidUtil.showLoadingDialog(OrderConfirmActivity.this, "订单提交中，请稍后...");
					dialog.setCancelable(false);
					mOrder.SendBookdinnerOrder(getBookdinnerOrderModel(), Bookdinnerhandler);
				}
			}

		} else
		{
			if (payOrderDialog != null)
			{
				payOrderDialog.show();
			}
		}
	}

	/**
	 * 提交预约订单
	 */
	private void sendBookingOrder()
	{
		// Appointments only check the remark length, since no price is calculated for type 2.
		if (edit_remark.getText().toString().length() > 100)
		{
			AndroidUtil.myToast(OrderConfirmActivity.this, getResources().getString(R.string.msg_edit_bj));
		} else
		{
			dialog = AndroidUtil.showLoadingDialog(OrderConfirmActivity.this, "订单提交中，请稍后...");
			dialog.setCancelable(false);
			mOrder.SendMyAppointmentOrder(getAppointmentOrderModel(), Appointmenthandler);
		}
	}

	/**
	 * 关闭所有Activity
	 */
	private void close()
	{
		// Finishes every activity collected by getdata, including this one.
		if (MainApplication.finish != null)
		{
			for (Activity c : MainApplication.finish)
			{
				c.finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getdata must run first because initTop, initLayout and initpublic branch on the type,
		// table, time and address position it loads.
		getdata();
		setContentView(R.layout.activity_shop_order);
		// 初始化标题
		initTop();
		// 加载联系人内容
		initLayout();
		// 加载list数据
		initpublic();
		// 初始化其他视图
		initOtherView();
		// Only dine-in ordering is priced by the server; other types bind the empty
		// orderProductList and keep the zero totals.
		if (type == 3)
		{
			getOrderPrice();
		} else
		{
			getYuYue();
		}
	}

	private void initOtherView()
	{
		tv_total_price = (TextView) findViewById(R.id.money_text);
		tv_discount_price = (TextView) findViewById(R.id.tv_discount_price);
		Button btn_ok = (Button) findViewById(R.id.send_msg);
		btn_ok.setOnClickListener(click);

	}

	/**
	 * 进入页面 计算商品优惠价格
	 */
	private void getOrderPrice()
	{
		// With no products no request is sent, so the totals stay at zero and sendOrderingOrder
		// will refuse to submit.
		if (!(productlist == null || productlist.size() == 0))
		{
			dialog = AndroidUtil.showLoadingDialog(OrderConfirmActivity.this, "正在计算订单金额中，请稍后...");
			dialog.setCancelable(false);
			dialog.show();
			mOrder.CalculateOrderPrice(sendCalcOrderModel(), Calculatehandler);
		} else
		{
			AndroidUtil.myToast(getApplicationContext(), "请先选好商品再提交");
		}

	}

	/**
	 * 遮掉手选菜肴时
	 */
	private void getYuYue()
	{
		// orderProductList is still empty here, so the list shows only its header and footer.
		list.setAdapter(new OrderProductAdapter(getApplicationContext(), orderProductList));
	}

	/**
	 * 数据
	 */
	private void getdata()
	{
		// Missing extras fall back to -1 for type, shopId and position, and to null for the name
		// and logo.
		type = getIntent().getIntExtra("type", -1);
		shopId = getIntent().getLongExtra("shopId", -1);
		shopName = getIntent().getStringExtra("shopName");
		position = getIntent().getIntExtra("position", -1);
		shopLogo = getIntent().getStringExtra("shopLogo");
		Dtime = GiveTimeSp.gettime(getApplicationContext()); // 获取
		// The booked time slot is stored per shop, so shopId has to be read before this call.
		time = Timesp.gettime(getApplicationContext(), shopId);
		shoptable = Tablesp.gettable(getApplicationContext());
		productlist = OrderProductSp.getProductes(this);

		// Each confirmation screen adds itself here so that close can finish the whole order flow
		// in one call.
		if (MainApplication.finish == null)
		{
			MainApplication.finish = new ArrayList<Activity>();
		}
		MainApplication.finish.add(this);

	}

	/**
	 * 初始化功能（类型）的加载
	 */
	private void initLayout()
	{
		// Expects AddressSp to return an address for this position; its linkman and telephone are
		// also sent with appointment and ordering requests.
		add = AddressSp.getaddress(getApplicationContext(), position);
		addrss_linearlayout = (LinearLayout) this.findViewById(R.id.addrss_linearlayout);
		View view = LayoutInflater.from(this).inflate(R.layout.view_shop_order, null);
		TextView delivery_addrss = (TextView) view.findViewById(R.id.delivery_addrss);
		take_delivery_name = (TextView) view.findViewById(R.id.take_delivery_name);
		take_delivery_phone = (TextView) view.findViewById(R.id.take_delivery_phone);
		take_delivery_addrss = (TextView) view.findViewById(R.id.take_delivery_addrss);
		// The delivery address applies only to takeout, so its label and value are hidden for
		// other types while the name and phone stay visible.
		if (type != 1)
		{
			delivery_addrss.setVisibility(View.GONE);
			take_delivery_addrss.setVisibility(View.GONE);
		}
		take_delivery_name.setText(add.linkman);
		take_delivery_phone.setText(add.telephone);
		take_delivery_addrss.setText(add.address);
		addrss_linearlayout.addView(view);
		addrss_linearlayout.setOnClickListener(click);

	}

	private void initpublic()
	{
		list = (ListView) findViewById(R.id.shop_order_list);
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_shoporder_header, null); // 填充header头
		TextView ShopName = (TextView) view.findViewById(R.id.shoporder_header_name);
		ShopName.setText(shopName);
		LinearLayout table = (LinearLayout) view.findViewById(R.id.table_msg); // 桌号view,提前的隐藏
		// The table row is hidden for takeout, and for the other types when no table was stored.
		if (type == 1)
		{
			table.setVisibility(View.GONE);
		} else
		{
			TextView table_numble = (TextView) view.findViewById(R.id.teble_numble); // 桌号view
			if (shoptable != null)
			{
				table_numble.setText(shoptable.tableName); // 设置桌号
			} else
			{
				table.setVisibility(View.GONE);
			}
		}
		LinearLayout order_time_layout = (LinearLayout) view.findViewById(R.id.order_time); // 预约时间view
		LinearLayout orderlayout = (LinearLayout) view.findViewById(R.id.order_layout); // 配送时间view
		LinearLayout defaultlayout = (LinearLayout) view.findViewById(R.id.default_layout); // 配送结束时间view

		TextView orderdate = (TextView) view.findViewById(R.id.shoporder_header_orderdate); // 配送时间--------时间
		TextView defaultdate = (TextView) view.findViewById(R.id.shoporder_header_defaultdate); // 配送结束时间--------时间
		TextView ordertime = (TextView) view.findViewById(R.id.shoporder_header_ordertime); // 配送时间--------时间
		TextView defaulttime = (TextView) view.findViewById(R.id.shoporder_header_defaulttime); // 配送结束时间--------时间
		// The time rows are shown even when time is null; in that case they keep the layout's
		// default text.
		order_time_layout.setVisibility(View.VISIBLE);
		orderlayout.setVisibility(View.VISIBLE);
		defaultlayout.setVisibility(View.VISIBLE);
		if (time != null)
		{
			orderdate.setText(time.date);
			ordertime.setText(time.time);
			// The end time is the booked time plus the shop's break duration for this order type.
			String[] sts = getBreakTime(time.date, time.time);
			defaultdate.setText(sts[0]);
			defaulttime.setText(sts[1]);

		}
		// Header and footer are added here before onCreate sets any adapter through
		// getOrderPrice's response or getYuYue.
		list.addHeaderView(view);
		View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_shoporder_footer, null); // 填充footer尾
		edit_remark = (EditText) v.findViewById(R.id.edit_remark); // 内容
		layout_price_rule = (LinearLayout) v.findViewById(R.id.layout_price_rule);// 最终价格及计算价格规则view
		list.addFooterView(v); // 添加尾view

	}

	// Builds a "yyyy-MM-dd:HH:mm" string and adds the booking break minutes for type 2 or the
	// ordering break minutes for type 3. For example, 18:30 with 90 break minutes gives a time
	// part of 20:00; for type 1 the time comes back unchanged.
	private String[] getBreakTime(String date, String time)
	{
		// 1970-01-01:00:00
		String ymd = date + ":" + time;
		String t = misec2string(getmillionseconds(ymd));
		if (type == 2)
		{
			t = misec2string(getmillionseconds(ymd) + BreakTimeSp.getBreakTimeBooking(this) * 60 * 1000L);
		} else if (type == 3)
		{
			t = misec2string(getmillionseconds(ymd) + BreakTimeSp.getBreakTimeOrder(this) * 60 * 1000L);
		}
		// For four-digit years the formatted value is 16 characters: the first 10 are the date,
		// index 10 is the colon separator, and the rest is HH:mm.
		String[] ts = { t.substring(0, 10), t.substring(11, t.length()) };
		return ts;
	}

	// Uses the same pattern that getmillionseconds parses, so the two convert back and forth.
	private String misec2string(long time)
	{
		Date d = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd:HH:mm");
		return sdf.format(d);
	}

	private void initTop()
	{
		Button juyiju_top_return = (Button) findViewById(R.id.juyiju_top_return);
		Button juyiju_top_in = (Button) findViewById(R.id.juyiju_top_in);

		// The type icon is sized to 30dp square in code, overriding its size from the layout.
		ViewGroup.LayoutParams Params = juyiju_top_in.getLayoutParams();
		Params.width = (int) DisplayMetricsUtils.dp2px(30, getApplicationContext());
		Params.height = (int) DisplayMetricsUtils.dp2px(30, getApplicationContext());
		juyiju_top_in.setLayoutParams(Params);
		juyiju_top_in.setVisibility(View.VISIBLE);
		juyiju_top_return.setText(getResources().getString(R.string.btn_text_orderok));
		juyiju_top_return.setOnClickListener(click);
		switch (type)
		{
			case 1:
			{
				juyiju_top_in.setBackgroundResource(R.drawable.icon_wai);
				break;
			}
			case 2:
			{
				juyiju_top_in.setBackgroundResource(R.drawable.icon_yu);
				break;
			}
			case 3:
			{
				juyiju_top_in.setBackgroundResource(R.drawable.icon_ding);
				break;
			}
		}
	}

	// Parses "yyyy-MM-dd HH:mm:ss"; if parsing fails the Calendar keeps the current time, so that
	// moment is returned instead of the booking time.
	@SuppressLint("SimpleDateFormat")
	private long str2mill(String str)
	{
		String dateTime = str;
		Calendar c = Calendar.getInstance();
		try
		{
			c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime));
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return c.getTimeInMillis();

	}

	// Turns each cart product into a Dishes entry holding only its id and quantity; the list must
	// not be null.
	private List<Dishes> food2food(List<Product> list)
	{
		List<Dishes> myfoods = new ArrayList<Dishes>();
		for (int i = 0; i < list.size(); i++)
		{
			Dishes d = new Dishes();
			d.amount = list.get(i).buycount;
			d.dishId = list.get(i).id;
			myfoods.add(d);
		}
		return myfoods;
	}

	// Needs add and time to be non-null; the table fields are sent only when a table was stored.
	private BookdinnerOrderModel getBookdinnerOrderModel()
	{

		BookdinnerOrderModel model = new BookdinnerOrderModel();
		if (shoptable != null)
		{
			model.tableId = shoptable.tableId;
			model.tableTypeId = shoptable.typeId;
			model.bookingNum = shoptable.tableSpace;

		}
		model.dishes = food2food(productlist);
		model.shopId = shopId;
		model.userBuyRemark = edit_remark.getText().toString();
		model.contactMan = add.linkman;
		model.contactPhone = add.telephone;
		// Seconds are appended so the string matches the pattern str2mill parses.
		model.bookingTime = str2mill(time.date + " " + time.time + ":00"); // 字符串转毫秒
		model.bookedtimeId = time.Id; // 时间区间id
		return model;
	}

	// Unlike the submit models, time may be null here, and bookingTime is then left unset; the
	// rule code lists come from OrderConst for the current type.
	private CalcOrderModel sendCalcOrderModel()
	{
		CalcOrderModel model = new CalcOrderModel();
		if (shoptable != null)
		{
			model.tableId = shoptable.tableId;
			model.tableTypeId = shoptable.typeId;
		}
		model.dishes = food2food(productlist);
		model.shopId = shopId;
		if (time != null)
		{
			model.bookingTime = str2mill(time.date + " " + time.time + ":00"); // 字符串转毫秒
		}
		model.productRuleCodeList = OrderConst.getProductRuleCodeList(type);
		model.shopRuleCodeList = OrderConst.getShopRuleCodeList(type);
		return model;
	}

	// Returns a one-item list holding "TAKEOUT" for type 1 and an empty list for any other type.
	private List<String> getProductRuleCodeList()
	{
		List<String> list = new ArrayList<String>();
		if (type == 1)
		{
			list.add("TAKEOUT");
		}
		return list;
	}

	private AppointmentOrderModel getAppointmentOrderModel()
	{
		AppointmentOrderModel model = new AppointmentOrderModel();
		if (shoptable != null)
		{
			model.tableId = shoptable.tableId;
			model.tableTypeId = shoptable.typeId;
			model.bookingNum = shoptable.tableSpace;

		}
		model.shopId = shopId;
		model.contactMan = add.linkman;
		model.contactPhone = add.telephone;
		model.userBuyRemark = edit_remark.getText().toString();
		model.bookingTime = str2mill(time.date + " " + time.time + ":00"); // 字符串转毫秒
		model.bookedtimeId = time.Id; // 时间区间id
		return model;
	}

	/**
	 * 清空当前提交内容到缓存
	 */
	private void cleardata()
	{
		// 订单记录的清理
		DataCleanManager.clearShopData(this);

	}

	// Back finishes this screen itself, and after a successful ordering submit it also closes
	// every registered activity; the event is still passed on to the superclass.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			if (!issendok)
			{
				close();
			}
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	// Confirmation dialog whose OK button finishes only this activity; Cancel just dismisses it.
	protected void dialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.msg_order_no_ok));
		builder.setTitle(getResources().getString(R.string.title_dailog));
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		});
		builder.create().show();
	}

	// Used for error 3000 and when the user is not logged in, and both buttons log out. Close also
	// clears local data and finishes every registered activity, while Cancel only clears stored
	// addresses and stays on this screen.
	protected void dialogNoload(int e, String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(MessageUtil.getErrorMsg(e, msg));
		builder.setTitle(getResources().getString(R.string.title_dailog));
		builder.setPositiveButton("关闭", new android.content.DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				LoginUtil.logout(OrderConfirmActivity.this);
				DataCleanManager.clearLocalData(OrderConfirmActivity.this);
				close();
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (dialog != null)
				{
					dialog.dismiss();
					LoginUtil.logout(OrderConfirmActivity.this);
					AddressSp.clear(OrderConfirmActivity.this);
				}
			}
		});
		builder.create().show();
	}

	// Builds the dialog offered after an ordering submit but does not show it. payOrder and
	// userPayPrice are read only when a button is pressed.
	private void initPayDialog()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_select_pay, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setTitle(getResources().getString(R.string.title_dailog));
		builder.setPositiveButton("马上付款", new android.content.DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface Dialog, int which)
			{
				if (payOrderDialog != null)
				{
					payOrderDialog.dismiss();
				}
				if (payOrder != null)
				{
					// OrderPayActivity takes a list of order-number lists, and this order
					// contributes one list holding its sub-order number; userPayPrice is passed
					// for both amount arguments.
					ArrayList<List<String>> orderNoLists = new ArrayList<List<String>>();
					List<String> orderNoList = new ArrayList<String>();
					orderNoList.add(payOrder.orderSubNo);
					orderNoLists.add(orderNoList);

					startActivity(OrderPayActivity.createIntent(OrderConfirmActivity.this, payOrder.orderId,
							payOrder.orderNo, shopName, orderNoLists, 0, userPayPrice, userPayPrice));
					close();
					finish();
				}

			}
		});
		builder.setNegativeButton("返回", new android.content.DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface Dialog, int which)
			{
				if (payOrderDialog != null)
				{
					payOrderDialog.dismiss();
				}
				// Returning from the pay dialog also ends the whole order flow rather than staying
				// on this screen.
				close();
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

			}
		});
		payOrderDialog = builder.create();
	}

	// Static so that the static sendUpView can reach it; onStart replaces it and onDestroy clears
	// it, and refresh requests are dropped while it is null.
	private static UIHandler UIhandler;

	@Override
	protected void onStart()
	{
		// A new handler is created on every start and a redraw is queued, so prices are reapplied
		// each time the screen becomes visible.
		UIhandler = new UIHandler();
		sendUpView();
		super.onStart();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Calculatehandler.doClose();
		if (UIhandler != null)
		{
			// Pending refresh messages are removed before the handler is cleared, so setPrice does
			// not run after the screen is destroyed.
			UIhandler.removeCallbacksAndMessages(null);
			UIhandler = null;
		}
		Appointmenthandler.doClose();
		Bookdinnerhandler.doClose();
		Takeouthandler.doClose();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

	}

	// Posts message 1 instead of calling setPrice directly, so the redraw runs on the main thread
	// where onStart created UIhandler; it does nothing when no handler exists.
	public static void sendUpView()
	{
		Message msg = new Message();
		msg.what = 1; // 刷新价格
		if (UIhandler != null)
		{
			UIhandler.sendMessage(msg);
		}
	}

	/**
	 * 设置原价，优惠价，配送价格，服务费，以及优惠规则
	 */
	private void setPrice()
	{
		// 商品总价
		tv_total_price.setText("" + userPayPrice);
		// The saving shown is what PriceMaths.dec derives from dishDiscountPrice and userPayPrice.
		// The label is set only when that value compares above zero; otherwise its previous text
		// stays.
		BigDecimal discountPrice = PriceMaths.dec(dishDiscountPrice, userPayPrice);
		if (PriceMaths.compare(discountPrice, "0") == 1)
		{
			tv_discount_price.setText("已优惠¥" + discountPrice);
		}
		// 组合商户优惠和全局优惠
		if ((orderShopPriceRuleModelList == null || orderShopPriceRuleModelList.size() == 0)
				&& (orderDsmPriceRuleModelList == null || orderDsmPriceRuleModelList.size() == 0))
		{
			layout_price_rule.setVisibility(View.GONE);
		} else
		{
			// Shop rules are listed before global rules.
			List<OrderPriceRuleModel> orderPriceRuleModelList = new ArrayList<OrderPriceRuleModel>();
			if (orderShopPriceRuleModelList != null && orderShopPriceRuleModelList.size() > 0)
			{
				orderPriceRuleModelList.addAll(orderShopPriceRuleModelList);
			}
			if (orderDsmPriceRuleModelList != null && orderDsmPriceRuleModelList.size() > 0)
			{
				orderPriceRuleModelList.addAll(orderDsmPriceRuleModelList);
			}
			setPriceRule(orderPriceRuleModelList);
		}
	}

	private void setPriceRule(List<OrderPriceRuleModel> orderPriceRuleModelList)
	{
		// Old rows are removed before rebuilding, so repeated refreshes do not duplicate them.
		if (orderPriceRuleModelList.size() == 0)
		{
			return;
		}
		layout_price_rule.removeAllViews();
		layout_price_rule.setVisibility(View.VISIBLE);
		for (OrderPriceRuleModel orderPriceRuleModel : orderPriceRuleModelList)
		{
			View view = LayoutInflater.from(this).inflate(R.layout.item_rule_price, null);
			TextView tv_rule_price = (TextView) view.findViewById(R.id.tv_rule_price);
			TextView tv_rule_name = (TextView) view.findViewById(R.id.tv_rule_name);
			// Negative amounts show the sign before the currency symbol, so -5 becomes "-¥5".
			if (PriceMaths.compare(orderPriceRuleModel.ruleAmount, "0") == -1)
			{
				tv_rule_price.setText("-¥" + orderPriceRuleModel.ruleAmount.toString().replace("-", ""));
			} else
			{
				tv_rule_price.setText("¥" + orderPriceRuleModel.ruleAmount);
			}
			tv_rule_name.setText(orderPriceRuleModel.ruleName);
			layout_price_rule.addView(view);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 111 is the voucher selection. The price is recalculated only when LoginUtil
		// reports voucher status 1, and no loading dialog is shown for it.
		if (requestCode == 111)
		{
			// 代金券使用
			if (LoginUtil.getVoucherStatus(this) == 1)
			{
				sendUpView();
				mOrder.CalculateOrderPrice(sendCalcOrderModel(), Calculatehandler);
			}
		}
	}

	private Calendar c;

	private void setReminder(boolean b, String orderNo, String shopName, long orderId, int nian, int yue, int ri,
			int shi, int fen)
	{
		// Calendar months are zero-based, so setMsm subtracts one. The PendingIntent request code
		// is the order id cast to int, so each order gets its own alarm; a later call for the same
		// id replaces its extras, or with b false cancels it.
		c = Calendar.getInstance();
		c.set(Calendar.YEAR, nian);
		c.set(Calendar.MONTH, yue);
		c.set(Calendar.DATE, ri);
		c.set(Calendar.HOUR_OF_DAY, shi);
		c.set(Calendar.MINUTE, fen);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, SMSReceiver.class);
		intent.setAction("com.zalrarex.action.ORDERSMS");
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("shopName", shopName);
		intent.putExtra("orderId", orderId);

		PendingIntent pi = PendingIntent.getBroadcast(this, (int) orderId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if (b)
		{
			am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
		} else
		{
			am.cancel(pi);
		}
	}

	// Reads the delivery time from Dtime and expects "yyyy-MM-dd" and "HH:mm". For example, month
	// 4 at 12:05 becomes month index 3, hour 12 and minute 5.
	private void setMsm(String orderNo, String shopName, long orderId)
	{
		// 年份为2999时不设置提醒
		String sd[] = Dtime.date.split("-");
		String st[] = Dtime.time.split(":");
		if (!sd[0].equals("2999"))
		{
			int nian = Integer.valueOf(sd[0]);
			int yue = Integer.valueOf(sd[1]) - 1;
			int ri = Integer.valueOf(sd[2]);
			int shi = Integer.valueOf(st[0]);
			int fen = Integer.valueOf(st[1]);
			setReminder(true, orderNo, shopName, orderId, nian, yue, ri, shi, fen);
		}
	}

	// Handles only message 1, which redraws prices from the current fields.
	private class UIHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 1)
			{
				setPrice();
			}
		}
	}

	// Page name reported to Umeng analytics in onResume and onPause.
	private String mPageName = "ShopOrderActivity";

	@Override
	protected void onPause()
	{
		super.onPause();
		/*-----------------------------umeng数据统计--------------------------*/
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		/*-----------------------------umeng数据统计--------------------------*/
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	// This class never attaches the activity itself as a listener; taps are handled by the
	// listener in click.
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.addrss_linearlayout:
				break;
		}
	}
}
