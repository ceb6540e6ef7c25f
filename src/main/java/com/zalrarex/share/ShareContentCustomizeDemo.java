/*
 * Changes the outgoing text just before a OnekeyShare share, by platform name; platforms with
 * other names pass through unchanged.
 */
package com.zalrarex.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
   
        @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
          ShareSDK.platformNameToId(platform.getName());
            // Only exact, case-sensitive name matches are rewritten.
            if ("WeiXin".equals(platform.getName())) {
               String text = "这是微信";
                paramsToShare.setText(text);
            }else if("Twitter".equals(platform.getName())) {
               String text = "Twitter";
                paramsToShare.setText(text);
           }
        }
 
}
