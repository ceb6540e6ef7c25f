/*
 * Filters a list query by keyword, shop id and a type code, and convert copies the three into a
 * GetTeamBuyParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.GetTeamBuyParam;

public class GetTeamBuyModel {
	/**	品牌名称条件查询(非必填)	*/
	public String keyWord;
	/**	品牌id	*/
	public Long shopId;
	/**	获取哪一种类型的数据(1:热门团购2:新鲜团购3:周边团购;非必填)	*/
	public Integer type;

	/**
	 * keyWord and type are optional, so they may be null when assigned here.
	 */
	public static GetTeamBuyParam convert(GetTeamBuyModel teamParam) {
		GetTeamBuyParam teamParams=new GetTeamBuyParam();
		teamParams.keyWord=teamParam.keyWord;
		teamParams.shopId=teamParam.shopId;
		teamParams.type=teamParam.type;
		return teamParams;
	}

}
