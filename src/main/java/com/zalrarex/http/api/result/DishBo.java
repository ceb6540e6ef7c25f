/*
 * Moves a DishBo's dish list into a new DishVo; afterwards both objects refer to the same list.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.Dish;
import com.zalrarex.juju.model.vo.DishVo;

import java.util.List;

public class DishBo {
	public List<Dish> list;

	public static DishVo convert(DishBo body) {
		DishVo vo = new DishVo();
		vo.list = body.list;
		return vo;
	}
}
