/*
 * Request fields for collecting a dish, with the user guid, shop and dish.
 */
package com.zalrarex.http.api.param;

public class CollectionDishParam {
	
	public String guid;
	
	public long shopId;
	
	public long dishId;
	
	public String dishName;

}
