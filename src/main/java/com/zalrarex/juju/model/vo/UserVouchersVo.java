/*
 * Plain holder of a user's voucher amount with its identifiers.
 */
package com.zalrarex.juju.model.vo;

import java.math.BigDecimal;

public class UserVouchersVo {
	// 用户id
	public long id;
	//用户uid
	public String userGuid;
	//用户ID
	public long userId;
	//用户卷值
	public BigDecimal amount;
}
