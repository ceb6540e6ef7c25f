/*
 * Wraps a list of DishType models in one public field, null until assigned.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.DishType;

import java.util.List;

public class GetRightDishVo {
    public List<DishType> list;
}
