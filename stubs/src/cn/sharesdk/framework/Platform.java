// Stand-in for ShareSDK's Platform: sharing records the parameters in shared and answers the listener's
// onComplete with them; nothing leaves the device.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Answers share at once on the calling thread with onComplete and a copy of the parameters, never
 * onError or onCancel, unlike ShareSDK's asynchronous platform result; SSOSetting's flag goes
 * unread.
 */
public abstract class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	/** 已分享的内容，按分享的先后 */
	public final List<ShareParams> shared = new ArrayList<ShareParams>();
	private final String name;
	private final int id;
	private PlatformActionListener listener;
	private boolean sso;

	protected Platform(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
		sso = !disable;
	}

	public void share(ShareParams params) {
		shared.add(params);
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params.toMap()));
		}
	}

	public static class ShareParams {
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setShareType(int type) {
			params.put("shareType", type);
		}

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setSite(String site) {
			params.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			params.put("siteUrl", siteUrl);
		}

		public HashMap<String, Object> toMap() {
			return params;
		}
	}
}
