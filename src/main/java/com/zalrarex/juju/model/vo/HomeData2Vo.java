/*
 * Pairs the Advertise list with the MainHotShop list, a subset of HomeDataVo's fields.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.Advertise;
import com.zalrarex.juju.model.MainHotShop;

import java.util.List;

public class HomeData2Vo {
    public List<Advertise> listAd;
    public List<MainHotShop> listHotShop;
}
