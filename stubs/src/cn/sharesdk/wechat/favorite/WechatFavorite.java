// Stand-in for ShareSDK's WeChat favourites platform (WechatFavorite): shares are recorded by Platform.
package cn.sharesdk.wechat.favorite;

import cn.sharesdk.framework.Platform;

public class WechatFavorite extends Platform {
	public static final String NAME = "WechatFavorite";

	public WechatFavorite() {
		super(NAME, 6);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
