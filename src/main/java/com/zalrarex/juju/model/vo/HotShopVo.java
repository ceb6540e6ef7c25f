/*
 * Wraps a list of MainHotShop models under the field name listHotShop, null until assigned.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.MainHotShop;

import java.util.List;

public class HotShopVo {
    public List<MainHotShop> listHotShop;
}
