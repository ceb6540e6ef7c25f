/*
 * Wraps a list of BaiduPushNotification models. The static convert stores the given list reference
 * as it is, without copying it, so later changes to that list show through.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.BaiduPushNotification;

import java.util.List;

public class PushMsgVo {
    public List<BaiduPushNotification> list;

    public static PushMsgVo convert(List<BaiduPushNotification> body){
        PushMsgVo pushMsg=new PushMsgVo();
        pushMsg.list=body;
        return pushMsg;
    }
}
