/*
 * Wraps a list of Dish models in one public field, null until assigned.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.Dish;

import java.util.List;

public class DishVo {
    public List<Dish> list;
}
