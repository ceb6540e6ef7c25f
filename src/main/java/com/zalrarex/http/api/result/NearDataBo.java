/*
 * Holds the nearby page's system tags, functions and cities, and has no conversion method.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.City;
import com.zalrarex.juju.model.Function;
import com.zalrarex.juju.model.SystemTag;

import java.util.List;

public class NearDataBo {
	public List<SystemTag> listSysTags;
	public List<Function> listSysFuncs;
	public List<City> listCitys;
}
