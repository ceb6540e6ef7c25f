package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.UserInfo;

/**
 * 用户注册返回VO
 * @Class Name UserRegisterVo
 */
public class UserRegisterVo {
	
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
	 * 注册状态<br>
	 * 0:表示注册成功<br>
	 * 1:表示验证码错误<br>
	 * 2:表示用户已经存在<br>
	 * 3:表示没有该应用的注册权限<br>
	 * 4:表示邮箱已经存在<br>
	 * 5:其它错误<br>
	 */
	public String status;
	/**
	 * 用户信息
	 */
	public UserInfo userInfo;
	/**
	 * 用户guid
	 */
	public String guid;
}
