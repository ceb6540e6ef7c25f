/*
 * Carries the shop id for a table type query.
 */
package com.zalrarex.http.api.param;

public class TableTypeParam {

	public long shopId;
}
