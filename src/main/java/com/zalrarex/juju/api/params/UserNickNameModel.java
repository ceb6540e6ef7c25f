/*
 * Wraps a single nickname string, which convert copies into a new UserNickNameParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.UserNickNameParam;

public class UserNickNameModel {

	public String nickName;

	public static UserNickNameParam convert (UserNickNameModel value){
		UserNickNameParam userNickNameParam = new UserNickNameParam();
		userNickNameParam.nickName = value.nickName;
		return userNickNameParam;
	}
}
