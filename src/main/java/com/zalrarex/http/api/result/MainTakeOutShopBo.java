/*
 * Carries one page of take-out shops with its paging counters and copies all five values into a
 * MainTakeOutShopVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.TakeOutShop;
import com.zalrarex.juju.model.vo.MainTakeOutShopVo;

import java.util.List;

public class MainTakeOutShopBo {
	public int maxResult;
	public int totalpage;
	public int currentpage;
	public int totalrecord;
	public List<TakeOutShop> list;

	/**
	 * A null body throws NullPointerException on the first field read. The list is shared, not
	 * copied.
	 */
	public static MainTakeOutShopVo convert(MainTakeOutShopBo body) {
		MainTakeOutShopVo vo = new MainTakeOutShopVo();
		vo.maxResult = body.maxResult;
		vo.totalpage = body.totalpage;
		vo.currentpage = body.currentpage;
		vo.totalrecord = body.totalrecord;
		vo.list = body.list;
		return vo;
	}
}
