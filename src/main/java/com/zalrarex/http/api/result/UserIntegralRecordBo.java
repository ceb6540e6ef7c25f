/*
 * Moves the list of integral records into a new UserIntegralRecordVo. The same list object is
 * shared, so a null or empty list passes through as is.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.IntegralRecord;
import com.zalrarex.juju.model.vo.UserIntegralRecordVo;

import java.util.List;

public class UserIntegralRecordBo {
	public List<IntegralRecord> list;

	public static UserIntegralRecordVo convert(UserIntegralRecordBo bo) {
		UserIntegralRecordVo vo = new UserIntegralRecordVo();
		vo.list = bo.list;
		return vo;
	}
}
