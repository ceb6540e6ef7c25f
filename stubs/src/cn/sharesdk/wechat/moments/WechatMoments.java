// Stand-in for ShareSDK's WeChat Moments platform (WechatMoments): shares are recorded by Platform.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public WechatMoments() {
		super(NAME, 5);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
