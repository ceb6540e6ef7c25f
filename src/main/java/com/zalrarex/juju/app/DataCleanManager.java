/*
 * Wipes groups of local data. clearShopData resets the per-shop ordering preferences.
 * clearLocalData and clearUserLocalData each run it first and then clear their own stores, so shop
 * data is gone after either one.
 */
package com.zalrarex.juju.app;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrarex.db.LocalDataManage;
import com.zalrarex.juju.sharedpreferences.AddressSp;
import com.zalrarex.juju.sharedpreferences.BreakTimeSp;
import com.zalrarex.juju.sharedpreferences.Dishsp;
import com.zalrarex.juju.sharedpreferences.GiveTimeSp;
import com.zalrarex.juju.sharedpreferences.OrderDishSp;
import com.zalrarex.juju.sharedpreferences.OrderProductSp;
import com.zalrarex.juju.sharedpreferences.ShopInfoSp;
import com.zalrarex.juju.sharedpreferences.ShopProductSp;
import com.zalrarex.juju.sharedpreferences.ShopProductTypeSp;
import com.zalrarex.juju.sharedpreferences.Tablesp;
import com.zalrarex.juju.sharedpreferences.Timesp;
import com.zalrarex.server.mgr.MessageMgr;

/**
 * 清除本地数据. 每个 clear 都同步 commit.
 */
public class DataCleanManager {

	/**
	 * 购物车与下单过程中的店铺数据: 菜品、菜品类型、已选菜、时间、桌位、送达时间、违约时间、店铺信息
	 */
	public static void clearShopData(Context context) {
		ShopProductSp.clear(context);
		ShopProductTypeSp.clear(context);
		OrderProductSp.clear(context);
		OrderDishSp.clear(context);
		Dishsp.clear(context);
		Timesp.clear(context);
		Tablesp.clear(context);
		GiveTimeSp.clear(context);
		BreakTimeSp.clear(context);
		ShopInfoSp.clear(context);
	}

	/**
	 * 全部本地缓存: 店铺数据、首页缓存(main_info 与数据库)、热词、图片缓存; 登录信息保留
	 */
	public static void clearLocalData(Context context) {
		clearShopData(context);
		// The main_info and HOTWORD_INFO preference files are emptied by name, every key in them.
		context.getSharedPreferences("main_info", Context.MODE_PRIVATE).edit().clear().commit();
		context.getSharedPreferences("HOTWORD_INFO", Context.MODE_PRIVATE).edit().clear().commit();
		LocalDataManage.clearMainData(context);
		// Both the memory and disk image caches are dropped, so later images must be read or
		// downloaded again; ImageLoader must already be initialized.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	/**
	 * 退出登录后清除用户的数据: 店铺数据、地址、取消订单记录、推送消息与 MQTT 消息
	 */
	public static void clearUserLocalData(Context context) {
		// Unlike clearLocalData, this keeps the home cache, hot words and image cache, and clears
		// only the stores tied to the user.
		clearShopData(context);
		AddressSp.clear(context);
		context.getSharedPreferences("msg", Context.MODE_PRIVATE).edit().clear().commit();
		LocalDataManage.clearBaiduPushData(context);
		// Messages are cleared through MessageMgr's shared instance, so the whole app sees them
		// gone.
		MessageMgr.getInstance().clearAllMessage();
	}
}
