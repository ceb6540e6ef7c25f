/*
 * Declares rating operations: posting a rating, listing and reading dish ratings, reading shop
 * ratings, and marking a rating useful. Each takes its own param type.
 */
package com.zalrarex.http.api;

import com.zalrarex.http.api.param.DishRateUsefulParam;
import com.zalrarex.http.api.param.GetDishRateListParam;
import com.zalrarex.http.api.param.GetDishRatePrame;
import com.zalrarex.http.api.param.GetShopRatePrame;
import com.zalrarex.http.api.param.SendRateParam;
import com.zalrarex.http.api.result.GetDishRateBo;
import com.zalrarex.http.api.result.GetShopRateBo;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.model.ShopDishRate;

import java.util.List;

/**
 * The write calls, SendRate and SendDishRateUseful, return only a Boolean. The read calls return
 * either ShopDishRate lists or the GetDishRateBo and GetShopRateBo aggregates.
 */
public interface IRate {
	/**
	 * 发表评论
	 * 
	 * @param param
	 * @return
	 */
	Result<Boolean> SendRate(SendRateParam param);

	/**
	 * 获取菜的评价列表
	 */
	Result<List<ShopDishRate>> GetDishRateList(GetDishRateListParam param);

	/**
	 * 
	 * 获取菜的评价
	 * @param param
	 * @return
	 */
	Result<GetDishRateBo> GetDishRate(GetDishRatePrame param);

	/**
	 * 
	 * 获取店的评价
	 * @param param
	 * @return
	 */
	Result<GetShopRateBo> GetShopRate(GetShopRatePrame param);

	/**
	 * 
	 * 评论有用
	 * @param param
	 * @return
	 */
	Result<Boolean> SendDishRateUseful(DishRateUsefulParam param);

}
