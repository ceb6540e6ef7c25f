/*
 * Identifies the collected shop entry to delete by its id.
 */
package com.zalrarex.http.api.param;

public class DeleteCollectionShopParam {

	public long collectionShopId;
}
