/*
 * Holds a dish as a shop's menu and cart use it: base price, discount and voucher prices,
 * timed-discount window, previous prices and cart state. There are three constructors. The
 * no-argument one leaves every field at its Java default. The short one fills every other field
 * with a fixed default. The full one assigns each value it is given unchanged.
 */
package com.zalrarex.juju.model;

import com.zalrarex.util.PriceMaths;

import java.math.BigDecimal;

public class DishType {
		
		//菜品id
		public Long id;
		//商店id
		public Long shopId;
		//菜品类型id
		public Long typeId;
		//菜品名称
		public String dishName;
		//菜品图标
		public String dishLogo;
		//剩余份数
		public Integer amount;
		//原价
		public BigDecimal price;
		//计量单位
		public String unit;
		//菜品状态
		public String status;
		//菜品标签
		public String dishTag;
		//菜品描述
		public String dishDesc;
		//点赞数	
		public Integer praiseAmount;
		//菜品打折
		public BigDecimal discount;
		//菜品的折扣价格
		public BigDecimal discountPrice; 
		//菜品的代金券
		public BigDecimal vouchers;
		//代金券价格
		public BigDecimal vouchersPrice;
		//0:不带时间的折扣类型  1：带时间的折扣类型
		public int priceType;
		/** 菜品类型[菜品定价体系]** */
		public BigDecimal specialPrice;
				/** 菜品类型[菜品定价体系]** */
		public BigDecimal specialRate;
		//菜品打折开始时间
		public Long beginTime;
		//菜品打折截止时间
		public Long endTime;
		//选择菜品
		public boolean isCheck;
		//购物车里的菜品数量
		public int buycount;
		//滑动position
		public int position;
		//价格标签
		public String dishPriceTag;
		//上次价格
		public BigDecimal lastPrice;
		//上次代金券价格
		public BigDecimal lastVoucherPrice;
		//上次价格类型
		public int lastPriceType;
		//是否需要餐具
		public int needTableware;
		public int appraisalAmount;	
		/**
		 * Object fields stay null and primitives 0, so callers must set prices before any
		 * arithmetic.
		 */
		public DishType(){
		}
		/**
		 * Takes identity and cart fields only. Every BigDecimal becomes PriceMaths.build("0"),
		 * strings become "" and times 0L, so only the arguments passed in can be null.
		 */
		public DishType(
			Long id,
			Long shopId,
			Long typeId,
			String dishName,
			String dishLogo,
			String unit,
			boolean isCheck,
			int buycount
			){
				this.id = id;
				this.shopId = shopId;
				this.typeId = typeId;
				this.dishName = dishName;
				this.dishLogo = dishLogo;
				this.unit = unit;
				this.isCheck=isCheck;
				this.buycount=buycount;
				this.amount = 0;
				this.price = PriceMaths.build("0");
				this.status = "";
				this.dishTag = "";
				this.dishDesc = "";
				this.praiseAmount = 0;
				this.discount = PriceMaths.build("0");
				this.discountPrice = PriceMaths.build("0");
				this.vouchers = PriceMaths.build("0");
				this.vouchersPrice = PriceMaths.build("0");
				// Both priceType and lastPriceType default to 1 (timed discount per the field
				// comment) even though beginTime and endTime are 0. For example, new DishType(1L,
				// 2L, 3L, "x", "logo", "u", false, 0) ends with priceType 1, price 0 and beginTime
				// 0.
				this.priceType = 1;
				this.specialPrice = PriceMaths.build("0");
				this.specialRate = PriceMaths.build("0");
				this.beginTime = 0L;
				this.endTime = 0L;
				this.position = 0;
				this.lastPrice = PriceMaths.build("0");
				this.lastVoucherPrice = PriceMaths.build("0");
				this.lastPriceType = 1;
				// These two default to 1 rather than 0.
				this.appraisalAmount = 1;
				this.needTableware = 1;
				this.dishPriceTag = "";

			}
		//带所有参数的构造器
		public DishType(
			Long id,
			Long shopId,
			Long typeId,
			String dishName,
			String dishLogo,
			Integer amount,
			BigDecimal price,
			String unit,
			String status,
			String dishTag,
			String dishDesc,
			Integer praiseAmount,
			BigDecimal discount,
			BigDecimal discountPrice,
			BigDecimal vouchers,
			BigDecimal vouchersPrice,
			int priceType,
			BigDecimal specialPrice,
			BigDecimal specialRate,
			Long beginTime,
			Long endTime,
			boolean isCheck,
			int buycount,
			int position,
			BigDecimal lastPrice,
			BigDecimal lastVoucherPrice,
			int lastPriceType,
			int appraisalAmount,
			int needTableware,
			String dishPriceTag
			){
				// Unlike the short constructor this applies no defaults; a null BigDecimal or
				// Integer argument stays null in the field.
				this.id = id;
				this.shopId = shopId;
				this.typeId = typeId;
				this.dishName = dishName;
				this.dishLogo = dishLogo;
				this.amount = amount;
				this.price = price;
				this.unit = unit;
				this.status = status;
				this.dishTag = dishTag;
				this.dishDesc = dishDesc;
				this.praiseAmount = praiseAmount;
				this.discount = discount;
				this.discountPrice = discountPrice;
				this.vouchers = vouchers;
				this.vouchersPrice = vouchersPrice;
				this.priceType = priceType;
				this.specialPrice = specialPrice;
				this.specialRate = specialRate;
				this.beginTime = beginTime;
				this.endTime = endTime;
				this.isCheck=isCheck;
				this.buycount=buycount;
				this.position = position;
				this.lastPrice =lastPrice;
				this.lastVoucherPrice = lastVoucherPrice;
				this.lastPriceType = lastPriceType;
				this.appraisalAmount = appraisalAmount;
				this.needTableware = needTableware;
				this.dishPriceTag =dishPriceTag;

			}
}
