/*
 * Holds account, password, resource, type and channelId for a password login, and convert copies
 * each string into a new UserLoginParam; it mirrors UserFastLoginModel with password in place of
 * validateCode.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.UserLoginParam;

public class UserLoginModel {

    public String account;

    public String password;

    public String resource;

    public String type;

    public String channelId;


    public static UserLoginParam convert(UserLoginModel value) {
        UserLoginParam userLoginParam = new UserLoginParam();
        userLoginParam.account = value.account;
        userLoginParam.password = value.password;
        userLoginParam.resource = value.resource;
        userLoginParam.type = value.type;
        userLoginParam.channelId = value.channelId;
        return userLoginParam;
    }
}
