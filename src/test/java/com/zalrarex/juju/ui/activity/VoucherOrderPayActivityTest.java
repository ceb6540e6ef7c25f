package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.http.api.impl.OrderImpl;
import com.zalrarex.http.api.impl.VoucherOrderImpl;
import com.zalrarex.http.api.param.SendTeamBuyOrderParam;
import com.zalrarex.http.api.param.VoucherOrderToCalcuParam;
import com.zalrarex.http.api.result.TeamBuyOrderBo;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.model.eleVoucher;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/** V5: paying a voucher order: the amounts from the server, a pay number, then the billing stand-in. */
@RunWith(AppRunner.class)
public class VoucherOrderPayActivityTest {

	/**
	 * Makes a request of the app's HTTP layer as its own tasks do, one after another on AsyncTask's serial
	 * executor (HttpClientMgr's one connection takes no overlapping requests).
	 */
	static <T> T call(Supplier<T> request) {
		AtomicReference<T> answer = new AtomicReference<>();
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				answer.set(request.get());
			} finally {
				done.set(true);
			}
		});
		AppTest.await(done::get);
		return answer.get();
	}

	/** A voucher order of n codes of activity 501 (17 yuan each), made as the buying screen makes it. */
	static TeamBuyOrderBo order(int n) {
		eleVoucher e = new eleVoucher();
		e.voucherId = 501L;
		e.amount = n;
		SendTeamBuyOrderParam p = new SendTeamBuyOrderParam();
		p.contactPhone = AppTest.MOBILE;
		p.shopId = 1L;
		p.eleVoucherList = Collections.singletonList(e);
		Result<TeamBuyOrderBo> r = call(() -> new OrderImpl().sendTeamBuyOrder(p));
		if (r.body == null)
			throw new AssertionError(r.state + " " + r.msg);
		return r.body;
	}

	/** A voucher order of n codes, paid: a pay number from the server, then the platform's notice. */
	static TeamBuyOrderBo paidOrder(int n) {
		TeamBuyOrderBo o = order(n);
		VoucherOrderToCalcuParam p = new VoucherOrderToCalcuParam();
		p.orderId = o.orderId;
		p.orderNo = o.orderNo;
		AppRunner.server().payNotify(call(() -> new VoucherOrderImpl().AddVoucherOrderToPay(p)).body.elePayOrderNo, "alipay");
		return o;
	}

	@Test
	public void showsAmountsAndPaysThroughAlipay() {
		AppTest.loggedIn();
		TeamBuyOrderBo o = order(2);
		Intent in = VoucherOrderPayActivity.createIntent(RuntimeEnvironment.getApplication(), o.orderId, o.orderNo,
				o.shopName, 1);
		ActivityController<VoucherOrderPayActivity> c = Robolectric.buildActivity(VoucherOrderPayActivity.class, in)
				.setup();
		VoucherOrderPayActivity a = c.get();
		TextView ok = (TextView) a.findViewById(R.id.btn_ok);
		AppTest.await(() -> ok.getText().toString().contains("34"));
		assertEquals("确认支付（34.00元）", ok.getText().toString());
		assertEquals("34.00元", ((TextView) a.findViewById(R.id.tv_dish_price)).getText().toString());
		assertEquals("五星螺蛳粉", ((TextView) a.findViewById(R.id.tv_shop_name)).getText().toString());

		ok.performClick();
		AppTest.await(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		c.pause().resume();
		PayTask.setTestResult("resultStatus={9000};memo={};result={}");
		ok.performClick();
		AppTest.await(() -> "支付成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(PaySeccessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
