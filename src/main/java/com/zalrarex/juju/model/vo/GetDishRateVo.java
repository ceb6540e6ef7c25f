/*
 * Holds a page of DishDedaiRate entries with nullable Integer counters totalpage, totalrecord,
 * maxResult and currentpage; it has the same layout as GetShopRateVo.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.DishDedaiRate;

import java.util.List;

public class GetDishRateVo {
    public Integer totalpage;
    public Integer totalrecord;
    public Integer maxResult;
    public Integer currentpage;
    public List<DishDedaiRate> list;
}
