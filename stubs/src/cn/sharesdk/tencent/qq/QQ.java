// Stand-in for ShareSDK's QQ platform (QQ): shares are recorded by Platform.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ() {
		super(NAME, 7);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
