/*
 * Holds one activity id, and convert copies it into a new GetTeamBuyIdParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.GetTeamBuyIdParam;

public class GetTeamBuyIdModel {
	/**	团购主键ID	*/
	public Long activityId;
	
	/**
	 * Builds a fresh param per call and reads nothing but activityId.
	 */
	public static GetTeamBuyIdParam convert(GetTeamBuyIdModel holidayParam){
		GetTeamBuyIdParam holidayParams=new GetTeamBuyIdParam();
		holidayParams.activityId=holidayParam.activityId;
		return holidayParams;
		
	}
}
