/*
 * Carries a login token, a mobile number and a countdown value for an SMS code request; convert
 * copies all three strings into a new GetUserPhoneCodeParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.GetUserPhoneCodeParam;

public class GetUserPhoneCodeModel {

	/**	登录成功生成的唯一票据	*/
	public String  token;
	
	/**	用户手机号码	*/
	public String  mobile;
	
	/**	剩余短信倒计时	*/
	public String  number; 

	/**
	 * The countdown is held as a String rather than a number and is copied without parsing.
	 */
	public static GetUserPhoneCodeParam convert(GetUserPhoneCodeModel phoneCodeModel){
		GetUserPhoneCodeParam phoneCodeParam=new GetUserPhoneCodeParam();
		phoneCodeParam.mobile=phoneCodeModel.mobile;
		phoneCodeParam.token=phoneCodeModel.token;
		phoneCodeParam.number=phoneCodeModel.number;
		return phoneCodeParam;
	}
}
