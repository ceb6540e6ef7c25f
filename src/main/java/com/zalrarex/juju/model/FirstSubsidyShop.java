/*
 * Holds one first-order discount shop with its location, rating and subsidized dishes. Only
 * isclick has a setter, so the other fields stay at their defaults unless filled by reflection,
 * such as JSON parsing.
 */
package com.zalrarex.juju.model;

import java.util.List;

/**
 * 首单优惠商铺，带补贴菜品列表
 */
public class FirstSubsidyShop {
	private Long shopId;
	private String shopName;
	private String shopLogo;
	private String shopGuid;
	private String shopAddr;
	private double lat;
	private double lon;
	private String distance;
	private float overallAvgStar;
	/**
	 * May be null when nothing filled it, so check it before iterating.
	 */
	private List<SubsidyDish> dishList;
	// 列表中是否展开，仅本地使用
	private boolean isclick;

	public Long getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public String getShopGuid() {
		return shopGuid;
	}

	public String getShopAddr() {
		return shopAddr;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getDistance() {
		return distance;
	}

	public float getOverallAvgStar() {
		return overallAvgStar;
	}

	public List<SubsidyDish> getDishList() {
		return dishList;
	}

	public boolean getIsclick() {
		return isclick;
	}

	public void setIsclick(boolean isclick) {
		this.isclick = isclick;
	}
}
