/*
 * Wraps a list of Version records in a new VersionVo by reference. The list is not copied or
 * checked for null.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.Version;
import com.zalrarex.juju.model.vo.VersionVo;

import java.util.List;

public class VersionBo {
	public static VersionVo convert(List<Version> list) {
		VersionVo vo = new VersionVo();
		vo.list = list;
		return vo;
	}
}
