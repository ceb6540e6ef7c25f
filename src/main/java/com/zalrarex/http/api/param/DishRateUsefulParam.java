/*
 * Carries a boxed Long id, so it stays null unless set.
 */
package com.zalrarex.http.api.param;

public class DishRateUsefulParam {
	public Long id;
}
