// Stand-in for ShareSDK's ShareSDK: hands out one Platform object per platform name; the settings calls are
// kept but there is no network to use them on.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
	private static final HashMap<String, HashMap<String, Object>> devInfo = new HashMap<String, HashMap<String, Object>>();
	private static int connTimeout, readTimeout;

	/**
	 * Does nothing here, whereas the real SDK sets itself up in this call.
	 */
	public static void initSDK(Context context) {
	}

	public static void stopSDK() {
	}

	/**
	 * Both timeouts are only stored, since this stub makes no network requests.
	 */
	public static void setConnTimeout(int timeout) {
		connTimeout = timeout;
	}

	public static void setReadTimeout(int timeout) {
		readTimeout = timeout;
	}

	public static void setPlatformDevInfo(String name, HashMap<String, Object> info) {
		devInfo.put(name, info);
	}

	/**
	 * An unknown name returns null and is not cached, so each later call checks the name again.
	 */
	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			if (SinaWeibo.NAME.equals(name)) {
				p = new SinaWeibo();
			} else if (QZone.NAME.equals(name)) {
				p = new QZone();
			} else if (Wechat.NAME.equals(name)) {
				p = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				p = new WechatMoments();
			} else if (WechatFavorite.NAME.equals(name)) {
				p = new WechatFavorite();
			} else if (QQ.NAME.equals(name)) {
				p = new QQ();
			} else if (ShortMessage.NAME.equals(name)) {
				p = new ShortMessage();
			} else {
				return null;
			}
			platforms.put(name, p);
		}
		return p;
	}

	public static int platformNameToId(String name) {
		Platform p = getPlatform(name);
		return p == null ? 0 : p.getId();
	}
}
