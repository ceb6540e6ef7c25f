/*
 * Wraps a single user GUID, which convert copies into a new UserInfoParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.UserInfoParam;

public class UserInfoModel {

    public String userGuid;

    public static UserInfoParam convert(UserInfoModel value) {
        UserInfoParam userInfoParam = new UserInfoParam();
        userInfoParam.userGuid = value.userGuid;
        return userInfoParam;
    }
}
