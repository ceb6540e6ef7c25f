/*
 * Bundles a listing query: paging, function id, position, region, brand tag, status flag, shop
 * name, distance, review ordering and home subcategory. Callers either set fields after the
 * no-argument constructor or pass all twelve through the full constructor, then call convert to
 * build a NearlyDataParam for the request.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.NearlyDataParam;

/**
 * 得到订餐首页数据
 * 
 * */

public class NearlyDataModel {

	/**
	 * 当前页
	 */

	public int currentPage;
	/**
	 * 功能id
	 */

	public long funcId;

	/**
	 * 纬度
	 */
	public double lat;

	/**
	 * 经度
	 * */
	public double lon;

	/**
	 * 条数
	 * */
	public int maxResult;
	/**
	 * 用户所定位的地址id
	 * */
	public String regionId;
	/**
	 * 限制哪个品牌
	 * */
	public String tag;

	/**
	 * 状态标记:0为营业，1为休息，2为暂停营业
	 * */
	public int staueTag = 0;

	/**
	 * 商铺名称
	 * */
	public String shopName;

	/**
	 * 离我的距离
	 */
	public float distance;

	/**
	 * 是否好评
	 */
	public boolean countingOrderby;

	/**
	 * 首接子类别
	 */
	public String homeCategoriesSet;
	
	
	

	/**
	 * Leaves every field at its default: staueTag 0, the numbers 0, countingOrderby false and the
	 * strings null.
	 */
	public NearlyDataModel() {
		super();

	}

	/**
	 * funcId arrives as a boxed Long and is unboxed into the long field, so passing null throws
	 * NullPointerException.
	 */
	public NearlyDataModel(int currentPage, Long funcId, double lat, double lon,

	int maxResult, String regionId, String tag, int staueTag, String shopName,
	float distance, boolean countingOrderby, String homeCategoriesSet) {
		super();
		this.currentPage = currentPage;
		this.funcId = funcId;
		this.lat = lat;
		this.lon = lon;
		this.maxResult = maxResult;
		this.regionId = regionId;
		this.tag = tag;
		this.staueTag = staueTag;
		this.shopName = shopName;
		this.distance = distance;
		this.countingOrderby = countingOrderby;
		this.homeCategoriesSet = homeCategoriesSet;
	}

	/**
	 * Builds a new param and assigns eleven fields to it one by one; the local starts as null only
	 * to be replaced on the next line.
	 */
	public static NearlyDataParam convert(NearlyDataModel orderParam) {
		NearlyDataParam orderModel = null;
		orderModel = new NearlyDataParam();
		orderModel.currentPage=orderParam.currentPage;
		orderModel.funcId=orderParam.funcId;
		orderModel.lat=orderParam.lat;
		orderModel.lon=orderParam.lon;
		orderModel.maxResult=orderParam.maxResult;
		orderModel.regionId=orderParam.regionId;
		orderModel.tag=orderParam.tag;
		orderModel.shopName=orderParam.shopName;
		orderModel.distance=orderParam.distance;
		orderModel.countingOrderby=orderParam.countingOrderby;
		orderModel.homeCategoriesSet=orderParam.homeCategoriesSet;
		return orderModel;
	}
}
