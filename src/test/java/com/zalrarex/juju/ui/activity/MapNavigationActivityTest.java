/*
 * Drives the navigation screen under Robolectric against a simulated location fix. deviceAt sets
 * the fix as system properties, starts the location client and drains the main looper. The test
 * then opens the screen with a shop position and reads the map's overlays for the shop popup, the
 * two markers and the single route polyline. The walk and driving buttons each replace the route,
 * and relocating after a new fix redraws the markers and clears the route. The @After hook
 * restores the properties and LocalData's coordinates so later tests start from the default spot.
 */
package com.zalrarex.juju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.zalrarex.AppTest;
import com.zalrarex.R;
import com.zalrarex.juju.app.BaiduLocManager;
import com.zalrarex.testing.AppRunner;
import com.zalrarex.util.LocalData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** N4: the route from where the user is to a shop, driving and walking. */
@RunWith(AppRunner.class)
public class MapNavigationActivityTest {
	/**
	 * Assigned inside the test from the screen's MapView; route() and routePoints() read it, so it
	 * must be set before either helper is called.
	 */
	BaiduMap map;

	@After
	public void deviceBackToDefault() {
		System.clearProperty("juju.lat");
		System.clearProperty("juju.lng");
		// These coordinates equal the first pair passed to createIntent below, so each test starts
		// with LocalData back at that point.
		LocalData.latitude = 24.327128;
		LocalData.longitude = 109.415889;
	}

	/** The device has a fix at lat,lng. */
	private static void deviceAt(String lat, String lng) {
		System.setProperty("juju.lat", lat);
		System.setProperty("juju.lng", lng);
		// The client is started only after both properties are set, and the looper is drained so
		// the fix lands before the caller goes on.
		BaiduLocManager.mLocationClient.start();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Returns null when the map holds no polyline, which is how the await below detects a new
	 * route and how the check after relocating detects a cleared one.
	 */
	private Polyline route() {
		Polyline line = null;
		for (Overlay o : map.getOverlays())
			if (o instanceof Polyline) {
				// This fires when a second polyline turns up, so a route left behind when another
				// is drawn fails the test.
				assertEquals("one route at a time", null, line);
				line = (Polyline) o;
			}
		return line;
	}

	/**
	 * Gives each point as the "lat,lng" string ShopMapActivityTest.at builds. It needs a route on
	 * the map, because route() returning null would throw here.
	 */
	private List<String> routePoints() {
		List<String> r = new ArrayList<>();
		for (LatLng p : route().getPoints())
			r.add(ShopMapActivityTest.at(p));
		return r;
	}

	@Test
	public void routeRunsFromTheFixToTheShop() {
		deviceAt("24.330000", "109.420000");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The shop marker lands on the second pair (24.328128,109.416689), while the "me" marker
		// comes from the fix and not from the first pair.
		MapNavigationActivity nav = Robolectric.buildActivity(MapNavigationActivity.class,
				MapNavigationActivity.createIntent(a, 24.327128, 109.415889, 24.328128, 109.416689, "五星螺蛳粉",
						"柳州市城中区五星街12号", "0772-2811234")).setup().get();
		map = ((MapView) nav.findViewById(R.id.bmapView)).getMap();
		AppTest.await(() -> map.getInfoWindow() != null);
		View window = map.getInfoWindow().getView();
		assertEquals("五星螺蛳粉", ((TextView) window.findViewById(R.id.tv_navigation_title)).getText().toString());
		// Shop first, then the device's fix at 24.33,109.42.
		assertEquals(Arrays.asList("24.328128,109.416689", "24.330000,109.420000"), ShopMapActivityTest.markers(map)); // shop, me

		AppTest.tap(window.findViewById(R.id.btn_walk)); // the shop's popup: walking route, the popup closes
		AppTest.await(() -> route() != null);
		// The route starts at the fix and ends at the shop.
		assertEquals(Arrays.asList("24.330000,109.420000", "24.328128,109.416689"), routePoints());
		assertFalse(window.isShown());
		// Holding the walking line lets the await below tell the driving route apart from it;
		// route() would also fail if both stayed on the map.
		Polyline walking = route();
		nav.findViewById(R.id.btn_driving).performClick();
		AppTest.await(() -> route() != null && route() != walking);
		assertEquals(Arrays.asList("24.330000,109.420000", "24.328128,109.416689"), routePoints());

		// locate again after moving: the map is redrawn from the new fix
		deviceAt("24.340000", "109.430000");
		nav.findViewById(R.id.layout_location).performClick();
		assertEquals("正在为您定位...", ShadowToast.getTextOfLatestToast());
		AppTest.await(() -> ShopMapActivityTest.markers(map).equals(Arrays.asList("24.328128,109.416689", "24.340000,109.430000")));
		// A route drawn from the old fix must not survive the relocation.
		assertEquals(null, route()); // cleared with the old fix
		// This is the page's own walking button, distinct from the popup's btn_walk used above.
		nav.findViewById(R.id.btn_walking).performClick();
		AppTest.await(() -> route() != null);
		assertEquals(Arrays.asList("24.340000,109.430000", "24.328128,109.416689"), routePoints());
	}
}
