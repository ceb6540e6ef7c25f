package com.zalrarex.juju.model.vo;

/**
 * Carries the UnionPay transaction number tn with the response code and message.
 */
public class UnionPayVo {
	// 银联流水号
	public String tn;
	
	//错误编码
	public String respCode;
	
	//错误提示信息
	public String respMsg;
}
