/*
 * Holds one page of dish ratings with its paging counters and copies them into a GetDishRateVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.DishDedaiRate;
import com.zalrarex.juju.model.vo.GetDishRateVo;

import java.util.List;

public class GetDishRateBo {
	public Integer totalpage; // 总页数
	public Integer currentpage; // 当前页
	public Integer totalrecord; // 总记录数
	public Integer maxResult; // 每页显示条数
	public List<DishDedaiRate> list; // 菜品代币评价信息列表

	/**
	 * No defaults are applied: a null counter or a null list reaches the Vo unchanged, and the
	 * list object is shared with body.
	 */
	public static GetDishRateVo convert(GetDishRateBo body) {
		GetDishRateVo vo = new GetDishRateVo();
		vo.maxResult = body.maxResult;
		vo.totalpage = body.totalpage;
		vo.currentpage = body.currentpage;
		vo.totalrecord = body.totalrecord;
		vo.list = body.list;
		return vo;
	}
}
