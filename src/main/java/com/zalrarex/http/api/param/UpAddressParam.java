/*
 * Address update fields keyed by id; isDefault is sent as a String.
 */
package com.zalrarex.http.api.param;

public class UpAddressParam {
	public long id;
	public String isDefault;
	public String address;
	public String linkman;
	public String telephone;
}
