/*
 * Combines City, SystemTag and Function lists under the field names listCitys, listSysTags and
 * listSysFuncs; each starts null.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.City;
import com.zalrarex.juju.model.Function;
import com.zalrarex.juju.model.SystemTag;

import java.util.List;

public class NearDataVo {
    public List<City> listCitys;
    public List<SystemTag> listSysTags;
    public List<Function> listSysFuncs;
}
