/*
 * Team buy order: contact phone, shop id and the eleVoucher list.
 */
package com.zalrarex.http.api.param;

import com.zalrarex.juju.model.eleVoucher;

import java.util.List;

public class SendTeamBuyOrderParam {
	
	public String contactPhone;
	
	public Long shopId;

	public List<eleVoucher> eleVoucherList;
}
