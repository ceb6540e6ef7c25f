/*
 * Selectable time slot for a shop, with checked and visible flags.
 */
package com.zalrarex.juju.model;

public  class Time {
	public  long Id;
	public  String time;
	public  String date;
	public  long shopId;
	public boolean ischerk;
	public boolean isView;
}
