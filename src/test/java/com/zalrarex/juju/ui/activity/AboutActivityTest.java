/*
 * Checks the about screen's version line, its text, the dial intent from the phone row and the
 * agreement page that the agreement row starts. It then builds AboutUserRootActivity directly from
 * TITLE, URL and TAG extras, and builds PaymentActivity on its own. text reads a TextView's
 * current string. loaded asks the shadow WebView for the last URL it was told to load, so pages
 * are checked by URL, not by what they render.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** U11: the about pages: AboutActivity, the agreement or a message's page, the pay page. */
@RunWith(AppRunner.class)
public class AboutActivityTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String loaded(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.wv_content)).getLastLoadedUrl();
	}

	@Test
	public void aboutOpensTheAgreementAndDialsService() throws IOException {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("软件版本：1.0.0", text(a, R.id.tv_version_name));
		assertEquals(a.getString(R.string.app_about_content), text(a, R.id.tv_about));
		a.findViewById(R.id.layout_tel).performClick();
		// getNextStartedActivity removes the intent it returns, so the later call after the
		// agreement click gets the agreement intent, not this dial intent.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + a.getString(R.string.juyiju_service_tel_number), dial.getDataString());

		a.findViewById(R.id.layout_root).performClick();
		// Building the page from the intent the row really started checks the extras the about
		// screen passes, not ones made up by the test.
		AboutUserRootActivity agreement = Robolectric.buildActivity(AboutUserRootActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals(a.getString(R.string.title_register_root), text(agreement, R.id.tv_title));
		assertEquals("file:///android_asset/user_root.html", loaded(agreement));
		// The URL check alone would pass with a missing asset, so the test also opens the shipped
		// file and looks for the agreement heading.
		try (InputStream page = agreement.getAssets().open("user_root.html")) { // the app ships the page it loads
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
		}
	}

	@Test
	public void aMessagesPageAndThePayPage() {
		// The URL points at the in-process test server, but only the URL that the WebView was
		// asked to load is compared.
		String url = AppRunner.server().base() + "page/festival";
		Intent i = new Intent().putExtra("TITLE", "五星街美食节").putExtra("URL", url).putExtra("TAG", 1);
		AboutUserRootActivity page = Robolectric.buildActivity(AboutUserRootActivity.class, i).setup().get();
		assertEquals("五星街美食节", text(page, R.id.tv_title));
		assertEquals(url, loaded(page));

		PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		assertEquals(pay.getString(R.string.title_pay), text(pay, R.id.tv_title));
		pay.findViewById(R.id.layout_back).performClick();
		// Tapping the back row must finish the pay page.
		assertEquals(true, pay.isFinishing());
	}
}
