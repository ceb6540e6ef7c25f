/*
 * Holds an advertisement's id, numeric type, path and content text.
 */
package com.zalrarex.juju.model;

public class Advertise {

	public long id;
	public int type;
	public String path;
	public String content;
}
