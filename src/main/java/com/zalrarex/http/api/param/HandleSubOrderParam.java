/*
 * Identifies a sub-order by the parent's and its own id and number, and adds payment and cancel
 * fields.
 */
package com.zalrarex.http.api.param;

public class HandleSubOrderParam {
	
	public long orderId;
	
	public String orderNo;
	
	public long orderSubId;
	
	public String orderSubNo;
	
	public int payType;
	
	public String payPassword;
	
	public String userCancelRemark;
}
