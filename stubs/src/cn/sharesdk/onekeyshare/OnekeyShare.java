// Stand-in for ShareSDK's OnekeyShare (the share grid): no grid is shown; show() acts as if the user picked
// the first tile: the first custom tile's click listener if the app added any, otherwise the first
// platform not hidden, which gets the set content (after the customize callback) with the callback as listener.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
	// 宫格中平台的顺序
	private static final String[] PLATFORMS = { SinaWeibo.NAME, QZone.NAME, Wechat.NAME, WechatMoments.NAME,
			WechatFavorite.NAME, QQ.NAME, ShortMessage.NAME };

	private String title, titleUrl, text, imageUrl;
	private boolean dialogMode, disableSSO;
	private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;
	private final HashSet<String> hidden = new HashSet<String>();
	private final List<View.OnClickListener> customerListeners = new ArrayList<View.OnClickListener>();
	private final List<String> customerLabels = new ArrayList<String>();

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * dialogMode is only set, and nothing here reads it or the theme, while the real class changes
	 * how its grid looks.
	 */
	public void setDialogMode() {
		dialogMode = true;
	}

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setTheme(OnekeyShareTheme theme) {
		this.theme = theme;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void addHiddenPlatform(String platform) {
		hidden.add(platform);
	}

	/**
	 * Both logos are ignored here, while the real grid draws them as the icon of the custom tile.
	 */
	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener ocl) {
		customerLabels.add(label);
		customerListeners.add(ocl);
	}

	public void show(Context context) {
		if (!customerListeners.isEmpty()) {
			// The listener is handed a new View, not a tapped tile.
			customerListeners.get(0).onClick(new View(context));
			return;
		}
		// If every platform is hidden, the loop ends without sharing and the callback is never
		// called.
		for (String name : PLATFORMS) {
			if (hidden.contains(name)) {
				continue;
			}
			Platform platform = ShareSDK.getPlatform(name);
			Platform.ShareParams sp = new Platform.ShareParams();
			if (title != null) {
				sp.setTitle(title);
			}
			if (titleUrl != null) {
				sp.setTitleUrl(titleUrl);
			}
			if (text != null) {
				sp.setText(text);
			}
			if (imageUrl != null) {
				sp.setImageUrl(imageUrl);
			}
			if (customizeCallback != null) {
				customizeCallback.onShare(platform, sp);
			}
			platform.SSOSetting(disableSSO);
			platform.setPlatformActionListener(callback);
			platform.share(sp);
			return;
		}
	}
}
