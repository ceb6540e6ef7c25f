/*
 * One voucher history entry: source type, amount as text, and creation time.
 */
package com.zalrarex.juju.model;

public class VoucherRecord {
	public int fromType;
	public String amount;
	public long createTime;
}
