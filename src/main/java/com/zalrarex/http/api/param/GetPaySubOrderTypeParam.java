/*
 * Carries the dsmPlatform string sent when payment types are requested.
 */
package com.zalrarex.http.api.param;

/**
 * 获取支付方式请求参数
 *
 */
public class GetPaySubOrderTypeParam {

	public String dsmPlatform;
}
