/*
 * Holds paging values and a user guid, and convert copies the three into a new MyCollectParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.MyCollectParam;

public class MyCollectModel {
	/**	数据滚动指定要获取的数值	*/
	public int currentPage;
	/**	获取的数据条数	*/
	public int maxResult;
	/**	用户guid	*/
	public String guid;
	
	/**
	 * Returns a new param per call; a null model throws NullPointerException.
	 */
	public static MyCollectParam convert(MyCollectModel myModel){
		MyCollectParam mParam=new MyCollectParam();
		mParam.currentPage=myModel.currentPage;
		mParam.guid=myModel.guid;
		mParam.maxResult=myModel.maxResult;
		return mParam;
	}
}
