/*
 * Tests for rating a finished order. One runs the whole path from the order detail's rate button
 * through stars, remark, a dish like, a camera photo, album picks, deleting a photo and sending,
 * then inspects the appraisal and uploaded files kept by the test server. The other checks the
 * refusals in the order the send button raises them. SendRateActivity.mDataList is a static list
 * of chosen photos shared with the chooser and zoom activities, so each test clears it before
 * building the activity. The helpers write real JPEG files, fill the MediaStore, read private
 * fields by reflection and tap photo-grid cells.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.model.vo.OrderDetailVo;
import com.zalrarex.juju.ui.popup.PopupWindows;
import com.zalrarex.util.OrderConst;
import com.zalrarex.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/** M5: rating a finished order with stars, text, dish likes and photos (camera and album), uploaded and sent. */
@RunWith(AppRunner.class)
public class SendRateActivityTest {

	/** A photo file as the camera or the album holds it. */
	static void photo(File f) throws IOException {
		// mkdirs is needed because the camera path or a MediaStore data path may sit in
		// directories that do not yet exist. A 64x48 red JPEG at quality 90 gives a non-empty
		// file, which the upload check at the end relies on.
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** The phone's album (MediaStore) with n photos. */
	static void album(Context on, int n) throws IOException {
		// Each insert returns a row Uri whose DATA column is the path the store assigned; the file
		// is then written there, so the chooser finds a real image behind every row.
		for (int i = 0; i < n; i++) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, "a" + i + ".jpg");
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			Uri u = on.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
			try (Cursor c = on.getContentResolver().query(u, new String[] { MediaStore.Images.Media.DATA }, null, null,
					null)) {
				c.moveToFirst();
				photo(new File(c.getString(0)));
			}
		}
	}

	static <T> T field(Object o, String name) {
		return ReflectionHelpers.getField(o, name);
	}

	/** Taps a cell of the photo grid: the "+" cell opens the add-photo popup. */
	static View tapCell(SendRateActivity a, int position) {
		// getView builds a fresh cell for the position, and performItemClick fires the grid's
		// listener as a tap would. The popup returned is the application's latest one. Photo cells
		// start an activity instead of opening the popup, and callers ignore the result for them.
		GridView g = field(a, "sendrate_gridview");
		g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p == null ? null : p.getContentView();
	}

	/**
	 * The argument order (overall, environment, service, taste) matches the server fields compared
	 * at the end of the first test.
	 */
	static void rate(SendRateActivity a, int star, int environment, int service, int taste) {
		((RatingBar) field(a, "star_room_ratingbar")).setRating(star);
		((RatingBar) field(a, "around_room_ratingbar")).setRating(environment);
		((RatingBar) field(a, "service_room_ratingbar")).setRating(service);
		((RatingBar) field(a, "flavor_room_ratingbar")).setRating(taste);
	}

	@Test
	public void ratesAFinishedOrderWithPhotos() throws Exception {
		AppTest.loggedIn();
		Orders.Placed o = Orders.dineIn(0).shop(OrderConst.ORDER_FINISH);
		ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class,
				OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), o.id, o.no, 1)).setup();
		OrderDetailActivity d = detail.get();
		AppTest.await(() -> d.findViewById(R.id.layout_btn_rate).getVisibility() == View.VISIBLE);
		d.findViewById(R.id.layout_btn_rate).performClick();
		// Cleared because the list is static and an earlier test may have left photos in it.
		SendRateActivity.mDataList.clear();
		SendRateActivity a = Robolectric.buildActivity(SendRateActivity.class,
				shadowOf(d).getNextStartedActivity()).setup().get();

		rate(a, 5, 2, 4, 3);
		((EditText) field(a, "ed_rate")).setText("汤底很正，酸笋够味");
		ListView dishes = field(a, "dish_list_view");
		// Row 0 is the header holding the photo grid, so dish rows start at position 1.
		dishes.setSelection(2); // row 0 is the header: scrolled to the second dish as the list shows it
		AppTest.tap(AppTest.attachedRow(dishes, 2).findViewById(R.id.rate_dish_isPraise));
		dishes.setSelection(0); // back up to the photo grid in the header
		// Scrolling back and waiting until position 0 is first makes the header's photo grid
		// attached before its cells are tapped.
		AppTest.await(() -> dishes.getFirstVisiblePosition() == 0);

		// a photo from the camera
		tapCell(a, 0).findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No camera runs here: the test writes the file where PopupWindows.path points, then
		// delivers RESULT_OK, and the activity adds that one photo.
		photo(new File(PopupWindows.path));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(1, SendRateActivity.mDataList.size());

		// four more from the album: the fifth pick is refused
		album(a, 5);
		tapCell(a, 1).findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		ImageChooseActivity c = Robolectric.buildActivity(ImageChooseActivity.class, pick).setup().get();
		GridView g = (GridView) c.findViewById(R.id.gridview);
		for (int i = 0; i < 5; i++)
			g.performItemClick(null, i, i);
		assertEquals("最多选择4张图片", ShadowToast.getTextOfLatestToast());
		c.findViewById(R.id.finish_btn).performClick();
		// The chooser was built on its own, so its finish does not return to the rating page; the
		// result is delivered by hand with the OPEN_PICABLE code.
		shadowOf(a).receiveResult(pick, ImageChooseActivity.OPEN_PICABLE, null);
		assertEquals(5, SendRateActivity.mDataList.size());
		// At five photos the adapter count equals the list size, with no add cell.
		assertEquals("no \"+\" cell at five", 5, ((GridView) field(a, "sendrate_gridview")).getAdapter().getCount());

		// one is looked at and deleted
		tapCell(a, 2);
		ImageZoomActivity z = Robolectric.buildActivity(ImageZoomActivity.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
		z.findViewById(R.id.photo_bt_del).performClick();
		assertEquals(4, SendRateActivity.mDataList.size());

		a.findViewById(R.id.btn_send).performClick();
		AppTest.await(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());

		// The test server's api object keeps appraisals in arrival order, so the last one is this
		// send.
		List<Object> appraisals = field(field(AppRunner.server(), "api"), "appraisals");
		Object r = appraisals.get(appraisals.size() - 1);
		assertEquals(o.id, (long) field(r, "orderId"));
		assertArrayEquals(new int[] { 5, 2, 4, 3 }, new int[] { field(r, "overall"), field(r, "environment"),
				field(r, "service"), field(r, "taste") });
		assertEquals("汤底很正，酸笋够味", field(r, "remark"));
		List<Object> liked = field(r, "dishes");
		assertEquals(2, liked.size());
		assertEquals(true, field(liked.get(0), "praise"));
		assertEquals(false, field(liked.get(1), "praise"));
		List<String> pics = field(r, "pics");
		Map<String, byte[]> stored = field(AppRunner.server(), "files");
		assertEquals(4, pics.size());
		// Stored file keys have no leading slashes, so they are stripped from each returned path;
		// every path must map to non-empty bytes.
		for (String p : pics)
			assertTrue(p, stored.get(p.replaceFirst("^/+", "")).length > 0);

		// Pausing and resuming the detail page reloads the order, and once rated the rate button
		// is hidden.
		detail.pause().resume();
		AppTest.await(() -> d.findViewById(R.id.layout_btn_rate).getVisibility() == View.GONE);
	}

	@Test
	public void refusesEmptyTextEmojiZeroStarsOfflineAndAnOpenOrder() {
		AppTest.loggedIn();
		// The order is a dine-in order that is not finished, opened straight through createIntent
		// with a hand-built OrderDetailVo instead of from the detail page.
		Orders.Placed o = Orders.dineIn(0);
		OrderDetailVo vo = new OrderDetailVo();
		vo.id = o.id;
		vo.orderNo = o.no;
		vo.orderType = "3";
		vo.shopName = "五星螺蛳粉";
		SendRateActivity.mDataList.clear();
		SendRateActivity a = Robolectric.buildActivity(SendRateActivity.class,
				SendRateActivity.createIntent(RuntimeEnvironment.getApplication(), vo, 0)).setup().get();
		EditText text = field(a, "ed_rate");
		View send = a.findViewById(R.id.btn_send);

		send.performClick();
		assertEquals("请输入评论哟！", ShadowToast.getTextOfLatestToast());
		// The text ends with a surrogate pair, an emoji, which the send check refuses.
		text.setText("好吃\uD83D\uDE00");
		send.performClick();
		assertEquals("评论内容暂时不支持表情符号！", ShadowToast.getTextOfLatestToast());
		text.setText("好吃");
		rate(a, 3, 3, 3, 3);
		// Only taste is zero, so only taste is named in the refusal.
		rate(a, 3, 3, 3, 0);
		send.performClick();
		assertEquals("口味不能为0！", ShadowToast.getTextOfLatestToast());
		// With two zero ratings, both are named, environment before taste, joined by a comma.
		rate(a, 3, 0, 3, 0);
		send.performClick();
		assertEquals("环境,口味不能为0！", ShadowToast.getTextOfLatestToast());

		rate(a, 3, 3, 3, 3);
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Both the active network and the Wi-Fi info are cleared, so either check reports offline.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		send.performClick();
		assertEquals(a.getString(R.string.msg_unnetwork_connected), ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);

		send.performClick();
		// Local checks pass here; the refusal comes from the server because the order is not
		// finished, and the page stays open.
		AppTest.await(() -> "订单完成后才能评价".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!a.isFinishing());
	}
}
