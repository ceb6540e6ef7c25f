/*
 * Declares the points calls: two kinds of exchange, the record list, the reward for sharing and
 * fetching a link for earning points. Each returns void and delivers its result through an
 * IOnReceivedHandler, so callers act inside the handler.
 */
package com.zalrarex.juju.api;

import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.params.ExchangeIntegralModel;
import com.zalrarex.juju.api.params.GetIntegralLinkModel;
import com.zalrarex.juju.api.params.IntegralRecordModel;
import com.zalrarex.juju.api.params.UserIntegralExchangeModel;
import com.zalrarex.juju.api.params.UserShareIntegralModel;
import com.zalrarex.juju.model.vo.GetIntegralLinkVo;
import com.zalrarex.juju.model.vo.UserInfoVo;
import com.zalrarex.juju.model.vo.UserIntegralExchangeVo;
import com.zalrarex.juju.model.vo.UserIntegralRecordVo;

/**
 * ExchangeIntegral replies with a bare Long, unlike UserIntegralExchange, which has its own model
 * and vo; userShareIntegral replies with a full UserInfoVo rather than a points-specific type.
 */
public interface IIntegral extends IBase<IIntegral> {
	/**
	 * 用户积分兑换
	 */
	public void UserIntegralExchange(UserIntegralExchangeModel model, IOnReceivedHandler<UserIntegralExchangeVo> handler);


	/**
	 * 用户积分记录列表
	 */
	public void UserIntegralRecord(IntegralRecordModel model, IOnReceivedHandler<UserIntegralRecordVo> handler);


	/**
	 * 积分兑换
	 */
	public void ExchangeIntegral(ExchangeIntegralModel model,IOnReceivedHandler<Long> handler);
	
	/**用户分享积分接口	*/
	public void userShareIntegral(UserShareIntegralModel model , IOnReceivedHandler<UserInfoVo> handler);
	
	/**用户获取积分链接*/
	public void UserGetIntegralLink(GetIntegralLinkModel model , IOnReceivedHandler<GetIntegralLinkVo> handler);
}
