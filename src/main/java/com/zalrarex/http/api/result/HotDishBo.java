/*
 * Wraps a list of HotDish in a HotDishVo. convert takes the list as its argument and does not read
 * the list field.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.HotDish;
import com.zalrarex.juju.model.vo.HotDishVo;

import java.util.List;

public class HotDishBo {
	public List<HotDish> list;

	public static HotDishVo convert(List<HotDish> list) {
		HotDishVo vo = new HotDishVo();
		vo.listHotDish = list;
		return vo;
	}
}
