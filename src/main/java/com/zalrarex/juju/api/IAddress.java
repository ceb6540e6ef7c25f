/*
 * Declares the user's delivery-address calls (listing, updating, adding and deleting) each
 * returning void and passing the server reply to an IOnReceivedHandler typed to that call's vo.
 */
package com.zalrarex.juju.api;

import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.params.AddAddressModel;
import com.zalrarex.juju.api.params.DeleteAddressModel;
import com.zalrarex.juju.api.params.UpAddressModel;
import com.zalrarex.juju.model.vo.AddAddressVo;
import com.zalrarex.juju.model.vo.AddressVo;
import com.zalrarex.juju.model.vo.DeleteAddressVo;
import com.zalrarex.juju.model.vo.UpAddressVo;

/**
 * GetAddress needs no request model, while the other three each take their own model class.
 */
public interface IAddress extends IBase<IAddress>{
	/**
	 * 获取用户地址列表
	 */
	public void GetAddress(IOnReceivedHandler<AddressVo> handler);
	
	
	/**
	 * 修改用户地址信息
	 */
	public void UpAddress(UpAddressModel model,IOnReceivedHandler<UpAddressVo> handler);

	/**
	 * 添加用户收货地址
	 */
	public void AddAddress(AddAddressModel model,IOnReceivedHandler<AddAddressVo> handler);
	
	
	/**
	 * 删除用户收货地址
	 */
	public void DeleteAddress(DeleteAddressModel model,IOnReceivedHandler<DeleteAddressVo> handler);
}
