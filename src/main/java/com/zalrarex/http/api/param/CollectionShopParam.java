/*
 * Request fields for collecting a shop by user guid, shop id and name.
 */
package com.zalrarex.http.api.param;

public class CollectionShopParam {
	
	public String guid;
	
	public long shopId;
	
	public String shopName;

}
