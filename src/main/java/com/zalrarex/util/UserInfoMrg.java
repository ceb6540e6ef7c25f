/*
 * Fetches the logged-in user's details and writes them back into the stored login info.
 * getUserInfo keeps the given Context in a static field, reads the user guid through LoginUtil and
 * sends the request. The callback then passes non-null data to setUserInfo, which relies on that
 * saved Context, so getUserInfo must run before any callback arrives.
 */
package com.zalrarex.util;

import android.content.Context;

import com.zalrarex.juju.api.IUser;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.UserInfoModel;
import com.zalrarex.juju.model.vo.UserInfoVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;

public class UserInfoMrg {
	private static IUser mUser = EngineITF.get(IUser.class);
	private static Context context;
	/**
	 * 查询用户详细信息回调
	 */
	static OnReceivedHandler<UserInfoVo> userInfoHandler = new OnReceivedHandler<UserInfoVo>() {
		@Override
		public void onReceived(UserInfoVo data, int code,  String msg) {
			// A null result leaves the stored login info untouched, whatever the code and message.
			if (data != null) {
				UserInfoMrg.setUserInfo(data);
			}
		}
	};

	/**
	 * 获取详细信息
	 * 
	 * @param c
	 */
	public static void getUserInfo(Context c) {
		context=c;
		String userGuid = LoginUtil.getUserGuid(context);
		UserInfoModel model = new UserInfoModel();
		model.userGuid = userGuid;
		mUser.GetUserInfo(model, userInfoHandler);
	}

	/**
	 * 设置用户详细信息
	 * 
	 * @param VO
	 */
	private static void setUserInfo(UserInfoVo VO) {
		String guid = VO.guid;
		String userLogo = VO.userLogo;

		String creditValue = VO.creditValue;
		int hasPayPassword = VO.hasPayPassword;
		String userVouchers;
		// A null voucher or integral amount is stored as "0.0"; any other value is stored as its
		// string form.
		if(VO.userVouchers==null){
			userVouchers="0.0";
		}else{
			userVouchers=VO.userVouchers+""; 
		}
		String userIntegral;
		if(VO.userIntegral==null){
			userIntegral="0.0";
		}else{
			userIntegral=VO.userIntegral+"";
		}
		int hasGetFirstVouchers = VO.hasGetFirstVouchers ? 1 : 0;

		// Name, nickname, password, mobile and session are read back and rewritten unchanged, so
		// only the fields taken from VO change.
		LoginUtil.writeLoginInfo(context, LoginUtil.getUserName(context), LoginUtil.getNickName(context),
				LoginUtil.getUserPassword(context), guid, LoginUtil.getUserMobile(context), hasPayPassword,
				hasGetFirstVouchers, userVouchers, LoginUtil.getSession(context), userIntegral, creditValue, userLogo);// store the login info again
	}
}
