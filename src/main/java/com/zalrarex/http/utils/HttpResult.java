/*
 * Holds an immutable message and numeric state, built through create. HttpClientUtil turns it into
 * its JSON error reply.
 */
package com.zalrarex.http.utils;

public class HttpResult {
	public final String msg;
	public final int state;

	private HttpResult(final String anMsg, final int anState) {
		msg = anMsg;
		state = anState;
	}

	public static HttpResult create(final String anMsg, final int anState) {
		return new HttpResult(anMsg, anState);
	}
}
