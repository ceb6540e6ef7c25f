package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.UserInfo;

/**
 * 用户登录返回VO
 * @Class Name UserLoginVo
 */
public class UserLoginVo{
	
	/**
	 * 手机号
	 */
	public String mobile;
	/**
	 * 用户名称
	 */
	public String userName;
	/**
	 * 昵称
	 */
	public String nickName;
	/**
	 * 登录状态<br/>
	 * 0:登录成功<br/>
	 * 1:密码错误<br/>
	 * 2:用户不存在<br/>
	 * 3:验证码错误<br/>
	 * 4:没有该应用的注册权限<br/>
	 * 5:手机号已经存在<br/>
	 * 6:其它错误
	 */
	public String status;
	/**
	 * session唯一标示码
	 */
	public String session;
	/**
	 * 用户信息
	 */
	public UserInfo userInfo;
	/**
	 * 用户guid
	 */
	public String guid;

}
