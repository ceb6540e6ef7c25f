/*
 * Table id and user guid used to fetch a table's order.
 */
package com.zalrarex.http.api.param;

public class QRTableGetOrderParam {

	public long tableId;
	
	public String userGuid;
}
