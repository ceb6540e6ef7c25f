package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.zalrarex.R;
import com.zalrarex.juju.ui.fragment.MainFragment;
import com.zalrarex.juju.ui.fragment.NearlyFragment;
import com.zalrarex.juju.ui.fragment.OrderFragment;
import com.zalrarex.juju.ui.fragment.UserInfoFragment;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** H1: the app starts on the home tab, the four tabs switch, and back twice leaves. */
@RunWith(AppRunner.class)
public class MainActivityTest {

	private static Fragment shown(MainActivity a) {
		Fragment visible = null;
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f != null && !f.isHidden()) {
				assertEquals("one tab at a time", null, visible);
				visible = f;
			}
		}
		return visible;
	}

	private static void tap(MainActivity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startsOnHomeAndSwitchesTabs() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown(a) instanceof MainFragment);
		tap(a, R.id.layout_nearly);
		assertTrue(shown(a) instanceof NearlyFragment);
		tap(a, R.id.layout_order);
		assertTrue(shown(a) instanceof OrderFragment);
		tap(a, R.id.layout_userinfo);
		assertTrue(shown(a) instanceof UserInfoFragment);
		tap(a, R.id.layout_main);
		assertTrue(shown(a) instanceof MainFragment);
		assertEquals(a.getResources().getColor(R.color.red_text_color), a.tv_main.getCurrentTextColor());
	}

	@Test
	public void backTwiceLeaves() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(a.getString(R.string.msg_exit_app), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}
}
