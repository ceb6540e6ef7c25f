package com.zalrarex.juju.model;

/**
 * Date and time are kept as separate strings, and their format is not checked here.
 */
public class DistributionTime {

    //时间日期
	public String date;
    //时间 时分秒
	public String time;
}
