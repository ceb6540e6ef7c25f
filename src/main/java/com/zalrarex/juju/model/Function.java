package com.zalrarex.juju.model;

/**
 * One entry in NearlyShop.list.
 */
public class Function {

    //id
	public long id;
    //功能code
	public String funcCode;
    //功能名
	public String funcName;
}
