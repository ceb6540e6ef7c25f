/*
 * Holds the mobile number, password, code and user GUID for setting a payment password; convert
 * copies all four strings into a new UserPayPasswordParam without any checks.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.UserPayPasswordParam;

public class UserPayPasswordModel {

    public String mobile;

    public String password;

    public String code;

    public String userGuid;


    public static UserPayPasswordParam convert(UserPayPasswordModel value) {
        UserPayPasswordParam userPayPasswordParam = new UserPayPasswordParam();
        userPayPasswordParam.mobile = value.mobile;
        userPayPasswordParam.password = value.password;
        userPayPasswordParam.code = value.code;
        userPayPasswordParam.userGuid = value.userGuid;
        return userPayPasswordParam;
    }
}
