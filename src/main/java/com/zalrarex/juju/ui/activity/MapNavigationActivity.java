/*
 * Shows a shop's location on a Baidu map next to the user's position and plans a driving or
 * walking route between the two. createIntent packs the start and end coordinates and the shop
 * details into a bundle, and getIntentData unpacks it in onCreate before the views are built.
 * onCreate starts the shared location client and asks BaiduLocManager to send a fix to myHandler.
 * The handler then sets the start point, draws both markers and the shop popup, creates a route
 * search and wires the map listeners. Route buttons remove the previous route overlay and start a
 * search, and the result listener draws the first returned route.
 */
package com.zalrarex.juju.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zalrarex.R;
import com.zalrarex.juju.app.BaiduLocManager;
import com.zalrarex.juju.model.Location;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.LocalData;

/**
 * 地图导航界面
 *
 */
public class MapNavigationActivity extends Activity implements View.OnClickListener{
	/**
	 * BundleName is the extra key under which createIntent stores the bundle; the other constants
	 * are keys inside that bundle, shared by createIntent and getIntentData, so a key changed in
	 * one must change in both.
	 */
	private static String BundleName = "NAVIGATION";
	private static String StartLatitude = "StartLatitude";
	private static String StartLongitude = "StartLongitude";
	private static String EndLatitude = "EndLatitude";
	private static String EndLongitude = "EndLongitude";
	private static String ShopName = "ShopName";
	private static String Address = "Address";
	private static String Tel = "TEL";
	
	/**
	 * Inflated once in initPopview and reused by every InfoWindow shown in initOverlay and the
	 * marker click listener.
	 */
	public View popView;
	private TextView tv_navigation_title,tvTrip, tv_address;
	private Button btn_drive, btn_walk, btn_back;
	private RelativeLayout layout_back;
	private LinearLayout layout_address, layout_location;
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient;
	private Marker mMarker;
	/**
	 * Stays null until initOverlay runs, which happens only after myHandler handles a location
	 * message; routeOnClick skips the search while it is null.
	 */
	private RoutePlanSearch mSearch = null;

	private LatLng startLatLng, endLatLng;
	private PlanNode startNode, endNode;
	/**
	 * Holds the last drawn route so the next search can remove it from the map before another
	 * route is drawn.
	 */
	private OverlayManager routeOverlay = null;

