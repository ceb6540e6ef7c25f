package com.zalrarex.juju.model.vo;

/**
 * <b>详细描述:</b>用户是否设置支付密码VO
 * @Class Name UserPayPasswordVo
 */
public class UserPayPasswordVo {

	/**
	 * 是否设置支付密码
	 */
	public boolean bSet;//是否设置支付密码，true 已设置，false 未设置
   
}
