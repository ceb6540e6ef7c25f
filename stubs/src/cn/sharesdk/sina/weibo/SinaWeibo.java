// Stand-in for ShareSDK's Sina Weibo platform (SinaWeibo): shares are recorded by Platform.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super(NAME, 1);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
