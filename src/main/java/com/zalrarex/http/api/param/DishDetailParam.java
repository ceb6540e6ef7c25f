/*
 * Carries the id of the dish whose detail is requested.
 */
package com.zalrarex.http.api.param;

public class DishDetailParam {
	public long id;
}
