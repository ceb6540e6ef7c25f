package com.zalrarex.juju.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * latitude and longitude default to 0. distance is a String, not a number.
 */
public class NearlyShop {

    //店铺id
	public long shopId;
    //店铺名
	public String shopName;
    //点赞数
	public int praiseAmount;
    //评价数
	public int appraisalAmount;
    //店铺描述
	public String shopDesc;
    //店铺地址
	public String shopAddr;
    //电话
	public String telephone;
    //店铺折扣
	public BigDecimal shopDiscountRate;
    //店铺logo
	public String shopLogo;
    //总体评价星级
	public float overallAvgStar;
    //距离
	public String distance;
    //功能列表
	public List<Function> list;
    //纬度
	public double latitude=0;
    //经度
	public double longitude=0;
}
