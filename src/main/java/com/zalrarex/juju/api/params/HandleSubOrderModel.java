/*
 * Identifies one split order within an order by ids and numbers, adding the action data (pay type,
 * wallet password and cancel remark); convert copies all seven fields into a HandleSubOrderParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.HandleSubOrderParam;

public class HandleSubOrderModel {
	/**	订单ID	*/
	public long orderId;
	/**	订单编号	*/
	public String orderNo;
	/**	分单ID	*/
	public long orderSubId;
	/**	1:微信支付2：钱包支付 3：货到付款	*/
	public int payType;
	/**	钱包支付密码	*/
	public String payPassword;
	/**	用户取消订单备注信息	*/
	public String userCancelRemark;
	/**	分单编号	*/
	public String orderSubNo;
	/**
	 * payType is a primitive int, so a model that never sets it sends 0, outside the documented 1
	 * to 3 range.
	 */
	public static HandleSubOrderParam convert(HandleSubOrderModel suborderModel){
		HandleSubOrderParam suborderParam=new HandleSubOrderParam();
		suborderParam.orderId=suborderModel.orderId;
		suborderParam.orderNo=suborderModel.orderNo;
		suborderParam.orderSubNo=suborderModel.orderSubNo;
		suborderParam.payPassword=suborderModel.payPassword;
		suborderParam.payType=suborderModel.payType;
		suborderParam.userCancelRemark=suborderModel.userCancelRemark;
		suborderParam.orderSubId=suborderModel.orderSubId;
		return suborderParam;
	}
}