	/**
	 * Both descriptors are created with the activity and recycled in onDestroy after the map view
	 * is destroyed.
	 */
	private BitmapDescriptor bdCurrent = BitmapDescriptorFactory.fromResource(R.drawable.fuwu_icon2); // 当前位置的图标
	private BitmapDescriptor bdShop = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding); // 店铺位置的图标
	
	/**
	 * These zero defaults remain when the intent carries no bundle.
	 */
	private double startLatitude = 0, startLongitude = 0, endLatitude = 0, endLongitude = 0;
	private String shopName = "", address = "", tel = "";
	
	private String mPageName = "MapNavigationActivity";  // 当前类名
	
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only messages with what equal to 1 are handled; other codes are ignored.
			if (msg.what == 1) {
				Location loc = (Location) msg.obj;
				if (loc != null) {
					double latitudeNow = loc.Latitude;
					double longitudeNow = loc.Longitude;
					// The fix is also copied into static LocalData fields so code outside this
					// activity can read the latest position.
					LocalData.latitude = latitudeNow;
					LocalData.longitude = longitudeNow;
					LocalData.city = loc.cityName;
					LocalData.address = loc.address;
					startLatLng = new LatLng(latitudeNow, longitudeNow);
					startNode = PlanNode.withLocation(startLatLng);
					initOverlay();
					touchMap();
				}else {
					// With no location object the start point from the intent is kept, but the
					// markers, popup and listeners are still set up.
					initOverlay();
					touchMap();
				}
				// Stopping the client after one message makes each request yield a single update;
				// the relocate button starts it again.
				mLocationClient.stop();  // 关闭定位
			}
		}
		
	};
	
	/**
	 * 驾车/步行线路按钮监听器
	 */
	View.OnClickListener routeOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_driving:  // 驾车方案
				// The search runs asynchronously; its result arrives in the listener registered in
				// initOverlay, which draws the route.
				mBaiduMap.hideInfoWindow();
				if (routeOverlay != null) {
					routeOverlay.removeFromMap();
				}
				if (mSearch != null) {
					mSearch.drivingSearch((new DrivingRoutePlanOption()).from(startNode).to(endNode));
				}
				break;
			case R.id.btn_walking:  // 步行方案
				mBaiduMap.hideInfoWindow();
				if (routeOverlay != null) {
					routeOverlay.removeFromMap();
				}
				if (mSearch != null) {
					mSearch.walkingSearch((new WalkingRoutePlanOption()).from(startNode).to(endNode));
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView and initPopview, because both read the fields it fills.
		getIntentData();  // 获取传过来的数据	
		setContentView(R.layout.activity_map_navigation);
		initView();
		initPopview();
		initLocation();  
		BaiduLocManager.location(myHandler);
	}
	
	/**
	 * 初始化views
	 */
	private void initView(){
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Zoom is limited to levels 3 through 20, and the map opens at level 17.
		mBaiduMap.setMaxAndMinZoomLevel(20, 3); // 设置可缩放的地图级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo((float) 17.0);  // 设置放大的级别
		mBaiduMap.setMapStatus(msu);
		
		// The start marker and every route start from the intent coordinates until the location fix
		// in myHandler moves them.
		startLatLng = new LatLng(startLatitude, startLongitude);
		endLatLng = new LatLng(endLatitude, endLongitude);
		startNode = PlanNode.withLocation(startLatLng);
		endNode = PlanNode.withLocation(endLatLng);
		
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);  // 返回
		layout_back.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);  // 返回
		btn_back.setOnClickListener(this);
		layout_location = (LinearLayout) findViewById(R.id.layout_location);  // 重新定位
		layout_location.setOnClickListener(this);
		tvTrip = (TextView) findViewById(R.id.tv_trip);  // 方案文字
		findViewById(R.id.btn_driving).setOnClickListener(routeOnClick);
		findViewById(R.id.btn_walking).setOnClickListener(routeOnClick);
	}

	/**
	 * 定位当前位置
	 */
	private void initLocation() {
		// Uses the static client held by BaiduLocManager rather than a client owned by this
		// activity.
		mLocationClient = BaiduLocManager.mLocationClient;
		mLocationClient.start();
	}

	@Override
	public void onClick(View v) {
		mBaiduMap.hideInfoWindow();
		switch (v.getId()) {
		case R.id.layout_back:  // 返回
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_back:  // 返回
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.layout_location:  // 重新定位当前地址
			// Clearing removes every overlay, including both markers and any route; they are drawn
			// again when the new fix reaches myHandler and initOverlay.
			mBaiduMap.clear();
			AndroidUtil.myToast(this, "正在为您定位...");
			initLocation();
			BaiduLocManager.location(myHandler);
			break;
		// These two buttons live in the shop popup; initPopview points their clicks at this
		// activity, so they land here rather than in routeOnClick.
		case R.id.btn_drive:  // 驾车方案
			mBaiduMap.hideInfoWindow();
			if (routeOverlay != null) {
				routeOverlay.removeFromMap();
			}
			mSearch.drivingSearch((new DrivingRoutePlanOption()).from(startNode).to(endNode));
			break;
		case R.id.btn_walk:  // 步行方案
			mBaiduMap.hideInfoWindow();
			if (routeOverlay != null) {
				routeOverlay.removeFromMap();
			}
			mSearch.walkingSearch((new WalkingRoutePlanOption()).from(startNode).to(endNode));
			break;
		default:
			break;
		}
	}
	
	/**
	 * popwindow的初始化
	 */
	private void initPopview() {
		popView = super.getLayoutInflater().inflate(R.layout.view_popup_shop, null);
		tv_navigation_title = (TextView) popView.findViewById(R.id.tv_navigation_title);  // 店铺名称
		tv_address = (TextView) popView.findViewById(R.id.tv_address);  // 店铺地址
		btn_drive = (Button) popView.findViewById(R.id.btn_drive);  // 驾车线路
		btn_walk = (Button) popView.findViewById(R.id.btn_walk);  // 步行线路
		
		layout_address = (LinearLayout) popView.findViewById(R.id.layout_address);  // 地址
		// TextUtils.isEmpty is true for both null and an empty string, so a missing address hides
		// the whole address row.
		if (TextUtils.isEmpty(address)) {
			layout_address.setVisibility(View.GONE);
		}
		btn_drive.setOnClickListener(this);
		btn_walk.setOnClickListener(this);
		tv_navigation_title.setText(shopName);
		tv_address.setText(address);
	}

	/**
	 * 初始化地图覆盖物
	 */
	private void initOverlay() {
		// 店铺覆盖物
		LatLng centerll = endLatLng;
		// The shop marker is placed at the end point, and the map is centred on the shop rather
		// than on the user.
		OverlayOptions ooA = new MarkerOptions().position(centerll).icon(bdShop);
		// 获取覆盖物
		mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
		
		// 当前位置覆盖物
		OverlayOptions ooB = new MarkerOptions().position(startLatLng).icon(bdCurrent);
		mBaiduMap.addOverlay(ooB);
		
		// 更新地图中心位置
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(centerll);
		mBaiduMap.setMapStatus(u); 
		LatLng ll = mMarker.getPosition();  //覆盖物经纬度
		InfoWindow mInfoWindow = new InfoWindow(popView, ll, 0);  // 在地图中的某个位置显示一个窗口
		mBaiduMap.showInfoWindow(mInfoWindow); // 显示图层
		
		// 路线规划
		if (mSearch != null) {
			// initOverlay runs again on every location fix, so the previous search is destroyed
			// before a new one replaces it.
			mSearch.destroy();
		}
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				// Any result other than NO_ERROR, including a null result, shows the not-found
				// toast and returns.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(MapNavigationActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					// 起终点或途经点地址有岐义
					return;
				}
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
					routeOverlay = overlay;
					// This replaces the marker listener set in touchMap, so after a route is
					// drawn, tapping the shop marker goes to the route overlay instead of
					// reopening the popup.
					mBaiduMap.setOnMarkerClickListener(overlay);
					// Only the first route line is drawn; for example, if three driving routes
					// come back, entries 1 and 2 are ignored.
					overlay.setData(result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
				}
			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {

			}

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
				//获取步行线路规划结果
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(MapNavigationActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					//起终点或途经点地址有岐义
					return;
				}
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
					routeOverlay = overlay;
					mBaiduMap.setOnMarkerClickListener(overlay);
					overlay.setData(result.getRouteLines().get(0)); 
					overlay.addToMap();
					overlay.zoomToSpan();
				}
			}
		});
	}

	/**
	 * 覆盖物监听器
	 */
	private void touchMap() {
		// 图层点击监听器
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				// Only the shop marker reopens the popup, but returning true consumes clicks on
				// every marker, including the user's.
				if (mMarker == marker) {
					InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
						public void onInfoWindowClick() {
						}
					};
					LatLng ll = marker.getPosition();
					InfoWindow mInfoWindow = new InfoWindow(popView, ll, 0);
					mBaiduMap.showInfoWindow(mInfoWindow);
				}
				return true;
			}
		});
		
		// 长按地图监听器
		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
			public void onMapLongClick(LatLng point) {
			}
		});
		
		// 地图点击监听器
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public void onMapClick(LatLng latLng) {
				// Tapping empty map hides the popup; tapping the shop marker shows it again.
				mBaiduMap.hideInfoWindow();
			}
			
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				// Returning false leaves POI taps to the map's default handling.
				return false;
			}
		});
	}
	
	@Override
	protected void onPause() {
		// The MapView must receive the activity's pause and resume calls so the map stops and
		// restarts drawing with the screen.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
		// The bitmaps are recycled only after the map view has been destroyed, so no live overlay
		// still refers to them.
		if (bdCurrent != null) {
			bdCurrent.recycle();
		}
		if (bdShop != null) {
			bdShop.recycle();
		}
		if (mSearch != null) {
			mSearch.destroy();
		}
	}
	
	/**
	 * 获取传过来的数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		// When no bundle is present every field keeps its default; when the bundle lacks a key,
		// getDouble gives 0.0 and getString gives null.
		Bundle bundle = intent.getBundleExtra(BundleName);
		if (bundle != null) {
			startLatitude = bundle.getDouble(StartLatitude);
			startLongitude = bundle.getDouble(StartLongitude);
			endLatitude = bundle.getDouble(EndLatitude);
			endLongitude = bundle.getDouble(EndLongitude);
			shopName = bundle.getString(ShopName);
			address = bundle.getString(Address);
			tel = bundle.getString(Tel);
		}
	}

	/***
	 * 获取intent
	 */
	public static Intent createIntent(Activity activity, double startLatitude, double startLongitude, double endLatitude, 
			double endLongitude, String shopName, String address, String tel) {
		// The returned intent must be started by the caller; this method only builds it with keys
		// matching getIntentData.
		Intent intent = new Intent(activity, MapNavigationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putDouble(StartLatitude, startLatitude);
		bundle.putDouble(StartLongitude, startLongitude);
		bundle.putDouble(EndLatitude, endLatitude);
		bundle.putDouble(EndLongitude, endLongitude);
		bundle.putString(ShopName, shopName);
		bundle.putString(Address, address);
		bundle.putString(Tel, tel);
		intent.putExtra(BundleName, bundle);
		return intent;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the same slide-out animation as the two back buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
