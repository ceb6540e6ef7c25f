/*
 * Holds the same three list kinds as NearDataVo, but under different field names, plus a
 * NearlyShop list; all four lists start null until assigned.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.City;
import com.zalrarex.juju.model.Function;
import com.zalrarex.juju.model.NearlyShop;
import com.zalrarex.juju.model.SystemTag;

import java.util.List;

public class NearLyDataVo {
    public List<NearlyShop> listShop;//推荐商家
    public List<City> listCity;//城市列表
    public List<SystemTag> listSys;//标签列表
    public List<Function> listFun;//功能列表
}
