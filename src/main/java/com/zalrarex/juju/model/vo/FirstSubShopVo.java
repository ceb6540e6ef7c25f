/*
 * Holds one page of FirstSubsidyShop results plus the boxed paging counters totalpage,
 * totalrecord, maxResult and currentpage, each of which can be null.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.FirstSubsidyShop;

import java.util.List;

public class FirstSubShopVo {
    public Integer totalpage;
    public Integer totalrecord;
    public Integer maxResult;
    public Integer currentpage;
    public List<FirstSubsidyShop> list;
}
