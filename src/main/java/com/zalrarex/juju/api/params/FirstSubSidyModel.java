/*
 * Describes a paged, location-based listing query (page, page size, tag filter, latitude,
 * longitude and a flag for ordering by positive reviews), and convert copies these six values into
 * a FirstSubSidyParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.FirstSubSidyParam;

public class FirstSubSidyModel {

	/**
	 * 当前页
	 */
	public Integer currentPage;

	/**
	 * 条数
	 */
	public Integer maxResult;

	/**
	 * 标签
	 */
	public String tag;

	/**
	 * 纬度
	 */
	public double lat;

	/**
	 * 经度
	 */
	public double lon;

	/**
	 * 好评排序
	 */
	public boolean countingOrderby;


	/**
	 * Coordinates are primitive doubles, so an unset position is sent as 0.0, 0.0 rather than
	 * being absent.
	 */
	public static FirstSubSidyParam convert(FirstSubSidyModel firstSubSidyModel){
		FirstSubSidyParam firstSubSidyParam=new FirstSubSidyParam();
		firstSubSidyParam.currentPage=firstSubSidyModel.currentPage;
		firstSubSidyParam.maxResult=firstSubSidyModel.maxResult;
		firstSubSidyParam.tag=firstSubSidyModel.tag;
		firstSubSidyParam.lat=firstSubSidyModel.lat;
		firstSubSidyParam.lon=firstSubSidyModel.lon;
		firstSubSidyParam.countingOrderby=firstSubSidyModel.countingOrderby;
		return firstSubSidyParam;
	}
	
}
