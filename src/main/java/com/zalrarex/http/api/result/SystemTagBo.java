/*
 * Puts a SystemTag list into a SystemTagVo under the name listSysTag. convert reads its argument,
 * not this class's list field.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.SystemTag;
import com.zalrarex.juju.model.vo.SystemTagVo;

import java.util.List;

public class SystemTagBo {
	public List<SystemTag> list;

	public static SystemTagVo convert(List<SystemTag> list) {
		SystemTagVo vo = new SystemTagVo();
		vo.listSysTag = list;
		return vo;
	}

}
