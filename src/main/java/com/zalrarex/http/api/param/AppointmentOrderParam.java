/*
 * Request fields for booking a table; BookdinnerOrderParam repeats them and adds a dish list.
 */
package com.zalrarex.http.api.param;

public class AppointmentOrderParam {

	public long shopId;
	
	public long tableId;
	
	public long tableTypeId;
	
	public long bookedtimeId;
	
	public int bookingNum;
	
	public long bookingTime;
	
	public String contactMan;
	
	public String contactPhone;
	
	public String userBuyRemark;
	
}
