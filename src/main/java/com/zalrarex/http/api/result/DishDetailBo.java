/*
 * Holds one dish's details, prices and promotion window, and turns them into a DishDetailVo.
 * convert copies each field and renames id to dishId. It replaces a null BigDecimal price field
 * with a value built from "0.0" and a null time with 0L.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.DishDetailVo;
import com.zalrarex.util.PriceMaths;

import java.math.BigDecimal;

public class DishDetailBo {
	public long id;
	public long shopId;
	/**
	 * Boxed, so it can be null, and convert passes it on unchanged.
	 */
	public Long typeId;
	public String dishName;
	public String shopName;
	public String dishLogo;
	public int amount;
	public BigDecimal price; // 单价
	public String unit;
	public int status;
	public String dishTag;
	public String dishDesc;
	public int praiseAmount;
	public BigDecimal discount;
	public boolean isCollection;
	public Long collectionDishId;
	public BigDecimal discountPrice; // 会员折扣价
	public BigDecimal vouchers; // 抵用券
	public BigDecimal vouchersPrice; // 使用抵用券折合
	public int priceType; // 价格类型
	public BigDecimal specialPrice; // 特价
	public BigDecimal specialRate;// 特价比例
	public Long beginTime; // 开始时间
	public Long endTime; // 结束时间

	public static DishDetailVo convert(DishDetailBo body) {
		DishDetailVo vo = new DishDetailVo();
		vo.dishId = body.id;
		vo.shopId = body.shopId;
		vo.typeId = body.typeId;
		vo.dishName = body.dishName;
		vo.shopName = body.shopName;
		vo.dishLogo = body.dishLogo;
		vo.amount = body.amount;
		// Each nullable BigDecimal in this method falls back to PriceMaths.build("0.0") instead of
		// null. For example, a dish sent without a specialPrice gets that built value as its
		// specialPrice, while a dish with a specialPrice keeps its own object.
		vo.price = body.price == null ? PriceMaths.build("0.0") : body.price;
		vo.unit = body.unit;
		vo.status = body.status;
		vo.dishTag = body.dishTag;
		vo.dishDesc = body.dishDesc;
		vo.praiseAmount = body.praiseAmount;
		vo.discount = body.discount == null ? PriceMaths.build("0.0")
				: body.discount;
		vo.isCollection = body.isCollection;
		vo.collectionDishId = body.collectionDishId;
		vo.discountPrice = body.discountPrice == null ? PriceMaths.build("0.0")
				: body.discountPrice;
		vo.vouchers = body.vouchers == null ? PriceMaths.build("0.0")
				: body.vouchers;
		vo.vouchersPrice = body.vouchersPrice == null ? PriceMaths.build("0.0")
				: body.vouchersPrice;
		vo.priceType = body.priceType;
		vo.specialPrice = body.specialPrice == null ? PriceMaths
				.build("0.0") : body.specialPrice;
		vo.specialRate = body.specialRate == null ? PriceMaths.build("0.0")
				: body.specialRate;
		// A missing beginTime or endTime becomes 0L. Unlike these, typeId and collectionDishId
		// above are copied without a default and may stay null.
		vo.beginTime = (body.beginTime == null) ? 0l : body.beginTime;
		vo.endTime = (body.endTime == null) ? 0l : body.endTime;
		return vo;
	}
}
