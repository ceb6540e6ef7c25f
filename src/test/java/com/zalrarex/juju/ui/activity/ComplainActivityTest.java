/*
 * Places a takeout order that the shop has already sent, backdates its send time on the server,
 * and opens its detail page. The detail page's complaint button is then expected to show and to
 * start ComplainActivity. There the empty-field toast, the 256-character cap with its tip toast
 * and the remaining count are checked. Last comes the submit, which must finish the page and leave
 * a suggestion with the text, the fixed title and the user's phone in the test server's records.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.util.OrderConst;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** M7: a complaint about a takeout order still not received half an hour after it was sent. */
@RunWith(AppRunner.class)
public class ComplainActivityTest {

	@Test
	public void complainsAboutALateTakeout() {
		AppTest.loggedIn();
		Orders.Placed o = Orders.takeout(2).shop(OrderConst.ORDER_ALREADY_SEND);
		// the courier left 40 minutes ago
		ReflectionHelpers.setField(o.onServer(), "endTime", System.currentTimeMillis() - 40 * 60000L);
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
				OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), o.id, o.no, 1)).setup().get();
		// The button depends on order details that arrive asynchronously, so the test waits until
		// it is visible.
		AppTest.await(() -> d.findViewById(R.id.tv_advice) != null && d.findViewById(R.id.tv_advice).getVisibility() == View.VISIBLE);
		AppTest.tap(d.findViewById(R.id.tv_advice));
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(ComplainActivity.class.getName(), i.getComponent().getClassName());

		ComplainActivity a = Robolectric.buildActivity(ComplainActivity.class, i).setup().get();
		AppTest.tap(a.findViewById(R.id.tv_send));
		assertEquals(a.getString(R.string.msg_no_advice), ShadowToast.getTextOfLatestToast());

		EditText text = (EditText) a.findViewById(R.id.ed_advice);
		// 300 copies of one character go in, but the field keeps 256 and shows the tip toast.
		text.setText(new String(new char[300]).replace('\0', '慢'));
		assertEquals(256, text.getText().length());
		assertEquals(a.getString(R.string.msg_advice_tip), ShadowToast.getTextOfLatestToast());
		text.setText("外卖下单后一个多小时还没送到");
		// The text has 14 characters, and 256 − 14 = 242.
		assertEquals("242字", ((TextView) a.findViewById(R.id.tv_remain_text_top)).getText().toString());
		AppTest.tap(a.findViewById(R.id.tv_send));
		AppTest.await(() -> a.getString(R.string.msg_complain_seccess).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());

		// The test server's recorded suggestions are read by reflection, and the last one is the
		// complaint just sent.
		List<Map<String, Object>> held = ReflectionHelpers.getField(ReflectionHelpers.getField(AppRunner.server(), "api"),
				"suggestions");
		Map<String, Object> s = held.get(held.size() - 1);
		assertEquals("外卖下单后一个多小时还没送到", s.get("Content"));
		assertEquals("外卖申诉", s.get("Title"));
		assertEquals(AppTest.MOBILE, s.get("Phone"));
	}
}
