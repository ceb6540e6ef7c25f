/*
 * Pairs an int code with a String payload, both set by the constructor.
 */
package com.zalrarex.juju.model;

public class ControlTime {
	
	public int what;
	public String data;
	
	public ControlTime(int what, String data){
		this.what = what;
		this.data = data;
	} 
}
