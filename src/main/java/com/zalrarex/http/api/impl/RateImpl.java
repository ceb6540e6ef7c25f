/*
 * Rating calls: submitting a rating, reading shop and dish ratings, listing dish ratings and
 * marking a dish rating useful. Each posts its parameter object to an appraisal/ path under
 * Const.JUYIJU_URL with HttpClientUtil.sendHttpPost and parses the reply through Result.fromJson.
 * No state is kept between calls.
 */
package com.zalrarex.http.api.impl;

import com.google.gson.reflect.TypeToken;
import com.zalrarex.http.api.IRate;
import com.zalrarex.http.api.param.DishRateUsefulParam;
import com.zalrarex.http.api.param.GetDishRateListParam;
import com.zalrarex.http.api.param.GetDishRatePrame;
import com.zalrarex.http.api.param.GetShopRatePrame;
import com.zalrarex.http.api.param.SendRateParam;
import com.zalrarex.http.api.result.GetDishRateBo;
import com.zalrarex.http.api.result.GetShopRateBo;
import com.zalrarex.http.utils.HttpClientUtil;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.model.ShopDishRate;
import com.zalrarex.util.Const;

import java.util.List;

public class RateImpl implements IRate {

	@Override
	public Result<Boolean> SendRate(SendRateParam param) {
		String url = Const.JUYIJU_URL + "appraisal/add_appraisal";
		String json = HttpClientUtil.sendHttpPost(url, param);

		// Submitting a rating reads back only a Boolean payload.
		Result<Boolean> rs = Result.fromJson(json, Boolean.class);
		return rs;
	}

	@Override
	public Result<GetShopRateBo> GetShopRate(GetShopRatePrame param) {
		String url = Const.JUYIJU_URL + "appraisal/search_shop_appraisal";
		String json = HttpClientUtil.sendHttpPost(url, param);

		// Shop and dish lookups use separate parameter and result types, so either side can change
		// without touching the other.
		Result<GetShopRateBo> rs = Result.fromJson(json, GetShopRateBo.class);
		return rs;
	}

	@Override
	public Result<GetDishRateBo> GetDishRate(GetDishRatePrame param) {
		String url = Const.JUYIJU_URL + "appraisal/search_dish_appraisal";
		String json = HttpClientUtil.sendHttpPost(url, param);

		Result<GetDishRateBo> rs = Result.fromJson(json, GetDishRateBo.class);
		return rs;
	}

	@Override
	public Result<List<ShopDishRate>> GetDishRateList(
			GetDishRateListParam param) {
		String url = Const.JUYIJU_URL + "appraisal/list_dish_appraisal";
		String json = HttpClientUtil.sendHttpPost(url, param);

		// The list call needs a TypeToken so each element is parsed as ShopDishRate; the
		// single-object lookups above can pass a Class literal instead.
		Result<List<ShopDishRate>> rs = Result.fromJson(json,
				new TypeToken<List<ShopDishRate>>() {
				}.getType());
		return rs;
	}

	@Override
	public Result<Boolean> SendDishRateUseful(DishRateUsefulParam param) {
		String url = Const.JUYIJU_URL + "appraisal/update_dish_appraisal_useful";
		String json = HttpClientUtil.sendHttpPost(url, param);

		// Like SendRate, marking a rating useful returns just a Boolean.
		Result<Boolean> rs = Result.fromJson(json, Boolean.class);
		return rs;
	}

}
