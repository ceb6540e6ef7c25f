/*
 * Holds an advertisement list and a hot-shop list and copies both into a HomeData2Vo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.Advertise;
import com.zalrarex.juju.model.MainHotShop;
import com.zalrarex.juju.model.vo.HomeData2Vo;

import java.util.List;

public class HomeData2Bo {
	public List<Advertise> listAd;
	public List<MainHotShop> listShops;

	public static HomeData2Vo convert(HomeData2Bo body) {
		HomeData2Vo vo = new HomeData2Vo();
		vo.listAd = body.listAd;
		// The field is renamed here: listShops becomes the Vo's listHotShop, and the list object
		// is shared.
		vo.listHotShop = body.listShops;
		return vo;
	}
}
