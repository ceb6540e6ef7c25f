package com.zalrarex.juju.model.vo;

/**
 * <b>详细描述:</b>上传地址VO
 * @Class Name UpAddressVo
 */
public class UpAddressVo {
	
	/**
	 * 是否成功
	 */
	public boolean bool;

}
