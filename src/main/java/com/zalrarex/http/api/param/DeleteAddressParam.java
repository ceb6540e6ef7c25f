/*
 * Identifies the address to delete; an unset id stays zero.
 */
package com.zalrarex.http.api.param;

public class DeleteAddressParam {
	public long addressId;

}
