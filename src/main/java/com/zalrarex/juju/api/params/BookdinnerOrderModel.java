/*
 * Describes a reservation that also orders dishes: the booking and contact data plus a dish list,
 * which convert assigns field by field into a new BookdinnerOrderParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.BookdinnerOrderParam;
import com.zalrarex.juju.model.Dishes;

import java.util.List;

/**
 * The long and int fields default to 0 when unset, and the String and list fields default to null.
 */
public class BookdinnerOrderModel {
	
	/**预约时间 表ID 固定时间*/
	public long bookedtimeId;
	
	/**联系人*/
	public String contactMan;
	
	/**联系电话*/
	public String contactPhone;
	
	/**菜品*/
	public List<Dishes> dishes;
	
	/**用餐人数*/
	public int bookingNum;
	
	/**预约时间*/
	public long bookingTime;
	
	/**预约店ID*/
	public long shopId;
	
	/**用户订单备注*/
	public String userBuyRemark;
	
	/**安排桌ID*/
	public long tableId;
	
	/**桌类型ID*/
	public long tableTypeId;
	
	public static BookdinnerOrderParam convert(BookdinnerOrderModel bookDinnerModel){
		BookdinnerOrderParam bookDinnerParam=new BookdinnerOrderParam();
		bookDinnerParam.bookedtimeId=bookDinnerModel.bookedtimeId;
		bookDinnerParam.contactMan=bookDinnerModel.contactMan;
		bookDinnerParam.contactPhone=bookDinnerModel.contactPhone;
		// Only the list reference is assigned, so the param and this model share one list, and
		// later changes to it show through both.
		bookDinnerParam.dishes=bookDinnerModel.dishes;
		bookDinnerParam.bookingNum=bookDinnerModel.bookingNum;
		bookDinnerParam.bookingTime=bookDinnerModel.bookingTime;
		bookDinnerParam.shopId=bookDinnerModel.shopId;
		bookDinnerParam.userBuyRemark=bookDinnerModel.userBuyRemark;
		bookDinnerParam.tableId=bookDinnerModel.tableId;
		bookDinnerParam.tableTypeId=bookDinnerModel.tableTypeId;
		return bookDinnerParam;
	}
}
