/*
 * Aggregates five lists for one response: Advertise entries, ShopCategories grouped as a list of
 * lists, and SystemTag, MainHotShop and HotDish lists. Unlike GetHomeCategoriesVo, nothing here is
 * initialised, so every list starts null.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.Advertise;
import com.zalrarex.juju.model.HotDish;
import com.zalrarex.juju.model.MainHotShop;
import com.zalrarex.juju.model.ShopCategories;
import com.zalrarex.juju.model.SystemTag;

import java.util.List;

public class HomeDataVo {
    public List<Advertise> listAd;
    public List<List<ShopCategories>> listoflist;
    public List<SystemTag> listSysTag;
    public List<MainHotShop> listHotShop;
    public List<HotDish> listHotDish;
}
