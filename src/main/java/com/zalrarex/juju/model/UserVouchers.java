/*
 * A user's voucher balance, keyed by user id and guid.
 */
package com.zalrarex.juju.model;

import java.math.BigDecimal;

public class UserVouchers {
	public long id;
	public long userId;
	public String userGuid;
	public BigDecimal amount;
}
