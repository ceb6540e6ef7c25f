// Stand-in for ShareSDK's QQ Zone platform (QZone): shares are recorded by Platform.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
	public static final String NAME = "QZone";

	public QZone() {
		super(NAME, 3);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
