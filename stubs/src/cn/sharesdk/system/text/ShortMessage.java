// Stand-in for ShareSDK's text message platform (ShortMessage): shares are recorded by Platform.
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
	public static final String NAME = "ShortMessage";

	public ShortMessage() {
		super(NAME, 13);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
