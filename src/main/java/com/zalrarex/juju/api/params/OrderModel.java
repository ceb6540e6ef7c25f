/*
 * Holds an order-list query (status, type and keyword filters plus page and page size), and
 * convert copies all five into a new OrderParam. Three constructors give an empty setup, a full
 * one or a paging-only one.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.OrderParam;

/**
 * The three filter strings start as "" rather than null, so constructors that skip them still
 * leave non-null values for convert to copy.
 */
public class OrderModel {

	/**
	 * 订单状态信息
	 */
	public String orderStatus = "";

	/**
	 * 订单类型信息
	 */
	public String orderType = "";

	/**
	 * 当前页
	 */
	public int currentPage;

	/**
	 * 条数
	 */
	public int maxResult;
	/**
	 * 关键字
	 */
	public String keyWord = "";

	public OrderModel() {
		super();

	}

	/**
	 * Passing null for any filter here replaces its "" default with null.
	 */
	public OrderModel(int currentPage, int maxResult, String orderStatus,
			String orderType, String keyWord) {
		super();
		this.currentPage = currentPage;
		this.maxResult = maxResult;
		this.orderStatus = orderStatus;
		this.orderType = orderType;
		this.keyWord = keyWord;
	}

	/**
	 * Sets only paging, so status, type and keyword keep their "" defaults.
	 */
	public OrderModel(String guid, int currentPage, int maxResult) {
		super();
		this.currentPage = currentPage;
		this.maxResult = maxResult;
	}

	public static OrderParam convert(OrderModel orderParam) {
		OrderParam orderModel = null;
		orderModel = new OrderParam();
		orderModel.keyWord = orderParam.keyWord;
		orderModel.currentPage = orderParam.currentPage;
		orderModel.maxResult = orderParam.maxResult;
		orderModel.orderStatus = orderParam.orderStatus;
		orderModel.orderType = orderParam.orderType;
		return orderModel;
	}

}
