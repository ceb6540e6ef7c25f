/*
 * Holds a delivery address with contact name, phone and a String default flag.
 */
package com.zalrarex.juju.model;

public class Address {

	public long id;
	public String address;
	public boolean isclick;
	public String linkman;
	public String telephone;
	public String isDefault;
}
