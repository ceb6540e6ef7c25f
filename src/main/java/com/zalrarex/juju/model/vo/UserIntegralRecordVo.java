/*
 * Wraps a list of IntegralRecord entries in one public field.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.IntegralRecord;

import java.util.List;

/**
 * <b>详细描述:</b>积分获取记录实体类
 * @Class Name UserIntegralRecordVo
 */
public class UserIntegralRecordVo {
	public List<IntegralRecord> list;
}
