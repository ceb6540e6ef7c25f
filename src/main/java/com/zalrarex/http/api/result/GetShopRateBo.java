/*
 * Holds one page of shop ratings with its paging counters and copies them into a GetShopRateVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.ShopRate;
import com.zalrarex.juju.model.vo.GetShopRateVo;

import java.util.List;

public class GetShopRateBo {
	public Integer totalpage; // 总页数
	public Integer currentpage; // 当前页
	public Integer totalrecord; // 总记录数
	public Integer maxResult; // 每页显示条数
	public List<ShopRate> list; // 店铺代币评价信息列表

	/**
	 * The counters and the list are copied without defaults, so nulls pass through; body must be
	 * non-null.
	 */
	public static GetShopRateVo convert(GetShopRateBo body) {
		GetShopRateVo vo = new GetShopRateVo();
		vo.maxResult = body.maxResult;
		vo.totalpage = body.totalpage;
		vo.currentpage = body.currentpage;
		vo.totalrecord = body.totalrecord;
		vo.list = body.list;
		return vo;
	}
}
