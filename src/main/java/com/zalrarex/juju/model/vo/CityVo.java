/*
 * Wraps a list of City models in one public field, null until assigned.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.City;

import java.util.List;

public class CityVo {
    public List<City> list;
}
