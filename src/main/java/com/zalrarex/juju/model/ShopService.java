package com.zalrarex.juju.model;

import java.math.BigDecimal;

public class ShopService {

	public long id;
	/* --- 商铺Id 关联子表 ---*/
	public long shopId;
	/* --- 服务名称 ---*/
	public String serviceName;
	/* --- 服务Logo ---*/
	public String serviceLogo;
	/* --- 服务描述 --*/
	public String serviceDesc;
	/* --- 服务价格 ---*/
	public BigDecimal servicePrice;
	/* --- 是否可选 0：不可选，1:可选 ---*/
	public int optional;
	/* --- 排序 ---*/
	public int typeId;
	/**
	 * ischeck starts false and is separate from optional, which uses 0 and 1.
	 */
	public boolean ischeck; //是否选中了
}
