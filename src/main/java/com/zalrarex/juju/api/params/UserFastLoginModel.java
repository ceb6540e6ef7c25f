/*
 * Carries a verification-code login request, with account, code, login source, user type and push
 * channel id; convert copies all five strings into a new UserFastLoginParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.UserFastLoginParam;

public class UserFastLoginModel {

    /**
     * 用户账号
     */
    public String account;

    /**
     * 验证码
     */
    public String validateCode;

    /**
     * 登录来源
     */
    public String resource;

    /**
     * 用户类型
     */
    public String type;

    /**
     * 推送ID
     */
    public String channelId;


    /**
     * No field is checked, so null or empty strings reach the param exactly as set.
     */
    public static UserFastLoginParam convert(UserFastLoginModel value) {
        UserFastLoginParam userFastLoginParam = new UserFastLoginParam();
        userFastLoginParam.account = value.account;
        userFastLoginParam.validateCode = value.validateCode;
        userFastLoginParam.resource = value.resource;
        userFastLoginParam.type = value.type;
        userFastLoginParam.channelId = value.channelId;
        return userFastLoginParam;
    }
}
