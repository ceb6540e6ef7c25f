/*
 * Carries the activity id as a nullable Long.
 */
package com.zalrarex.http.api.param;

public class GetTeamBuyIdParam {
	
	public Long activityId;
}
