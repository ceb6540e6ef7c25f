/*
 * Carries the shop appraisal id whose dish ratings are requested.
 */
package com.zalrarex.http.api.param;

public class GetDishRateListParam {
	public Long shopAppraisalId;
}
