package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.model.Product;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Walks the ordering screens as the app joins them: each step starts the intent the last one started. */
public final class Flow {
	/** Opens the screen that from has just started, checking it is cls. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** ShopDetailActivity for a shop, once its buttons are set up from shop/get_shopInfo_byId. */
	static ShopDetailActivity shop(long shopId) {
		ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class,
				ShopDetailActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), shopId, 0)).setup().get();
		AppTest.await(() -> field(a, "shopName") != null);
		return a;
	}

	/** A button of ShopDetailActivity's header (iv_order, iv_appointment, iv_takeout), tapped. */
	static void tapShop(ShopDetailActivity a, String button) {
		AppTest.tap((android.view.View) field(a, button));
		ShadowLooper.idleMainLooper();
	}

	static Object field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The cart once its dishes are listed. */
	static SelectProductActivity cart(Activity from) {
		SelectProductActivity a = next(from, SelectProductActivity.class);
		AppTest.await(() -> grid(a) != null && grid(a).getAdapter() != null && grid(a).getAdapter().getCount() > 0);
		return a;
	}

	static GridView grid(SelectProductActivity a) {
		return (GridView) a.findViewById(R.id.selectfood_list);
	}

	/** Taps + (or -) on the dish row of that name, as the grid shows it now (scrolled to it, as a user would). */
	static void tap(SelectProductActivity a, String dish, int button) {
		GridView g = grid(a);
		ListAdapter ad = g.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			if (dish.equals(((Product) ad.getItem(i)).dishName)) {
				int position = i;
				if (AppTest.row(g, position) == null)
					g.setSelection(position);
				AppTest.tap(AppTest.attachedRow(g, position).findViewById(button));
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no row " + dish);
	}

	/** Taps the row at position as the list or grid shows it: attached, shown and laid out with a size. */
	static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(AppTest.shown(AppTest.attachedRow(list, position)), position, list.getItemIdAtPosition(position));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * SetAddressActivity, as from has just started it: the contact typed into its form when the user
	 * has no address yet (else the default one), then its reminder-time dialog when it shows one.
	 */
	static OrderConfirmActivity contact(Activity from, String name) {
		SetAddressActivity a = next(from, SetAddressActivity.class);
		AppTest.await(() -> field(a, "list") != null);
		((android.widget.EditText) a.findViewById(R.id.edit_sex)).setText(name);
		AppTest.tap(a.findViewById(R.id.seting_ok));
		android.app.Dialog time = (android.app.Dialog) field(a, "dialog");
		AppTest.await(() -> shadowOf(a).peekNextStartedActivity() != null || time != null && time.isShowing());
		if (shadowOf(a).peekNextStartedActivity() == null)
			AppTest.tap(time.findViewById(R.id.dialog_ok));
		return next(a, OrderConfirmActivity.class);
	}

	/** The orders the server holds now, oldest first, as order/get_order_info shows them. */
	static com.google.gson.JsonArray orders() {
		return com.google.gson.JsonParser.parseString(com.zalrarex.testing.AppRunner.server().orders()).getAsJsonArray();
	}

	/**
	 * AppTest.loggedIn from a logged-out app: the login kept from an earlier test would otherwise end
	 * its wait before the new session (of the reset server) arrives.
	 */
	public static void loggedIn() {
		com.zalrarex.juju.sharedpreferences.LoginUtil.logout(org.robolectric.RuntimeEnvironment.getApplication());
		AppTest.loggedIn();
	}
}
