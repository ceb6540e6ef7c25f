/*
 * Declares user account operations: registration, login and fast login, profile updates, phone
 * verification codes, password reset, and setting and checking the pay password. Each returns a
 * Result.
 */
package com.zalrarex.http.api;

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
import com.zalrarex.juju.api.mgr.Result;

/**
 * 用户信息接口
 */
public interface IUser {

	/**
	 * UserRegisterParam is also the param type of ReSetPassword, so fields added for registration
	 * appear in password-reset requests too.
	 */
	public Result<UserRegisterBo> UserRegister(UserRegisterParam param);

	/** 刷新用户信息 */
	public Result<UserInfoBo> GetUserInfo(UserInfoParam param);

	/** 修改用户昵称 */
	public Result<Boolean> UserNickName(UserNickNameParam param);

	/** 更换用户头像 */
	public Result<Boolean> UpdateUserPortrait(UserPortraitUpdateParam param);

	/**
	 * Returns UserLoginBo, the same result type as UserFastLogin, so both login paths give the
	 * caller one response shape.
	 */
	public Result<UserLoginBo> UserLogin(UserLoginParam param);

	/**
	 * Fast login has its own param type. Its code is requested through GetFastLoginCode, which
	 * takes the same GetUserPhoneCodeParam as the other code calls but returns a Boolean instead
	 * of a String.
	 */
	public Result<UserLoginBo> UserFastLogin(UserFastLoginParam param);

	/** 重置用户密码*/
	Result<Boolean> ReSetPassword(UserRegisterParam param);

	/** 获取用户手机验证码*/
    Result<String> GetUserPhoneCode(GetUserPhoneCodeParam param);

	/** 获取快速登录验证码*/
    Result<Boolean> GetFastLoginCode(GetUserPhoneCodeParam param);

	/** 获取修改验证码 */
	Result<String> GetUserPhoneCodeForPassword(GetUserPhoneCodeParam param);

	/** 设置支付密码 */
	Result<Boolean> UserSetPayPassword(UserPayPasswordParam param);

	/**
	 * 校验用户支付密码
	 * 
	 * @param param
	 * @return
	 */
	Result<Boolean> CheckPayPassword(CheckPayPasswordParam param);
}
