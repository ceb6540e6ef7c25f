/*
 * Sends advice as a logged-in user. An empty field gets the no-advice toast and sends nothing.
 * Typed text updates the remaining count, and once the server accepts it the success toast shows
 * and the page finishes. Blank content does reach the server, whose refusal text is shown as a
 * toast while the page stays open.
 */
package com.zalrarex.juju.ui.activity;

import static com.zalrarex.AppTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** U10: advice goes to the suggestion URL; the server's answer decides. */
@RunWith(AppRunner.class)
public class AdviceActivityTest {

	@Test
	public void sendsAdvice() {
		AppTest.loggedIn();
		AdviceActivity a = Robolectric.buildActivity(AdviceActivity.class).setup().get();
		EditText field = (EditText) a.findViewById(R.id.ed_advice);
		AppTest.tap(a.findViewById(R.id.tv_send));
		assertEquals(a.getString(R.string.msg_no_advice), ShadowToast.getTextOfLatestToast());
		field.setText("希望增加夜宵外卖");
		// The text has 8 characters and 256 − 8 = 248, so the counter counts down from 256.
		assertEquals("248字", ((TextView) a.findViewById(R.id.tv_remain_text_top)).getText().toString());
		AppTest.tap(a.findViewById(R.id.tv_send));
		// The send is answered asynchronously by the server, so the test waits for the finish
		// before reading the toast.
		await(a::isFinishing);
		assertEquals(a.getString(R.string.msg_advice_seccess), ShadowToast.getTextOfLatestToast());

		AdviceActivity b = Robolectric.buildActivity(AdviceActivity.class).setup().get();
		((EditText) b.findViewById(R.id.ed_advice)).setText("   "); // the server refuses blank content
		AppTest.tap(b.findViewById(R.id.tv_send));
		// This toast text comes from the server's answer, so the test waits for it rather than
		// asserting at once.
		await(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(b.isFinishing());
	}
}
