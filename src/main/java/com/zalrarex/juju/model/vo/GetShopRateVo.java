/*
 * Holds one page of ShopRate entries plus nullable Integer paging counters, laid out like
 * GetDishRateVo.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.ShopRate;

import java.util.List;

public class GetShopRateVo {
    public Integer totalpage;
    public Integer totalrecord;
    public Integer maxResult;
    public Integer currentpage;
    public List<ShopRate> list;
}
