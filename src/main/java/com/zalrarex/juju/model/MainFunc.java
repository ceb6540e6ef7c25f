package com.zalrarex.juju.model;

/**
 * isConfirm is a String flag, not a boolean.
 */
public class MainFunc {

    //功能id
	public Long funcId;
    //功能code
	public String funcCode;
    //功能名
	public String funcName;
    //是否需要确认
	public String isConfirm;
}
