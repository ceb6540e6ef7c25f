/*
 * Identifies the collected dish entry to delete by its id.
 */
package com.zalrarex.http.api.param;

public class DeleteCollectionDishParam {
	
	public long collectionDishId;

}
