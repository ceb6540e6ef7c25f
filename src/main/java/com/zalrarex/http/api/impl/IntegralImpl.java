/*
 * Points-related calls: reading a user's points history and exchange records, fetching a
 * share-register link, posting an exchange to the credit/from_integral_exchange_vouchers path, and
 * reading share points. Each method builds a URL from Const.JUYIJU_URL plus a path, posts its
 * parameter object with HttpClientUtil.sendHttpPost and parses the returned JSON into a Result. No
 * fields are kept, so the calls don't depend on one another.
 */
package com.zalrarex.http.api.impl;

import com.google.gson.reflect.TypeToken;
import com.zalrarex.http.api.IIntegral;
import com.zalrarex.http.api.param.ExchangeIntegralParam;
import com.zalrarex.http.api.param.GetIntegralLinkParam;
import com.zalrarex.http.api.param.IntegralRecordParam;
import com.zalrarex.http.api.param.UserIntegralExchangeParam;
import com.zalrarex.http.api.param.UserShareIntegralParam;
import com.zalrarex.http.api.result.UserInfoBo;
import com.zalrarex.http.api.result.UserIntegralRecordBo;
import com.zalrarex.http.utils.HttpClientUtil;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.model.UserExchangeIntegral;
import com.zalrarex.util.Const;

import java.util.List;

public class IntegralImpl implements IIntegral {

	@Override
	public Result<UserIntegralRecordBo> UserIntegralRecord(
			IntegralRecordParam param) {
		String url = Const.JUYIJU_URL
				+ "credit/get_userIntegralHandleLog_records";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<UserIntegralRecordBo> rs = Result.fromJson(json,
				UserIntegralRecordBo.class);
		return rs;
	}

	@Override
	public Result<String> GetIntegralLink(GetIntegralLinkParam param) {
		// This call uses the statistics path group rather than credit, like the address calls.
		String url = Const.JUYIJU_URL + "statistics/get_share_register_links";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<String> rs = Result.fromJson(json, String.class);
		return rs;
	}

	@Override
	public Result<List<UserExchangeIntegral>> UserIntegralExchange(
			UserIntegralExchangeParam param) {
		String url = Const.JUYIJU_URL + "credit/get_userIntegralExchange_records";
		String json = HttpClientUtil.sendHttpPost(url, param);
		// A TypeToken is needed because the payload is a list; a plain Class literal would lose
		// the UserExchangeIntegral element type to erasure.
		Result<List<UserExchangeIntegral>> rs = Result.fromJson(json,new TypeToken<List<UserExchangeIntegral>>() {
			}.getType());
		return rs;
	}

	@Override
	public Result<Long> ExchangeIntegral(ExchangeIntegralParam param) {
		String url = Const.JUYIJU_URL + "credit/from_integral_exchange_vouchers";
		String json = HttpClientUtil.sendHttpPost(url, param);
		// The payload is read as a Long, wider than the Integer used by the other count-style
		// replies in these clients.
		Result<Long> rs = Result.fromJson(json,Long.class);
		return rs;
	}

	@Override
	public Result<UserInfoBo> userShareIntegral(UserShareIntegralParam param) {
		String url = Const.JUYIJU_URL + "credit/get_userShareIntegral";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<UserInfoBo> rs = Result.fromJson(json,UserInfoBo.class);
		return rs;
	}

}
