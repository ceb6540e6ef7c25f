/*
 * Wraps a DishType list, passed as the argument, in a new GetRightDishVo that shares the same
 * list.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.DishType;
import com.zalrarex.juju.model.vo.GetRightDishVo;

import java.util.List;

public class GetRightDishTypeBo {
	public List<DishType> list;

	public static GetRightDishVo convert(List<DishType> list) {
		GetRightDishVo vo = new GetRightDishVo();
		vo.list = list;
		return vo;
	}
}
