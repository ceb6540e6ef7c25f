/*
 * Refund input for VoucherOrderToRefund: order id, order number and the VoucherOrderSub entries to
 * refund.
 */
package com.zalrarex.http.api.param;

import com.zalrarex.juju.model.VoucherOrderSub;

import java.util.List;

public class VoucherOrderToRefundParam {
	
	public long orderId;
	
	public String orderNo;
	
	public List<VoucherOrderSub> orderSubList;

}
