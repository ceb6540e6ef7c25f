/*
 * Maps the "dishestype" table: one row per dish, keyed to shop and type by dishId, shopId and
 * typeId. Prices, discounts and vouchers are stored as text columns, so the database compares them
 * as strings, not as numbers. Time bounds are longs and the counters are ints.
 */
package com.zalrarex.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 菜品实体类
 */
@DatabaseTable(tableName = "dishestype")
public class DishTypePo extends BasePo {
	/**
	 * With generatedId the database assigns this value on create. Neither constructor sets it, so
	 * it stays 0 until the row is inserted.
	 */
	@DatabaseField(generatedId = true)
	public long id;
	@DatabaseField
	public long dishId;
	@DatabaseField
	public long shopId;
	@DatabaseField
	public long typeId;
	@DatabaseField
	public String dishName;
	@DatabaseField
	public String dishLogo;
	@DatabaseField
	public int amount;
	@DatabaseField
	public String price;
	@DatabaseField
	public String unit;
	@DatabaseField
	public String status;
	@DatabaseField
	public String dishTag;
	@DatabaseField
	public String dishDesc;
	@DatabaseField
	public int praiseAmount;
	@DatabaseField
	public String discount;
	@DatabaseField
	public String discountPrice;
	@DatabaseField
	public String vouchers;
	@DatabaseField
	public String vouchersPrice;
	@DatabaseField
	public int priceType;
	@DatabaseField
	public String specialPrice;
	@DatabaseField
	public String specialRate;
	@DatabaseField
	public long beginTime;
	@DatabaseField
	public long endTime;
	@DatabaseField
	public int isCheck;
	@DatabaseField
	public int buycount;
	@DatabaseField
	public int position;
	
	@DatabaseField
	public String lastPrice;
	
	@DatabaseField
	public String lastVoucherPrice;
	
	@DatabaseField
	public int lastPriceType;
	
	@DatabaseField
	public int appraisalAmount;
	@DatabaseField
	public int needTableware;
	@DatabaseField
	public String dishPriceTag;
	
	/**
	 * ORMLite builds objects through this no-argument constructor when it reads rows, then fills
	 * the annotated fields.
	 */
	public DishTypePo() {
		super();
	}
	/**
	 * Sets every persisted column except id, so an object built here is ready to insert and
	 * receive a generated key.
	 */
	public DishTypePo(long dishId,long shopId,long typeId,String dishName,String dishLogo,int amount,String price,String unit,String status
			,String dishTag,String dishDesc,Integer praiseAmount,String discount,String discountPrice,String vouchers,String vouchersPrice
			,int priceType, String specialPrice, String specialRate,long beginTime,long endTime,int isCheck,int buycount,int position,
			String lastPrice,String lastVoucherPrice,int lastPriceType,int appraisalAmount,int needTableware,String dishPriceTag) {
		super();
		this.dishId = dishId;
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
		// praiseAmount is passed as an Integer and unboxed into an int field, so a null argument
		// throws NullPointerException here.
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
		this.isCheck = isCheck;
		this.buycount = buycount;
		this.position = position;
		this.lastPrice = lastPrice;
		this.lastVoucherPrice = lastVoucherPrice;
		this.lastPriceType = lastPriceType;
		this.appraisalAmount = appraisalAmount;
		this.needTableware = needTableware;
		this.dishPriceTag = dishPriceTag;
	}
	
	
	
}
