// Stand-in for ShareSDK's WeChat friends platform (Wechat): shares are recorded by Platform.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME, 4);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
