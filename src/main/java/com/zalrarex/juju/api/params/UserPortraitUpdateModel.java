/*
 * Holds a user GUID and a userLogo string for updating a user portrait; convert copies both into a
 * new UserPortraitUpdateParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.UserPortraitUpdateParam;

public class UserPortraitUpdateModel {

    public String userGuid;

    public String userLogo;

    public static UserPortraitUpdateParam convert(UserPortraitUpdateModel value) {
        UserPortraitUpdateParam userPortraitUpdateParam = new UserPortraitUpdateParam();
        userPortraitUpdateParam.userGuid = value.userGuid;
        userPortraitUpdateParam.userLogo = value.userLogo;
        return userPortraitUpdateParam;
    }
}
