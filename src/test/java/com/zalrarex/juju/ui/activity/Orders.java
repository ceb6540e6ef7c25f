package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;

import com.zalrarex.http.api.param.AppointmentOrderParam;
import com.zalrarex.http.api.param.BookdinnerOrderParam;
import com.zalrarex.http.api.param.OrderDetailParam;
import com.zalrarex.http.api.param.OrderPayInfoParam;
import com.zalrarex.http.api.param.TakeoutOrderParam;
import com.zalrarex.http.api.result.AppointmentOrderBo;
import com.zalrarex.http.api.result.OrderDetailBo;
import com.zalrarex.http.api.result.SubmitOrderBo;
import com.zalrarex.http.utils.GsonUtil;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.model.Dishes;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.testing.AppRunner;
import com.zalrarex.util.Const;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

/**
 * Places orders as the app's confirm screens do: the app's own request bodies, posted to the same order paths
 * with the logged-in session. A connection of its own, since the app's single-connection client may be busy.
 */
public final class Orders {

	static <T> Result<T> post(String path, Object param, Class<T> body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(Const.JUYIJU_URL + path).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			c.setRequestProperty("Cookie", "JSSESSION=" + LoginUtil.getSession(RuntimeEnvironment.getApplication()));
			try (OutputStream out = c.getOutputStream()) {
				out.write(GsonUtil.toJson(param).getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				return Result.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), body);
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** An order's id and number, as the server gave them. */
	public static final class Placed {
		public final long id;
		public final String no;

		Placed(long id, String no) {
			this.id = id;
			this.no = no;
		}

		/** The shop's side: sets the order's status (OrderConst codes). */
		public Placed shop(int status) {
			AppRunner.server().shopSetOrderStatus(id, status);
			return this;
		}

		/** Pays the unpaid sub-orders online: the pay number, then the platform's notice. */
		public Placed pay() {
			OrderPayInfoParam p = new OrderPayInfoParam();
			p.orderId = id;
			p.orderNo = no;
			p.subOrderNoList = new ArrayList<String>();
			Result<String> r = post("order/add_order_pay_info", p, String.class);
			assertEquals(r.msg, 200, r.state);
			AppRunner.server().payNotify(r.body, "alipay");
			return this;
		}

		/** A field of the order as the server holds it (read in place: the app's client may be busy). */
		public <T> T held(String field) {
			return ReflectionHelpers.getField(onServer(), field);
		}

		/** The server's own record of the order. */
		public Object onServer() {
			Object api = ReflectionHelpers.getField(AppRunner.server(), "api");
			java.util.Map<Long, Object> orders = ReflectionHelpers.getField(api, "orders");
			return orders.get(id);
		}

		/** The first sub-order's pay state as the server holds it. */
		public int subPayType() {
			List<Object> subs = held("subs");
			return ReflectionHelpers.getField(subs.get(0), "payType");
		}

		/** The order as the server gives it to the app. */
		public OrderDetailBo detail() {
			OrderDetailParam p = new OrderDetailParam();
			p.orderId = id;
			p.orderNo = no;
			Result<OrderDetailBo> r = post("order/get_order_info", p, OrderDetailBo.class);
			assertEquals(r.msg, 200, r.state);
			return r.body;
		}
	}

	static List<Dishes> dishes(long... idAmount) {
		List<Dishes> l = new ArrayList<Dishes>();
		for (int i = 0; i < idAmount.length; i += 2) {
			Dishes d = new Dishes();
			d.dishId = idAmount[i];
			d.amount = (int) idAmount[i + 1];
			l.add(d);
		}
		return l;
	}

	/** A dine-in order at shop 1 (2 招牌螺蛳粉 and 1 酸梅汤), at a table when tableId > 0. */
	public static Placed dineIn(long tableId) {
		BookdinnerOrderParam p = new BookdinnerOrderParam();
		p.shopId = 1;
		p.tableId = tableId;
		p.bookingTime = System.currentTimeMillis() + 3600000L;
		p.contactMan = "张三";
		p.contactPhone = "13800138000";
		p.dishes = dishes(1001, 2, 1006, 1);
		Result<SubmitOrderBo> r = post("order/add_ordering_order", p, SubmitOrderBo.class);
		assertEquals(r.msg, 200, r.state);
		return new Placed(r.body.orderId, r.body.orderNo);
	}

	/** A table booking at shop 1 for tomorrow. */
	public static Placed booking() {
		AppointmentOrderParam p = new AppointmentOrderParam();
		p.shopId = 1;
		p.bookingTime = System.currentTimeMillis() + 86400000L;
		p.bookingNum = 4;
		p.contactMan = "张三";
		p.contactPhone = "13800138000";
		Result<AppointmentOrderBo> r = post("order/add_booking_order", p, AppointmentOrderBo.class);
		assertEquals(r.msg, 200, r.state);
		return new Placed(r.body.orderId, r.body.orderNo);
	}

	/** A takeout order at shop 1; payType 1 online, 2 cash on delivery. */
	public static Placed takeout(int payType) {
		TakeoutOrderParam p = new TakeoutOrderParam();
		p.shopId = 1;
		p.payType = payType;
		p.address = "柳州市城中区五星街1号";
		p.contactMan = "张三";
		p.contactPhone = "13800138000";
		p.bookingTime = System.currentTimeMillis() + 3600000L;
		p.dishes = dishes(1001, 2);
		Result<SubmitOrderBo> r = post("order/add_takeout_order", p, SubmitOrderBo.class);
		assertEquals(r.msg, 200, r.state);
		return new Placed(r.body.orderId, r.body.orderNo);
	}
}
