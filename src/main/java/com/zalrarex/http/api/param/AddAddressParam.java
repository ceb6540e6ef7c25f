/*
 * Request fields for adding an address; isDefault is sent as a String.
 */
package com.zalrarex.http.api.param;

public class AddAddressParam {
	public String isDefault;
	public String guid;
	public String address;
	public String linkman;
	public String telephone;
}
