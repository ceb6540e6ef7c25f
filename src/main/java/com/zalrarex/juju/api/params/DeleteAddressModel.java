/*
 * Wraps one address id for deletion; convert copies it into a new DeleteAddressParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.DeleteAddressParam;

public class DeleteAddressModel {
	/**用户收货地址ID*/
	public long addressId;
	
	/**
	 * An id the caller never set arrives as 0.
	 */
	public static DeleteAddressParam convert(DeleteAddressModel model){
		DeleteAddressParam deleteAddress=new DeleteAddressParam();
		deleteAddress.addressId=model.addressId;
		return deleteAddress;
	}
}
