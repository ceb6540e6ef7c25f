/*
 * Same booking fields as AppointmentOrderParam plus the Dishes ordered; unset primitive ids and
 * counts stay zero.
 */
package com.zalrarex.http.api.param;

import com.zalrarex.juju.model.Dishes;

import java.util.List;

public class BookdinnerOrderParam {

	public long shopId;
	
	public long tableId;
	
	public long tableTypeId;
	
	public long bookedtimeId;
	
	public int bookingNum;
	
	public long bookingTime;
	
	public String contactMan;
	
	public String contactPhone;
	
	public String userBuyRemark;
	
	public List<Dishes> dishes;
	
}
