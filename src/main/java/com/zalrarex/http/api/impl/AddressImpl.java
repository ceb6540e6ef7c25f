/*
 * Address-book calls that each post to a path under Const.JUYIJU_URL with
 * HttpClientUtil.sendHttpPost and turn the JSON reply into a Result of the type the method
 * declares. The class holds no fields, so the four calls are independent and can run in any order.
 */
package com.zalrarex.http.api.impl;

import com.google.gson.reflect.TypeToken;
import com.zalrarex.http.api.IAddress;
import com.zalrarex.http.api.param.AddAddressParam;
import com.zalrarex.http.api.param.DeleteAddressParam;
import com.zalrarex.http.api.param.UpAddressParam;
import com.zalrarex.http.utils.HttpClientUtil;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.model.Address;
import com.zalrarex.util.Const;

import java.util.List;

public class AddressImpl implements IAddress {

	@Override
	public Result<List<Address>> GetAddress() {
		// This call takes no input, so null is passed in place of a parameter object.
		String url = Const.JUYIJU_URL + "statistics/get_addresses";
		String json = HttpClientUtil.sendHttpPost(url, null);
		// The anonymous TypeToken subclass keeps the full List<Address> type, which a Class
		// literal can't express, so each list element is read as an Address.
		Result<List<Address>> rs = Result.fromJson(json,
				new TypeToken<List<Address>>() {
				}.getType());
		return rs;
	}

	@Override
	public Result<Integer> AddAddress(AddAddressParam param) {
		String url = Const.JUYIJU_URL + "statistics/add_address";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<Integer> rs = Result.fromJson(json, Integer.class);
		return rs;
	}

	@Override
	public Result<Boolean> UpAddress(UpAddressParam param) {
		String url = Const.JUYIJU_URL + "statistics/update_address";
		String json = HttpClientUtil.sendHttpPost(url, param);
		// Update and delete both read back only a Boolean payload.
		Result<Boolean> rs = Result.fromJson(json, Boolean.class);
		return rs;
	}

	@Override
	public Result<Boolean> DeleteAddress(DeleteAddressParam param) {
		String url = Const.JUYIJU_URL + "statistics/del_address";
		String json = HttpClientUtil.sendHttpPost(url, param);
		Result<Boolean> rs = Result.fromJson(json, Boolean.class);
		return rs;
	}

}
