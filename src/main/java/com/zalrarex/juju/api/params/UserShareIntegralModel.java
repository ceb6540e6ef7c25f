/*
 * Carries the third-party share type for a share-integral request; convert copies platFormType
 * into a new UserShareIntegralParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.UserShareIntegralParam;

public class UserShareIntegralModel {
    /**
     * 第三方分享类型
     */

    public String platFormType;

    public static UserShareIntegralParam convert(UserShareIntegralModel value) {
        UserShareIntegralParam userShareIntegralParam = new UserShareIntegralParam();
        userShareIntegralParam.platFormType = value.platFormType;
        return userShareIntegralParam;
    }
}
