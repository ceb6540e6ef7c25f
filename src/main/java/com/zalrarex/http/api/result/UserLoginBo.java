/*
 * Copies login reply fields, including the session string and the nested UserInfo reference, into
 * a new UserLoginVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.UserInfo;
import com.zalrarex.juju.model.vo.UserLoginVo;

public class UserLoginBo {
	public String userName;
	public String nickName;
	public String mobile;
	public String guid;
	public String status;
	public UserInfo userInfo;
	public String session;

	/**
	 * This is an instance method, but it reads only its argument, so the receiver's own fields
	 * play no part in the result.
	 */
	public UserLoginVo convert(UserLoginBo bo) {
		UserLoginVo vo = new UserLoginVo();
		vo.guid = bo.guid;
		vo.userName = bo.userName;
		vo.nickName = bo.nickName;
		vo.mobile = bo.mobile;
		vo.status = bo.status;
		vo.userInfo = bo.userInfo;
		vo.session = bo.session;
		return vo;
	}
}
