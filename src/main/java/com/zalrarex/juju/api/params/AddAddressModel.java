/*
 * Holds the fields of an add-address request and copies them one-to-one into a new AddAddressParam
 * through the static convert method.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.AddAddressParam;

public class AddAddressModel{
	
	/**收货地址*/
	public String address;
	
	/**联系人*/
	public String linkman;
	
	/**联系电话*/
	public String telephone;
	
	/**用户ID */
	public String guid;
	
	/**是否设置为默认(0:默认地址，1，非默认地址)*/
	public String isDefault;
	
	/**
	 * Builds a fresh param on every call and only reads the model; a null model throws
	 * NullPointerException at the first field read.
	 */
	public static AddAddressParam convert(AddAddressModel addAddress){
		AddAddressParam addAddressParam=new AddAddressParam();
		addAddressParam.address=addAddress.address;
		addAddressParam.linkman=addAddress.linkman;
		addAddressParam.telephone=addAddress.telephone;
		addAddressParam.guid=addAddress.guid;
		addAddressParam.isDefault=addAddress.isDefault;
		return addAddressParam;
	}
}
