/*
 * Copies registration reply fields and the nested UserInfo reference into a new UserRegisterVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.UserInfo;
import com.zalrarex.juju.model.vo.UserRegisterVo;

public class UserRegisterBo {
	public String userName;
	public String nickName;
	public String mobile;
	public String guid;
	public String status;
	public UserInfo userInfo;
	/**
	 * This is an instance method that reads only bo. Any instance works as receiver, including bo
	 * itself.
	 */
	public UserRegisterVo convert(UserRegisterBo bo){
		UserRegisterVo vo =  new UserRegisterVo();
		vo.guid = bo.guid;
		vo.userName = bo.userName;
		vo.nickName = bo.nickName;
		vo.mobile = bo.mobile;
		vo.status = bo.status;
		vo.userInfo = bo.userInfo;
		return vo;
	}
}
