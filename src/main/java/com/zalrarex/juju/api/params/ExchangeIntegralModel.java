/*
 * Holds one exchange record id, and convert moves it into a new ExchangeIntegralParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.ExchangeIntegralParam;

/**
 * The id is a boxed Long and stays null until the caller sets it.
 */
public class ExchangeIntegralModel {
	/**	兑换记录ID	*/
	public Long exchangeRecordId;

	public static ExchangeIntegralParam convert(ExchangeIntegralModel integralModel) {
		ExchangeIntegralParam ParseexChangeModel = new ExchangeIntegralParam();
		ParseexChangeModel.exchangeRecordId = integralModel.exchangeRecordId;
		return ParseexChangeModel;
	}
}
