/*
 * Declares the rating calls: fetching one dish's rating, a dish rating list and shop ratings,
 * marking a dish rating as useful and posting a rating, each answering through a typed handler.
 */
package com.zalrarex.juju.api;

import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.params.DishRateUsefulModel;
import com.zalrarex.juju.api.params.GetDishRateListModel;
import com.zalrarex.juju.api.params.GetDishRateModel;
import com.zalrarex.juju.api.params.GetShopRateModel;
import com.zalrarex.juju.api.params.SendRateModel;
import com.zalrarex.juju.model.ShopDishRate;
import com.zalrarex.juju.model.vo.GetDishRateVo;
import com.zalrarex.juju.model.vo.GetShopRateVo;

import java.util.List;

/**
 * GetDishRateList replies with a plain List of ShopDishRate rather than a vo wrapper, and the two
 * send calls reply with only a Boolean.
 */
public interface IRate extends IBase<IRate> {
	/**
	 * 获取菜品评论
	 */
	public void GetDishRate(GetDishRateModel model, IOnReceivedHandler<GetDishRateVo> handler);


	/**
	 * 获取菜品评论列表
	 */
	public void GetDishRateList(GetDishRateListModel model, IOnReceivedHandler<List<ShopDishRate>> handler);


	/**
	 * 获取商铺评论列表
	 */
	public void GetShopRate(GetShopRateModel model, IOnReceivedHandler<GetShopRateVo> handler);


	/**
	 * 评价菜品有用接口
	 */
	public void SendDishRateUseful(DishRateUsefulModel model, IOnReceivedHandler<Boolean> handler);


	/**
	 * 发表评价接口
	 */
	public void SendRate(SendRateModel model, IOnReceivedHandler<Boolean> handler);
}
