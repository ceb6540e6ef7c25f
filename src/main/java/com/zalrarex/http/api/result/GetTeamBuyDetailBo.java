/*
 * Holds a group-buy voucher activity: its type, rules, status, time window, shop, price, worth,
 * stock and whether the user has received it. concert copies it field by field into a
 * GetTeamBuyDetailVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.GetTeamBuyDetailVo;

import java.math.BigDecimal;

public class GetTeamBuyDetailBo {
    /**
     * Every field is a boxed or reference type, so any of them can be null, and concert passes
     * nulls through.
     */
    public Long id;	//主键
    public String eleVoucherType;		//卡券类型
    public String description;			//活动描述
    public String rules;					//活动规则
    public String status;					//状态
    public Long startTime;						  //开始时间
    public Long endTime;					//结束时间
    public Long createTime;				//创建时间
    public Long updateTime;				//最后更新时间
    public Long shopId;					//店铺id
    public String shopGuid;					//店铺外码id
    public String activityName;		//卡券名称
    public String activityLogo;		//卡券logo
    public Integer circulation;			//卡券流通
    public Integer residualVolume;		//卡券剩余
    public BigDecimal eleVoucherPrice;//卡券价格
    public BigDecimal eleVoucherWorth;//卡券价值
    public String setMealContent;		//套餐内容
    public String useTime;					//使用期
    public Boolean isReceived;//true代表已经领取
	/**
	 * body must be non-null. The BigDecimal prices and the isReceived flag are passed on as the
	 * same objects with no defaults, unlike DishDetailBo, which replaces missing prices.
	 */
	public static GetTeamBuyDetailVo concert(GetTeamBuyDetailBo body) {
		GetTeamBuyDetailVo vo = new GetTeamBuyDetailVo();
		vo.id =body.id;
		vo.eleVoucherType =body.eleVoucherType;
	    vo.description =body.description;
	    vo.rules =body.rules;
	    vo.status =body.status;
	    vo.startTime =body.startTime;
	    vo.endTime =body.endTime;
	    vo.createTime =body.createTime;
	    vo.updateTime =body.updateTime;
	    vo.shopId =body.shopId;
	    vo.shopGuid =body.shopGuid;
	    vo.activityName =body.activityName;
	    vo.activityLogo =body.activityLogo;
	    vo.circulation =body.circulation;
	    vo.residualVolume =body.residualVolume;
	    vo.eleVoucherPrice =body.eleVoucherPrice;
	    vo.eleVoucherWorth =body.eleVoucherWorth;
	    vo.setMealContent =body.setMealContent;
	    vo.useTime =body.useTime;
	    vo.isReceived = body.isReceived;
		return vo;
	}
}
