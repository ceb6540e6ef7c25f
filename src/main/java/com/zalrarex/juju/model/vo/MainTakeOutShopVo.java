/*
 * Holds one page of TakeOutShop entries. Its paging counters are primitive ints that read zero
 * when unset, unlike the nullable Integer counters of other paged results.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.TakeOutShop;

import java.util.List;

public class MainTakeOutShopVo {
    public int currentpage;
    public int maxResult;
    public int totalpage;
    public int totalrecord;
    public List<TakeOutShop> list;
}
