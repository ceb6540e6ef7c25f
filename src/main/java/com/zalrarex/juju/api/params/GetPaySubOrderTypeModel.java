/*
 * Supplies a device client identifier for a pay-type query.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.GetPaySubOrderTypeParam;

public class GetPaySubOrderTypeModel {
	/**	设备客户端标识	*/
	public String dsmPlatform;
	/**
	 * Takes the identifier string itself rather than a model instance and stores it in dsmPlatform
	 * of a new GetPaySubOrderTypeParam.
	 */
	public static GetPaySubOrderTypeParam convert(String subOrderTypeModel){
		GetPaySubOrderTypeParam subOrderTypeParam=new GetPaySubOrderTypeParam();
		subOrderTypeParam.dsmPlatform=subOrderTypeModel;
		return subOrderTypeParam;
	}
}
