/*
 * Claims the new-user red packet with btn_get, then waits until LoginUtil's stored points read
 * "330". It checks the stored voucher and status, that an SMS share went out with the register
 * link and ends with the getIntegralLing text, and that a one-digit countdown shows before the
 * activity finishes itself.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;

/** V1: the new-user red packet, then sharing the register link for points, a countdown and the page closes. */
@RunWith(AppRunner.class)
public class VoucherActivityTest {

	@Test
	public void claimsThenSharesForPointsAndCloses() {
		AppTest.loggedIn();
		VoucherActivity a = Robolectric.buildActivity(VoucherActivity.class).setup().get();
		a.findViewById(R.id.btn_get).performClick();
		// The points change last, after claiming and sharing, so waiting on them covers both
		// steps.
		AppTest.await(() -> "330".equals(LoginUtil.getIntegral(a)));
		// showedToast looks through all toasts, because the share toast comes after "领取成功".
		assertTrue(ShadowToast.showedToast("领取成功"));
		assertEquals("10.00", LoginUtil.getVoucher(a));
		assertEquals(1, LoginUtil.getVoucherStatus(a));
		assertEquals(a.getString(R.string.share_integral_seccess), ShadowToast.getTextOfLatestToast());
		Platform sms = ShareSDK.getPlatform(ShortMessage.NAME);
		// Takes the latest SMS share's text.
		String text = (String) sms.shared.get(sms.shared.size() - 1).toMap().get("text");
		assertTrue(text, text.endsWith(LoginUtil.getIntegralLing(a)) && text.contains("share/register?inviter="));
		AppTest.await(() -> a.findViewById(R.id.count_down_layout).getVisibility() == View.VISIBLE);
		// The countdown shows a single digit.
		assertTrue(((TextView) a.findViewById(R.id.tv_count_down)).getText().length() == 1);
		AppTest.await(a::isFinishing);
	}
}
