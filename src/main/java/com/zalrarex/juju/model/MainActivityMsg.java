/*
 * Holds a main screen entry's type, name, logo, code, url and description.
 */
package com.zalrarex.juju.model;

public class MainActivityMsg {

	public Integer type;
	public String name;
	public String logo;
	public Integer code;
	public String url;
	public String description;
}
