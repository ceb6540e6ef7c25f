package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.Version;

import java.util.List;

/**
 * <b>详细描述:</b>版本VO
 * @Class Name VersionVo
 */
public class VersionVo {

	/**
	 * list starts as null because no default list is created.
	 */
	public List<Version> list;
}
