/*
 * Carries a shop's id, its weekly discount-rate lists and its default rate into a
 * ShopDiscountRateVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.ShopDiscountRateWeekList;
import com.zalrarex.juju.model.vo.ShopDiscountRateVo;

import java.math.BigDecimal;
import java.util.List;

public class ShopDiscountRateBo {
	public long shopId;
	public List<ShopDiscountRateWeekList> listWeeks;
	/**
	 * convert copies this to a vo field with the identical name, so renaming it here means
	 * renaming it in the vo as well.
	 */
	public BigDecimal defualtDiscountRate;

	public static ShopDiscountRateVo convert(ShopDiscountRateBo body) {
		ShopDiscountRateVo vo = new ShopDiscountRateVo();
		vo.shopId = body.shopId;
		vo.listWeeks = body.listWeeks;
		vo.defualtDiscountRate = body.defualtDiscountRate;
		return vo;
	}

}
