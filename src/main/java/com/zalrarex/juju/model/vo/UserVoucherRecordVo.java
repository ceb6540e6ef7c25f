/*
 * Wraps a list of VoucherRecord entries in one public field.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.VoucherRecord;

import java.util.List;

/**
 * <b>详细描述:</b>用户获取卷列表实体类
 * @Class Name UserVoucherRecordVo
 */
public class UserVoucherRecordVo {
	public List<VoucherRecord> list;
}
