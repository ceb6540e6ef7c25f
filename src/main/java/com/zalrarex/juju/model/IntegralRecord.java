package com.zalrarex.juju.model;

/**
 * All fields are boxed, so any of them may be null.
 */
public class IntegralRecord {

    //积分历史id
	public Long id;
    //积分id
	public Long integralId;
    //积分值
	public Integer integral;
    //时间戳
	public Long time;
    //积分处理类型
	public String handleType;
}
