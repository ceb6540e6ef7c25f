package com.zalrarex.juju.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * Mirrors NearlyShop, but its list holds MainFunc rather than Function.
 */
public class MainHotShop {

    //店铺id
	public long shopId;
    //店铺名
	public String shopName;
    //店铺描述
	public String shopDesc;
    //店铺地址
	public String shopAddr;
    //电话
	public String telephone;
    //点赞数
	public int praiseAmount;
    //评价数
	public int appraisalAmount;
    //店铺折扣
	public BigDecimal shopDiscountRate;
    //店铺logo
	public String shopLogo;
    //总体评价星级
	public float overallAvgStar;
    //功能列表
	public List<MainFunc> list;
	
	public BigDecimal shopRate;
	
	public String shopView;
}
