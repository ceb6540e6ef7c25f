/*
 * Holds the current user's guid, and convert copies it into a new GetIntegralLinkParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.GetIntegralLinkParam;

public class GetIntegralLinkModel {

	/**	当前用户id	*/
	public String userGuid;
	
	/**
	 * Returns a new param each call; the model is only read.
	 */
	public static GetIntegralLinkParam convert(GetIntegralLinkModel linkModel){
		GetIntegralLinkParam getIntegraModel=new GetIntegralLinkParam();
		getIntegraModel.userGuid=linkModel.userGuid;
		return getIntegraModel;
		
	}
	
}
