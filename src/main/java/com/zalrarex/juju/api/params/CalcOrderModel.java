/*
 * Gathers what a dine-in price calculation needs: chosen dishes, booking time, shop, table, table
 * type, and shop-level and product-level coupon code lists; convert copies them into a
 * CalcOrderParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.CalcOrderParam;
import com.zalrarex.juju.model.Dishes;

import java.util.List;

public class CalcOrderModel {
	/**	菜品ID列表	*/
	public List<Dishes> dishes;
	/**	预约时间	*/
	public long bookingTime;
	/**	预约店ID	*/
	public long shopId;
	/**	预定桌类型id	*/
	public long tableTypeId;
	/**	安排桌ID	*/
	public long tableId;
	/**	使用店铺的卷编码list	*/
	public List<String> shopRuleCodeList;
	/**	使用的商品卷codelist	*/ 
	public List<String> productRuleCodeList;
	/**
	 * All three lists are assigned by reference, so the param sees any edits made to them after
	 * conversion.
	 */
	public static CalcOrderParam convert(CalcOrderModel calcOrderModel){
		CalcOrderParam calcOrderParam=new CalcOrderParam();
		calcOrderParam.dishes=calcOrderModel.dishes;
		calcOrderParam.bookingTime=calcOrderModel.bookingTime;
		calcOrderParam.shopId=calcOrderModel.shopId;
		calcOrderParam.tableId=calcOrderModel.tableId;
		calcOrderParam.tableTypeId=calcOrderModel.tableTypeId;
		calcOrderParam.productRuleCodeList=calcOrderModel.productRuleCodeList;
		calcOrderParam.shopRuleCodeList=calcOrderModel.shopRuleCodeList;
		return calcOrderParam;
	}
}
