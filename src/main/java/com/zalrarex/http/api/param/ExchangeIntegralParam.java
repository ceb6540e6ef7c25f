/*
 * Carries the exchange record id as a nullable Long.
 */
package com.zalrarex.http.api.param;

public class ExchangeIntegralParam {
	public Long exchangeRecordId;
}
