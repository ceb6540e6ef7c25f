/*
 * Paging input that UserVoucherRecord posts; unset fields stay zero.
 */
package com.zalrarex.http.api.param;

public class VoucherRecordParam {
	public int maxResult;
	public int currentPage;
}
