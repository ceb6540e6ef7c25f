/*
 * Identifies an order by id and number together with the user's cancellation reason; convert
 * copies all three into a CancelOrderParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.CancelOrderParam;

public class CancelOrderModel {
	/**	订单ID	*/
	public long orderId;
	/**	用户取消订单的原因	*/
	public String userCancelRemark;
	/**	订单编号	*/
	public String orderNo;
	public static CancelOrderParam convert(CancelOrderModel cancelOrdModel){
		CancelOrderParam cancelOrderParam=new CancelOrderParam();
		// The assignment order differs from the field order but has no effect, since each target
		// is written once.
		cancelOrderParam.orderId=cancelOrdModel.orderId;
		cancelOrderParam.orderNo=cancelOrdModel.orderNo;
		cancelOrderParam.userCancelRemark=cancelOrdModel.userCancelRemark;
		return cancelOrderParam;
	}
}
