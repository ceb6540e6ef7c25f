/*
 * Wraps a list of HotDish models under the field name listHotDish, null until assigned.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.HotDish;

import java.util.List;

public class HotDishVo {
    public List<HotDish> listHotDish;
}
