/*
 * Rating submission for an order: star scores as nullable Integers, a remark, picture paths and
 * per-dish appraisals.
 */
package com.zalrarex.http.api.param;

import com.zalrarex.juju.model.dishAppraisal;

import java.util.List;

public class SendRateParam {
	public Integer environmentStar;
	public Integer tasteStar;
	public Long orderId;
	public Integer overallStar;
	public Integer serviceStar;
	public String remark;
	public List<String> picPathList;
	public List<dishAppraisal> dishAppraisalList;
}
