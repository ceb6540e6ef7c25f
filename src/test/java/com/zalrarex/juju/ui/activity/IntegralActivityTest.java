/*
 * Checks the points screens with the test login, which holds 320 points. The menu's three rows
 * must open the records, sharing and description screens in that order. On the sharing screen, a
 * first share adds 10 points and toasts success, while a repeated share leaves the balance
 * unchanged and shows no success toast.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** V12: the points menu, the points page where sharing earns points (once a day a platform), the description. */
@RunWith(AppRunner.class)
public class IntegralActivityTest {

	@Test
	public void menuOpensRecordsSharingAndDescription() {
		AppTest.loggedIn();
		IntegralActivity a = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		assertEquals("我的积分：320", ((TextView) a.findViewById(R.id.program_inte)).getText().toString());
		ViewGroup rows = (ViewGroup) a.findViewById(R.id.add_layout);
		Class<?>[] opens = { IntegralRecordActivity.class, IntegralMainActivity.class, IntegralDescriptionAcitivty.class };
		// Each click's intent is read and removed at once, so row i is matched against opens[i]
		// alone.
		for (int i = 0; i < 3; i++) {
			rows.getChildAt(i).performClick();
			assertEquals(opens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		IntegralDescriptionAcitivty d = Robolectric.buildActivity(IntegralDescriptionAcitivty.class).setup().get();
		assertEquals(d.getString(R.string.integral_info),
				((TextView) d.findViewById(R.id.juyiju_top_return)).getText().toString());
	}

	@Test
	public void sharingEarnsPointsOnceADay() {
		AppTest.loggedIn();
		IntegralMainActivity m = Robolectric.buildActivity(IntegralMainActivity.class).setup().get();
		AppTest.await(() -> LoginUtil.isGetIntefralLink(m));
		m.findViewById(R.id.btn_share).performClick();
		AppTest.await(() -> "330".equals(LoginUtil.getIntegral(m)));
		assertEquals(m.getString(R.string.share_integral_seccess), ShadowToast.getTextOfLatestToast());

		// The reset lets the final check see only the toasts that come from the second share.
		ShadowToast.reset();
		m.findViewById(R.id.btn_share).performClick();
		AtomicBoolean answered = new AtomicBoolean(); // the app's requests run one after another
		// A no-op queued on the serial executor behind the second share runs only after the tasks
		// queued before it. Once it has run, the share's request has had its turn and the balance
		// can be checked.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> answered.set(true));
		AppTest.await(answered::get);
		assertEquals("330", LoginUtil.getIntegral(m));
		assertFalse(ShadowToast.showedToast(m.getString(R.string.share_integral_seccess)));
	}
}
