/*
 * Wraps a City list in a new CityVo; convert takes the list as its argument, not from the list
 * field.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.City;
import com.zalrarex.juju.model.vo.CityVo;

import java.util.List;

public class CityBo {
	public List<City> list;

	public static CityVo convert(List<City> list) {
		CityVo vo = new CityVo();
		vo.list = list;
		return vo;
	}
}
