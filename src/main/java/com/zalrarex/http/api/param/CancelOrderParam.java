/*
 * Cancellation request that identifies the order by id and number and carries a remark.
 */
package com.zalrarex.http.api.param;

public class CancelOrderParam {
	
	public long orderId;
	
	public String userCancelRemark;

	public String orderNo;// 单号
}
