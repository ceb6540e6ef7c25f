/*
 * Carries four home-page lists and moves them into a HomeDataVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.Advertise;
import com.zalrarex.juju.model.HotDish;
import com.zalrarex.juju.model.MainHotShop;
import com.zalrarex.juju.model.SystemTag;
import com.zalrarex.juju.model.vo.HomeDataVo;

import java.util.List;

public class HomeDataBo {
	public List<Advertise> listAd;
	public List<SystemTag> listSysTags;
	public List<HotDish> listDishes;
	public List<MainHotShop> listShops;

	/**
	 * Names differ between the two types: listDishes becomes listHotDish, listShops becomes
	 * listHotShop and listSysTags becomes listSysTag. The vo holds the same list objects, not
	 * copies.
	 */
	public static HomeDataVo convert(HomeDataBo body) {
		HomeDataVo vo = new HomeDataVo();
		vo.listAd = body.listAd;
		vo.listHotDish = body.listDishes;
		vo.listHotShop = body.listShops;
		vo.listSysTag = body.listSysTags;
		return vo;
	}

}
