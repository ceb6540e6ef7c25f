/*
 * Parses an Alipay result string into its resultStatus and result values, leaving both null for
 * null input.
 */
package com.zalrarex.util;

/**
 * 支付宝支付结果：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null)
			return;
		// Splitting on "};" leaves a trailing "}" only on the last item, which is stripped below.
		// "resultStatus={9000};result={ok}" yields 9000 and ok, and other keys such as memo are
		// skipped.
		for (String item : rawResult.split("\\};")) {
			int i = item.indexOf("={");
			if (i < 0)
				continue;
			String value = item.substring(i + 2);
			if (value.endsWith("}"))
				value = value.substring(0, value.length() - 1);
			String key = item.substring(0, i).trim();
			if (key.equals("resultStatus"))
				resultStatus = value;
			else if (key.equals("result"))
				result = value;
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
