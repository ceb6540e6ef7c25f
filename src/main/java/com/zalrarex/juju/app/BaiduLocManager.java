/*
 * Wraps the Baidu location SDK and shares the latest position across the app. init builds a
 * LocationClient, applies the options from InitLocation and registers MyLocationListener; init has
 * to run before any fix can reach the listener. Each callback builds a fresh Location, stores it
 * in the static loc and copies its fields into LocalData. location(handler) runs a background task
 * that waits for loc to be non-null and then posts it to the handler as a message with what=1.
 */
package com.zalrarex.juju.app;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalrarex.juju.model.Location;
import com.zalrarex.util.LocalData;

public class BaiduLocManager {
	
  public static LocationClient mLocationClient ;
  public static MyLocationListener mMyLocationListener ;
  public static GeofenceClient mGeofenceClient;
  public static Vibrator mVibrator;
  /**
   * Written by the listener and read by the background task in location, so volatile makes the new
   * reference visible across threads.
   */
  private static volatile Location loc;
  
  /**
   * Fallback position, city and address; the listener stores these whenever the SDK hands it a
   * null BDLocation.
   */
  private static double latitude = 24.327128;
  private static double longitude = 109.415889;
  private static String cityName = "柳州";
  private static String address = "柳州市";
  
  private static LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
  private static String tempcoor = "bd09ll";
  /**
   * Request interval in milliseconds, passed to setScanSpan.
   */
  private static int span=1000;
    
  
  public static void init(Context context){
		mLocationClient = new LocationClient(context.getApplicationContext());
		// InitLocation reads mLocationClient, so it has to follow the assignment above or it
		// throws NullPointerException.
		InitLocation();
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		mGeofenceClient = new GeofenceClient(context);
		mVibrator =(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
  }
    
    private static void InitLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//设置定位模式
        option.setCoorType(tempcoor);//返回的定位结果是百度经纬度
        option.setScanSpan(span);//设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }
  
  /**
   * 主动发起地理位置请求，当获取到经度时，通过Handler发送消息给当前线程
   * @param handler
   */
	public static void  location(final Handler handler){
		// With a null handler no task is started and nothing is sent.
		if(handler!=null){
			new AsyncTask<Object, Void, Void>(){
				@Override
				protected Void doInBackground(Object... params) {
					boolean isrun=true;
					// Loops without pausing until loc is set. If an earlier fix is already stored,
					// the first pass sends that stored location at once.
					while(isrun){
						try{
							if(loc!=null){
								Message msg = new Message();
					    		msg.what=1;
								msg.obj = loc;
								// The message carries the Location object itself. The listener
								// later replaces loc with a new object instead of changing this
								// one, so the receiver's copy stays as it was.
								handler.sendMessage(msg);
								isrun=false;
							}
						}catch(Exception ex){
							// Any exception ends the loop, and no message is sent.
							break;
						}
					}
					return null;
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	static class MyLocationListener implements BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation location){
        	Location l=new Location();
        	if(location!=null){
        		l.Latitude=location.getLatitude();
        		l.Longitude=location.getLongitude();
        		l.cityName=location.getCity();
        		l.address=location.getAddrStr();
        	}else{
        		l.Latitude=latitude;
        		l.Longitude=longitude;
        		l.cityName=cityName;
        		l.address=address;
        	}
        	// loc is assigned only after every field of l is filled, so the polling thread never
        	// sees a half-built Location.
        	loc=l;
        	LocalData.latitude=l.Latitude;
        	LocalData.longitude=l.Longitude;
        	LocalData.city=l.cityName;
        	LocalData.address=l.address;
        }
        
    }
}
