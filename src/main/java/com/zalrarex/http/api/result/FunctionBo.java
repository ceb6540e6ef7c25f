/*
 * Wraps a Function list in a new FunctionVo, taking the list from the argument rather than from
 * the list field.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.Function;
import com.zalrarex.juju.model.vo.FunctionVo;

import java.util.List;

public class FunctionBo {
	public List<Function> list;

	public static FunctionVo convert(List<Function> list) {
		FunctionVo vo = new FunctionVo();
		vo.list = list;
		return vo;
	}
}
