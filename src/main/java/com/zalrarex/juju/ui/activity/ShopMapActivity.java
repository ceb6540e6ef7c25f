/*
 * Shows nearby shops on a Baidu map around a centre point: a centre marker with a shaded circle
 * whose radius comes from the screen width, plus one marker per shop that IShop.GetNearShop
 * returns within that radius. The centre starts at the coordinates held in LocalData. It moves
 * when the user long-presses the map or asks to relocate. Each move clears the map, redraws the
 * centre overlay, reverse-geocodes the point into the address bar and fetches shops again. Shop
 * markers and shopList are kept in the same order, so a tapped marker's index picks its shop for
 * the popup, which can open the shop page or an external navigation app.
 */
package com.zalrarex.juju.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zalrarex.R;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.NearlyDataModel;
import com.zalrarex.juju.app.BaiduLocManager;
import com.zalrarex.juju.model.Location;
import com.zalrarex.juju.model.NearlyShop;
import com.zalrarex.juju.model.vo.NearlyShopVo;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.LocalData;
import com.zalrarex.util.PriceMaths;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/*
 * 附近商家页面（百度地图商家分布情况）
 */
public class ShopMapActivity extends Activity implements View.OnClickListener{

	private MapView mMapView = null;
	
	private BaiduMap mBaiduMap;
	
	private RelativeLayout layout_back;
	private Button btn_back;
	
	private RelativeLayout layout_address;

	private TextView tv_loc_address;
	private LinearLayout layout_close;
	private LinearLayout layout_location;
	
	private TextView tvTrip;
	
	private Button btn_shop;
	private Button btn_navigation;
	
	//地址解析
	private GeoCoder mSearch = null;
	
	//定位
	private LocationClient mLocationClient;
	//选中后显示的覆盖图
	private View popView;
	private TextView tv_navigation_title;
	private TextView tv_address;
	
