/*
 * Pairs a pay password with a user guid for a password check, and convert moves both strings into
 * a new CheckPayPasswordParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.CheckPayPasswordParam;

public class CheckPayPasswordModel {
	/**	密码	*/
	public String password;
	/**	用户guid	*/
	public String userGuid;
	public static CheckPayPasswordParam convert(CheckPayPasswordModel checkPWModel){
		CheckPayPasswordParam checkPasswordParam=new CheckPayPasswordParam();
		// The strings are passed as they are; nothing here trims, hashes or checks them.
		checkPasswordParam.password=checkPWModel.password;
		checkPasswordParam.userGuid=checkPWModel.userGuid;
		return checkPasswordParam;
	}
}
