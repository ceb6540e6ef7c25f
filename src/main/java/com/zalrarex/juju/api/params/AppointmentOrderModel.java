/*
 * Collects a table reservation (party size, booking time, contact, shop, table, table type, fixed
 * time slot and remark), and convert moves each value unchanged into a new AppointmentOrderParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.AppointmentOrderParam;

/**
 * The ids and counts are primitives, so any of them the caller never sets is 0 rather than null.
 */
public class AppointmentOrderModel {
	
	/**用餐人数*/
	public int bookingNum;
	
	/**预约时间*/
	public long bookingTime;
	
	/**联系人*/
	public String contactMan;
	
	/**联系电话*/
	public String contactPhone;
	
	/**预约店ID*/
	public long shopId;
	
	/**安排桌ID*/
	public long tableId;
	
	/**桌类型ID*/
	public long tableTypeId;
	
	/**预约时间 表ID 固定时间*/
	public long bookedtimeId;
	
	/**用户预约备注*/
	public String userBuyRemark;
	
	/**
	 * Returns a separate param per call; a null argument fails with NullPointerException.
	 */
	public static AppointmentOrderParam convert(AppointmentOrderModel appOrderModel){
		AppointmentOrderParam appOrderParam=new AppointmentOrderParam();
		appOrderParam.bookingNum=appOrderModel.bookingNum;
		appOrderParam.bookingTime=appOrderModel.bookingTime;
		appOrderParam.contactMan=appOrderModel.contactMan;
		appOrderParam.contactPhone=appOrderModel.contactPhone;
		appOrderParam.shopId=appOrderModel.shopId;
		appOrderParam.tableId=appOrderModel.tableId;
		appOrderParam.tableTypeId=appOrderModel.tableTypeId;
		appOrderParam.bookedtimeId=appOrderModel.bookedtimeId;
		appOrderParam.userBuyRemark=appOrderModel.userBuyRemark;
		return appOrderParam;
	}
}
