/*
 * Serializable booking details: timestamp, party size and table list. brokenTime is a nullable
 * Long.
 */
package com.zalrarex.juju.model;

import java.io.Serializable;
import java.util.List;

public class BookingOrder implements Serializable {

	private static final long serialVersionUID = 1L;
	//预订时间戳
	public long bookingTime;
	//预订人数
	public Integer bookingNum;
	public Long brokenTime;
	//桌号列表
	public List<OrderTable> tableList;
	
}
