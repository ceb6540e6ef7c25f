/*
 * Carries the id of the product whose detail is requested.
 */
package com.zalrarex.http.api.param;

public class GetProductDetailParam {
	
	public long id;
	
}
