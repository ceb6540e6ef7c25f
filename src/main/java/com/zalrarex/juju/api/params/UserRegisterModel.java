/*
 * Holds the mobile number, password and code for a registration request; convert copies all three
 * strings into a new UserRegisterParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.UserRegisterParam;

public class UserRegisterModel {

    public String mobile;

    public String password;

    public String code;


    public static UserRegisterParam convert(UserRegisterModel value) {
        UserRegisterParam userRegisterParam = new UserRegisterParam();
        userRegisterParam.mobile = value.mobile;
        userRegisterParam.password = value.password;
        userRegisterParam.code = value.code;
        return userRegisterParam;
    }
}
