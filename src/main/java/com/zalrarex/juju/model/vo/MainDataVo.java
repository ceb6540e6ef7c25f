/*
 * Combines SystemTag, MainHotShop and HotDish lists, the same three list fields HomeDataVo has,
 * without the ad or category lists.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.HotDish;
import com.zalrarex.juju.model.MainHotShop;
import com.zalrarex.juju.model.SystemTag;

import java.util.List;

public class MainDataVo {
    public List<SystemTag> listSysTag;
    public List<MainHotShop> listHotShop;
    public List<HotDish> listHotDish;
}