	//当前定位点
	private BitmapDescriptor bdCurrent = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_center);
	//商家标注点
	private BitmapDescriptor bdShop = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

	//定位坐标点
	private LatLng startLatLng;
	/**
	 * Start from the coordinates stored in LocalData. The location handler and the long-press
	 * listener overwrite them, and getShopData sends them as the search centre.
	 */
	private double currentLatitude = LocalData.latitude;
	private double currentLongitude = LocalData.longitude;

	//列表数据，请求参数定义成员属性，方便调用
	private List<NearlyShop> shopList = null;
	//标注数组
	private List<Marker> marKerList = null;
	
	/**
	 * Shop of the most recently tapped marker; btn_shop and btn_navigation do nothing while it is
	 * null.
	 */
	private NearlyShop currentShop = null;
	
	private IShop mShop = EngineITF.get(IShop.class);
	private int page = 1;			//当前页面 
	private long funcId = -1;		//功能ID，默认是-1 
	private int maxResult = 500;			//当前返回数据的最大条数 
	private String regionId = "";	//地区ID，包括城ID，商圈ID 
	private String sysTag  = "";	//系统标签
	private String shopName = ""; 	//商家名称
	/**
	 * Starts at 950 and is rescaled by getScreenWidth, which also derives diameter and radius from
	 * it.
	 */
	private float distance = 950;	//地图页面的高度
	private BigDecimal diameter;		//圆形的直径
	/**
	 * Sent as the search radius in every shop request and used as the radius of the drawn circle.
	 */
	private float radius = 0;		//请求的半径
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, which reads diameter to build the range label.
		getScreenWidth();	//初始化请求半径信息
		// The request is sent before the map is set up. setMarker at the end of onCreate draws
		// only if shopList is already filled; otherwise markers are drawn when mShopHandler
		// receives the list.
		getShopData();		//获取商家列表数据
		setContentView(R.layout.activity_shop_map);
		initView();
		mMapView = (MapView)findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMaxAndMinZoomLevel(20, 3);					//设置地图缩放级别
		MapStatusUpdate msu =  MapStatusUpdateFactory.zoomTo(16);
		mBaiduMap.setMapStatus(msu);
		setPopview();
	
		startLatLng = new LatLng(currentLatitude, currentLongitude);//设置地图的中心点 坐标
		initOverlay(startLatLng);								//设置地图当前位置和商家的图标
		setMarker();											//设置地图商家信息
		touchMap();												//地图的触摸事件
		
		// The location handler and the long-press listener both call mSearch, so they rely on it
		// being created here.
		mSearch = GeoCoder.newInstance();						//反地理编码
		mSearch.setOnGetGeoCodeResultListener(new GetGeoCoderResultListener());
	}
	
	
	/** 
	 * 初始化地图显示的范围半径
	 */
	private void getScreenWidth(){
		
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The screen width is divided by 480 and combined with distance through PriceMaths.muc, so
		// the range follows the display width.
		distance = PriceMaths.muc(PriceMaths.divide(width+ "", "480"), distance + "").floatValue();
		// Subtracting 100 and halving gives the value used both as the labelled range and as
		// radius; for example, a distance of 950 gives (950 − 100) / 2 = 425.
		diameter = PriceMaths.divide((distance -100)+ "", "2");		//计算请求半径
		radius = diameter.floatValue();
	}
	
	private void initView(){
		layout_back = (RelativeLayout)findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		layout_address = (RelativeLayout)findViewById(R.id.layout_address);
	
		layout_close = (LinearLayout)findViewById(R.id.layout_close);
		layout_close.setOnClickListener(this);
		
		layout_location = (LinearLayout)findViewById(R.id.layout_location);
		layout_location.setOnClickListener(this);
		tv_loc_address = (TextView)findViewById(R.id.tv_loc_address);
		tv_loc_address.setText(LocalData.address);
		
		tvTrip = (TextView)findViewById(R.id.tv_trip);
		String dist;
		//不足1000米按米显示，否则按千米显示
		if(PriceMaths.compare(diameter, "1000")==-1){
			dist = diameter + "m";
		}else{
			 dist = PriceMaths.divide(diameter, "1000")+"km";
		}
		tvTrip.setText(dist+"范围内");
	}	
	
	private void setPopview(){
		popView = getLayoutInflater().inflate(R.layout.view_popup_shops, null);
		tv_navigation_title = (TextView)popView.findViewById(R.id.tv_navigation_title);
		tv_address = (TextView)popView.findViewById(R.id.tv_address);
		
		btn_shop = (Button)popView.findViewById(R.id.btn_shop);
		btn_shop.setOnClickListener(this);
		
		btn_navigation = (Button)popView.findViewById(R.id.btn_navigation);
		btn_navigation.setOnClickListener(this);
	}
	
	
	
	/**
	 * 地图创建 画一个覆盖物图标
	 * @param latlng
	 */
	public void initOverlay(LatLng latlng) {
		
	    LatLng centerll = latlng; 		// 覆盖物的位置
	    // 添加一个点的覆盖物
	    OverlayOptions ooA = new MarkerOptions().position(centerll).icon(bdCurrent).zIndex(1);
	    // The centre marker sits at zIndex 1 with the circle drawn after it. Callers that move the
	    // centre clear the map first, so only one centre marker and circle stay on screen.
	    mBaiduMap.addOverlay(ooA);
	    // 添加圆覆盖物
	    CircleOptions circle = new CircleOptions();
	    // Drawn at the request radius worked out in getScreenWidth.
	    circle.radius((int) radius);
	    circle.center(centerll);
	    circle.fillColor(getResources().getColor(R.color.color_ground));
	    Stroke stroke = new Stroke(1,getResources().getColor(R.color.color_stake));
	    circle.stroke(stroke);
	    mBaiduMap.addOverlay(circle);
	    
	    // 跳转到当前地图中心
	    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(centerll);
	    mBaiduMap.setMapStatus(u);
		
	}
	
	/**
	 * 设置商家标注点
	 */
	private void setMarker(){
		if(shopList==null ||shopList.size() ==0){
			return;
		}
		// A new list replaces any earlier one, so marker indices match the current shopList, which
		// onMarkerClick relies on to find the shop.
		marKerList = new ArrayList<Marker>();
		for(int i = 0;i<shopList.size();i++){
			NearlyShop shop = shopList.get(i);
			LatLng ll = new LatLng(shop.latitude, shop.longitude);
			// zIndex follows list position, so each shop's marker stacks above those of earlier
			// shops.
			OverlayOptions oo = new MarkerOptions().position(ll).icon(bdShop).zIndex(i);
			Marker mMarker = (Marker)mBaiduMap.addOverlay(oo);
			marKerList.add(mMarker);
		}
	}
	
	private void checkLocation(){
		if(currentLatitude == 24.327128 && currentLongitude == 109.415889){
			AndroidUtil.myToast(this, "正在重新定位...");
			initLocation();
			// 启动定位
			BaiduLocManager.location(myHandler);
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler myHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A message with what 1 carries a Location in obj. The fix is written to LocalData's
			// static fields and to this screen's coordinates, then the map is redrawn and shops
			// are fetched around it.
			if(msg.what==1){
                Location loc = (Location)msg.obj;
				if(loc!=null){
					double latitudeNow = loc.Latitude;
					double longitudeNow = loc.Longitude;
					LocalData.latitude = latitudeNow;
					LocalData.longitude = longitudeNow;
					LocalData.city = loc.cityName;
					LocalData.address = loc.address;
					currentLatitude = latitudeNow;
					currentLongitude = longitudeNow;
					LatLng latlng = new LatLng(latitudeNow, longitudeNow);
					//进行反地理编码
					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
					//更新地图数据
					mBaiduMap.clear();
					//设置地图中心
					initOverlay(latlng);
					//地图商家信息，这里需要请求数据（android是异步的）
					getShopData();
				}
				// 停止定位服务
				mLocationClient.stop();
			}
		}
		
	};
	
	/**
	 * Takes the shared client from BaiduLocManager and starts it; myHandler stops the same client
	 * once a fix arrives.
	 */
	private void initLocation(){
		mLocationClient = BaiduLocManager.mLocationClient;
		mLocationClient.start();
	}
	
	private void touchMap(){
		//---------覆盖物的点击事件-----------
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			public boolean onMarkerClick(Marker marker) {
				//判断点击的那个覆盖物
				boolean bHave = false;
				int position = 0;
				// Markers are matched by identity. The centre marker is never in marKerList, so
				// tapping it leaves bHave false, no popup opens, and the tap is still reported as
				// handled.
				if(marKerList != null){
					for(int i = 0;i<marKerList.size();i++){
						Marker shopMarker = marKerList.get(i);
						if(shopMarker == marker){
							bHave = true;
							position = i;
						}
					}
				}
				
				if(bHave){
					if(shopList == null || shopList.size()==0){
						return false;
					}
					currentShop = shopList.get(position);
					tv_navigation_title.setText(currentShop.shopName);
					tv_address.setText(currentShop.shopAddr);
					LatLng ll = marker.getPosition();
					InfoWindow mInfoWindow = new InfoWindow(popView, ll, 0);
					mBaiduMap.showInfoWindow(mInfoWindow);
				}
				return true;
			}
		});
		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener(){

			@Override
			public void onMapLongClick(LatLng latlng) {
				// A long press moves the search centre. The map is cleared, the pressed point
				// becomes the new coordinates, its address is looked up, and the centre, circle
				// and shops are redrawn around it.
				mBaiduMap.clear();
				currentLatitude = latlng.latitude;
				currentLongitude =  latlng.longitude;
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
				initOverlay(latlng);
				getShopData();
			}
			
		});
		
		// 地图单击事件
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图内 Poi 单击事件回调函数
			 * @param poi 点击的 poi 信息
			 */
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
			// Tapping empty map closes any open shop popup.
			public void onMapClick(LatLng point) {
				mBaiduMap.hideInfoWindow();
			}
		});
	}
	

	

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
		mMapView.onDestroy();
		mSearch.destroy();
		super.onDestroy();
		// 回收 bitmap 资源
		bdCurrent.recycle();
		// The bitmaps are recycled only after the map view is destroyed, because overlays draw
		// with them until then.
		bdShop.recycle();
	}
	
	/**
	 * 获取商家列表数据
	 */
	private void getShopData(){
		NearlyDataModel model = new NearlyDataModel(
				page, funcId, currentLatitude, currentLongitude, 
				maxResult, regionId, sysTag, 0, 
				shopName, radius, false, "");
		// Requests page 1 with up to 500 results within radius of the current coordinates; the
		// reply arrives in mShopHandler.
		mShop.GetNearShop(model, mShopHandler);
	}
	
	IOnReceivedHandler<NearlyShopVo> mShopHandler = new OnReceivedHandler<NearlyShopVo>() {
		
		@Override
		public void onReceived(NearlyShopVo data, int error, String msg) {
			// The outcome is decided by data alone. A non-null reply replaces shopList before
			// markers are drawn, so a reply with an empty list draws nothing and shows no toast.
			if(data != null){
				shopList = data.list;
				setShopMap();
			}else{
				AndroidUtil.myToast(ShopMapActivity.this, "暂无更多店铺。");
			}
		};
	};
	
	private void setShopMap(){
		if(shopList!=null && shopList.size() !=0){
			setMarker();																		// 设置标注
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_back:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out );
			break;
		case R.id.btn_back:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out );
			break;
		// Relocation goes through myHandler, which recentres the map and fetches shops again when
		// the fix arrives.
		case R.id.layout_location:
			AndroidUtil.myToast(this, "正在为您定位...");
			initLocation();
			// 启动定位
			BaiduLocManager.location(myHandler);
			break;
		case R.id.layout_close:
			layout_address.setVisibility(View.GONE);
			break;
		case R.id.btn_shop:
			if(currentShop !=null){
				startActivity(
        				ShopDetailActivity.createIntent(this,currentShop.shopId, 0));
        		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        		if(mBaiduMap!=null){
        			mBaiduMap.hideInfoWindow();
        		}
			}
			break;
		case R.id.btn_navigation:
			if(currentShop !=null){
        		try{
        			// The geo URI queries the shop's latitude, longitude and name with 0,0 as the
        			// centre part. If no installed app handles it, startActivity throws, and the
        			// catch shows a toast.
        			Uri uri = Uri.parse("geo:0,0?q="+currentShop.latitude+","+currentShop.longitude+","+currentShop.shopName);
        			Intent it = new Intent(Intent.ACTION_VIEW, uri);
        			startActivity(it);
        		}catch(Exception e){
        			AndroidUtil.myToast(this, getResources().getString(R.string.msg_navigation_no_find));
        		}
        		
        		if(mBaiduMap!=null){
        			mBaiduMap.hideInfoWindow();
        		}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the right-slide animation, and the key event is still passed to the
		// superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out );        			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	class GetGeoCoderResultListener implements OnGetGeoCoderResultListener {
		
		public GetGeoCoderResultListener() {
			super();
		}

		public void onGetGeoCodeResult(GeoCodeResult result) {
			
		}
		
		/**
		 * On success the reverse-geocoded address replaces the text in the address bar; on failure
		 * the old text stays and a toast is shown.
		 */
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(ShopMapActivity.this, "抱歉，未能解析地理位置",
						Toast.LENGTH_LONG).show();

			} else {
				tv_loc_address.setText(result.getAddress());
			}
		}

	}
	/**
	 * Opens the detail page of the shop it was built with, using the same intent and animation as
	 * btn_shop.
	 */
	class ShopClickListener implements View.OnClickListener {
		private NearlyShop shop;

		public ShopClickListener(NearlyShop shop) {
			this.shop = shop;
		}

		@Override
		public void onClick(View arg0) {
			if (shop != null) {
				startActivity(ShopDetailActivity.createIntent(
						ShopMapActivity.this, shop.shopId, 0));
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}
}
