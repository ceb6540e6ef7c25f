/*
 * Implements IUser's account calls the same way: each method posts its parameter object to a fixed
 * path under a base URL through HttpClientUtil.sendHttpPost and decodes the JSON reply with
 * Result.fromJson into the declared payload class. The three methods that send validation codes
 * use Const.JUYIJU_OTHER_URL and the rest use Const.JUYIJU_URL, so both bases must be set. No
 * fields are kept, so login and profile results go only to the caller and are not stored here.
 */
package com.zalrarex.http.api.impl;

import com.zalrarex.http.api.IUser;
import com.zalrarex.http.api.param.CheckPayPasswordParam;
import com.zalrarex.http.api.param.GetUserPhoneCodeParam;
import com.zalrarex.http.api.param.UserFastLoginParam;
import com.zalrarex.http.api.param.UserInfoParam;
import com.zalrarex.http.api.param.UserLoginParam;
import com.zalrarex.http.api.param.UserNickNameParam;
import com.zalrarex.http.api.param.UserPayPasswordParam;
import com.zalrarex.http.api.param.UserPortraitUpdateParam;
import com.zalrarex.http.api.param.UserRegisterParam;
import com.zalrarex.http.api.result.UserInfoBo;
import com.zalrarex.http.api.result.UserLoginBo;
import com.zalrarex.http.api.result.UserRegisterBo;
import com.zalrarex.http.utils.HttpClientUtil;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.util.Const;

public class UserImpl implements IUser {
	@Override
	public Result<UserLoginBo> UserLogin(UserLoginParam info) {
		// Returns the same UserLoginBo type as UserFastLogin, so both login paths can feed the
		// same result handling.
		String loginurl = Const.JUYIJU_URL + "account/user_login";
		String json = HttpClientUtil.sendHttpPost(loginurl, info);
		Result<UserLoginBo> loginBo = Result.fromJson(json,UserLoginBo.class);
		return loginBo;
	}
	@Override
	public Result<UserRegisterBo> UserRegister(UserRegisterParam info) {
		String registerurl = Const.JUYIJU_URL + "account/user_register";
		String json = HttpClientUtil.sendHttpPost(registerurl, info);
		Result<UserRegisterBo> registerBo = Result.fromJson(json,UserRegisterBo.class);
		return registerBo;
	}
	@Override
	public Result<UserInfoBo> GetUserInfo(UserInfoParam info) {
		String userinfourl = Const.JUYIJU_URL + "account/get_userInfo";
		String json = HttpClientUtil.sendHttpPost(userinfourl, info);
		Result<UserInfoBo> userinfoBo = Result.fromJson(json,UserInfoBo.class);
		return userinfoBo;
	}
	@Override
	public Result<Boolean> UpdateUserPortrait(UserPortraitUpdateParam info) {
		String userinfourl = Const.JUYIJU_URL + "account/update_userLogo";
		String json = HttpClientUtil.sendHttpPost(userinfourl, info);
		Result<Boolean> userinfoBo = Result.fromJson(json,Boolean.class);
		return userinfoBo;
	}
	@Override
	public Result<Boolean> ReSetPassword(UserRegisterParam info) {
		// Takes the same parameter class as UserRegister, so a change to UserRegisterParam affects
		// both the registration and the password-reset requests.
		String userinfourl = Const.JUYIJU_URL + "account/retrieve_password_for_user";
		String json = HttpClientUtil.sendHttpPost(userinfourl, info);
		Result<Boolean> userinfoBo = Result.fromJson(json,Boolean.class);
		return userinfoBo;
	}
	
	@Override
	public Result<String> GetUserPhoneCode(GetUserPhoneCodeParam info) {
		// Code sending goes to the other base URL; the payload is decoded as a String, while
		// GetFastLoginCode decodes a Boolean from a similar endpoint, so the two results are read
		// differently.
		String getphoneurl = Const.JUYIJU_OTHER_URL + "account/send_validateCode";
		String json = HttpClientUtil.sendHttpPost(getphoneurl, info);
		Result<String> getphoneBo = Result.fromJson(json,String.class);
		return getphoneBo;
	}
	@Override
	public Result<Boolean> UserSetPayPassword(UserPayPasswordParam info) {
		// The path name says retrieve, but the method posts a UserPayPasswordParam there to set
		// the pay password and returns the Boolean payload.
		String setpayurl = Const.JUYIJU_URL + "account/retrieve_pay_password_for_user";
		String json = HttpClientUtil.sendHttpPost(setpayurl, info);
		Result<Boolean> setpayBo = Result.fromJson(json,Boolean.class);
		return setpayBo;
	}
	@Override
	public Result<Boolean> CheckPayPassword(CheckPayPasswordParam info) {
		String checkpayurl = Const.JUYIJU_URL + "account/check_pay_password";
		// No comparison happens locally; the decoded Boolean from the server is the only check
		// result the caller gets.
		String json = HttpClientUtil.sendHttpPost(checkpayurl, info);
		Result<Boolean> checkpayBo = Result.fromJson(json,Boolean.class);
		return checkpayBo;
	}
	@Override
	public Result<Boolean> GetFastLoginCode(GetUserPhoneCodeParam info) {
		// Same base URL as the other code senders, but decoded as Boolean rather than String.
		String getfastlogin = Const.JUYIJU_OTHER_URL + "account/send_fastLogin_validateCode";
		String json = HttpClientUtil.sendHttpPost(getfastlogin, info);
		Result<Boolean> checkpayBo = Result.fromJson(json,Boolean.class);
		return checkpayBo;
	}
	@Override
	public Result<UserLoginBo> UserFastLogin(UserFastLoginParam info) {
		String fastloginurl = Const.JUYIJU_URL + "account/user_fast_login";
		String json = HttpClientUtil.sendHttpPost(fastloginurl, info);
		Result<UserLoginBo> loginBo = Result.fromJson(json,UserLoginBo.class);
		return loginBo;
	}
	@Override
	public Result<Boolean> UserNickName(UserNickNameParam info) {
		String nicknameurl = Const.JUYIJU_URL + "account/update_nickName";
		String json = HttpClientUtil.sendHttpPost(nicknameurl, info);
		Result<Boolean> nicknameBo = Result.fromJson(json,Boolean.class);
		return nicknameBo;
	}
	@Override
	public Result<String> GetUserPhoneCodeForPassword(
			GetUserPhoneCodeParam info) {
		// Sends the password-change code through the other base URL and decodes a String payload,
		// matching GetUserPhoneCode.
		String getphoneurl = Const.JUYIJU_OTHER_URL + "account/send_changePassword_validateCode";
		String json = HttpClientUtil.sendHttpPost(getphoneurl, info);
		Result<String> getphoneBo = Result.fromJson(json,String.class);
		return getphoneBo;
	}
}
