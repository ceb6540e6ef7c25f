/*
 * Declares the delivery-address operations, each wrapping its payload in a Result. GetAddress
 * takes no parameter object, unlike the add, update and delete calls, which each take their own
 * param type.
 */
package com.zalrarex.http.api;

import com.zalrarex.http.api.param.AddAddressParam;
import com.zalrarex.http.api.param.DeleteAddressParam;
import com.zalrarex.http.api.param.UpAddressParam;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.model.Address;

import java.util.List;

public interface IAddress {
	/**增加收货地址*/
	public Result<Integer> AddAddress(AddAddressParam param);
	/**更改用户地址*/
	 public Result<Boolean> UpAddress(UpAddressParam param) ;
	/**获取用户地址*/
	public Result<List<Address>> GetAddress() ;
	/**删除地址*/
	 public Result<Boolean>  DeleteAddress(DeleteAddressParam param) ;
}
