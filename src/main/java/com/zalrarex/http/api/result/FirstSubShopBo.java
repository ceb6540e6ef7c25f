/*
 * Holds one page of first-subsidy shops with its paging counters, and copies the list and the
 * counters into a FirstSubShopVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.FirstSubsidyShop;
import com.zalrarex.juju.model.vo.FirstSubShopVo;

import java.util.List;

public class FirstSubShopBo {
	public List<FirstSubsidyShop> list;
	public Integer totalpage;
	public Integer currentpage;
	public Integer totalrecord;
	public Integer maxResult;

	/**
	 * The Integer counters are copied as boxed values and may be null; body must be non-null.
	 */
	public static FirstSubShopVo convert(FirstSubShopBo body) {
		FirstSubShopVo vo = new FirstSubShopVo();
		vo.list = body.list;
		vo.totalpage = body.totalpage;
		vo.currentpage = body.currentpage;
		vo.totalrecord = body.totalrecord;
		vo.maxResult = body.maxResult;
		return vo;
	}
}
