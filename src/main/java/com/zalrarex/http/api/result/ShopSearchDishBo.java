/*
 * Holds one page of dish types with paging counters but converts into a GetRightDishVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.DishType;
import com.zalrarex.juju.model.vo.GetRightDishVo;

import java.util.List;

public class ShopSearchDishBo {
	public int maxResult;
	public int totalpage;
	public int currentpage;
	public int totalrecord;
	public List<DishType> list;

	/**
	 * Only list is carried over. maxResult, totalpage, currentpage and totalrecord are not copied
	 * to the vo.
	 */
	public static GetRightDishVo convert(ShopSearchDishBo body) {
		GetRightDishVo vo = new GetRightDishVo();
		vo.list = body.list;
		return vo;
	}

}
