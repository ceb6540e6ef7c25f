/*
 * Reaches ShopMapActivity as a user does: MainActivity, the Nearby tab, then its map icon,
 * building the map screen from the intent that click starts. Markers are compared by their overlay
 * positions, formatted to six decimals, in the order they were added. The first marker is the
 * centre, then the shops within range. The setup method puts the device at HOME through LocalData.
 * The teardown method clears the juju.lat and juju.lng properties and puts LocalData back, because
 * the locate case changes both.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.app.BaiduLocManager;
import com.zalrarex.juju.ui.fragment.NearlyFragment;
import com.zalrarex.testing.AppRunner;
import com.zalrarex.util.LocalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** N3: the map of nearby shops, from the Nearby tab's map icon. */
@RunWith(AppRunner.class)
public class ShopMapActivityTest {
	/**
	 * HOME is the device position. SHOP1 lies within the range shown. SHOP3 and SHOP4 serve as new
	 * centres for long press and for locating.
	 */
	static final LatLng HOME = new LatLng(24.327128, 109.415889), SHOP1 = new LatLng(24.328128, 109.416689),
			SHOP3 = new LatLng(24.319128, 109.424889), SHOP4 = new LatLng(24.345128, 109.430889);
	ShopMapActivity m;
	BaiduMap map;

	@Before
	public void openFromNearby() {
		AppRunner.server().reset();
		LocalData.latitude = HOME.latitude;
		LocalData.longitude = HOME.longitude;
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.layout_nearly).performClick();
		// Lets the tab switch finish so NearlyFragment has its view before iv_map is looked up.
		ShadowLooper.idleMainLooper();
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f instanceof NearlyFragment)
				f.getView().findViewById(R.id.iv_map).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopMapActivity.class.getName(), i.getComponent().getClassName());
		m = Robolectric.buildActivity(ShopMapActivity.class, i).setup().get();
		map = ((MapView) m.findViewById(R.id.bmapView)).getMap();
	}

	@After
	public void deviceBackToDefault() {
		System.clearProperty("juju.lat");
		System.clearProperty("juju.lng");
		LocalData.latitude = HOME.latitude;
		LocalData.longitude = HOME.longitude;
	}

	/** A point as the tests write it. */
	static String at(LatLng p) {
		// Locale.US keeps '.' as the decimal separator whatever the default locale. HOME becomes
		// "24.327128,109.415889", and six decimals hide floating noise in the positions.
		return String.format(Locale.US, "%.6f,%.6f", p.latitude, p.longitude);
	}

	/** Where the map's markers stand, in the order they were added. */
	static List<String> markers(BaiduMap map) {
		List<String> r = new ArrayList<>();
		for (Overlay o : map.getOverlays())
			if (o instanceof Marker)
				r.add(at(((Marker) o).getPosition()));
		return r;
	}

	private void expectMarkers(LatLng... points) {
		List<String> want = new ArrayList<>();
		for (LatLng p : points)
			want.add(at(p));
		// If the wait gives up with an AssertionError, assertEquals runs once more so the failure
		// shows both lists.
		try {
			AppTest.await(() -> markers(map).equals(want));
		} catch (AssertionError e) {
			assertEquals(want, markers(map));
		}
	}

	private Marker markerAt(LatLng p) {
		for (Overlay o : map.getOverlays())
			if (o instanceof Marker && at(((Marker) o).getPosition()).equals(at(p)))
				return (Marker) o;
		// Fails at once when no marker stands at p.
		throw new AssertionError("no marker at " + at(p));
	}

	private String address() {
		return ((TextView) m.findViewById(R.id.tv_loc_address)).getText().toString();
	}

	@Test
	public void shopsInRangeAreMarkedAndOpenFromTheirWindow() {
		// The label shows the search radius in metres.
		assertEquals("268.25m范围内", ((TextView) m.findViewById(R.id.tv_trip)).getText().toString());
		expectMarkers(HOME, SHOP1); // 江滨火锅城 is 340 m off
		// Calls the map's marker listener directly, as a tap on SHOP1's marker would.
		map.getOnMarkerClickListener().onMarkerClick(markerAt(SHOP1));
		View window = map.getInfoWindow().getView();
		assertEquals("五星螺蛳粉", ((TextView) window.findViewById(R.id.tv_navigation_title)).getText().toString());
		assertEquals("柳州市城中区五星街12号", ((TextView) window.findViewById(R.id.tv_address)).getText().toString());
		AppTest.tap(window.findViewById(R.id.btn_shop));
		Intent shop = shadowOf(m).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(1L, shop.getBundleExtra("SHOPDETAIL").getLong("SHOPID"));
		// Opening the shop closes the info window.
		assertNull(map.getInfoWindow());

		map.getOnMarkerClickListener().onMarkerClick(markerAt(HOME)); // the centre opens nothing
		assertNull(map.getInfoWindow());
	}

	@Test
	public void longPressAndLocateMoveTheCentre() {
		expectMarkers(HOME, SHOP1);
		map.getOnMapLongClickListener().onMapLongClick(SHOP3);
		// The centre moves to the pressed point, and a shop there gives a second marker at the
		// same spot.
		expectMarkers(SHOP3, SHOP3);
		// The address line shows the reverse-geocoded point as "lat, lng".
		AppTest.await(() -> address().equals("24.319128, 109.424889")); // reverse geocoded

		System.setProperty("juju.lat", "24.345128"); // the device has moved and has a fix there
		System.setProperty("juju.lng", "109.430889");
		// Starts the location client and idles the looper so its report is delivered before locate
		// is pressed.
		BaiduLocManager.mLocationClient.start();
		ShadowLooper.idleMainLooper();
		m.findViewById(R.id.layout_location).performClick();
		assertEquals("正在为您定位...", ShadowToast.getTextOfLatestToast());
		// Locating recentres on the device's new position and marks the shop found there.
		expectMarkers(SHOP4, SHOP4);
		AppTest.await(() -> address().equals("24.345128, 109.430889"));
		// Locating also writes the position into LocalData, which the teardown method restores.
		assertEquals(Arrays.asList(24.345128, 109.430889), Arrays.asList(LocalData.latitude, LocalData.longitude));
	}
}
