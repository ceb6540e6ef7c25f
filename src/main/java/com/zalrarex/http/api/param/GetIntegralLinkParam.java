/*
 * Carries the user guid for the integral link request.
 */
package com.zalrarex.http.api.param;

public class GetIntegralLinkParam {
	public String userGuid;
}
