/*
 * Requests one page of records for a user by page number, page size and user guid; convert copies
 * all three into an IntegralRecordParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.IntegralRecordParam;

public class IntegralRecordModel {

	/**	当前页	*/
	public  int currentPage;
		/**	条数	*/
	public int maxResult;
		/**	用户guid	*/
	public String userGuid;
		
	/**
	 * The paging values are primitive ints, so an unset model asks for page 0 with size 0.
	 */
	public static IntegralRecordParam convert(IntegralRecordModel integralRecordModel){
		IntegralRecordParam recordParam=new  IntegralRecordParam();
		recordParam.currentPage=integralRecordModel.currentPage;
		recordParam.maxResult=integralRecordModel.maxResult;
		recordParam.userGuid=integralRecordModel.userGuid;
		return recordParam;
	}
}
