/*
 * Holds a single search keyword string.
 */
package com.zalrarex.juju.model;

public class HotWord {

    //关键字
	public String keyword;
}
