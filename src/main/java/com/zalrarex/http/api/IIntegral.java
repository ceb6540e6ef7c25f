/*
 * Declares the points operations: exchanging, fetching a share link, listing exchanges and point
 * records, and reading user info after a share. Each method takes its own param type and returns a
 * Result.
 */
package com.zalrarex.http.api;

import com.zalrarex.http.api.param.ExchangeIntegralParam;
import com.zalrarex.http.api.param.GetIntegralLinkParam;
import com.zalrarex.http.api.param.IntegralRecordParam;
import com.zalrarex.http.api.param.UserIntegralExchangeParam;
import com.zalrarex.http.api.param.UserShareIntegralParam;
import com.zalrarex.http.api.result.UserInfoBo;
import com.zalrarex.http.api.result.UserIntegralRecordBo;
import com.zalrarex.juju.api.IBase;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.model.UserExchangeIntegral;

import java.util.List;

/**
 * IBase is parameterized with IIntegral itself, so anything IBase declares in terms of its type
 * argument is typed as IIntegral here. userShareIntegral returns the same UserInfoBo that
 * IUser.GetUserInfo returns.
 */
public interface IIntegral extends IBase<IIntegral> {

	/**
	 * 用户可以现金兑换橘子
	 * 
	 * @param param
	 * @return
	 */
	Result<Long> ExchangeIntegral(ExchangeIntegralParam param);

	/**
	 * 根据类型获取分享链接
	 * 
	 * @param param
	 * @return
	 */
	Result<String> GetIntegralLink(GetIntegralLinkParam param);

	/**
	 * 获取用户积分兑换列表
	 * 
	 * @param param
	 * @return
	 */
	Result<List<UserExchangeIntegral>> UserIntegralExchange(UserIntegralExchangeParam param);

	/**
	 * 获取用户积分记录列表
	 * 
	 * @param param
	 * @return
	 */
	Result<UserIntegralRecordBo> UserIntegralRecord(IntegralRecordParam param);

	/**
	 * 
	 * 获取用户分享后积分信息
	 * 
	 * @param param
	 * @return
	 */
	Result<UserInfoBo> userShareIntegral(UserShareIntegralParam param);
}
