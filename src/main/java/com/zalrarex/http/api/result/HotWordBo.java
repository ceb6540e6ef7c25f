/*
 * Puts a HotWord list into a HotWordVo. The list passed in is stored as is, so later changes to it
 * show through the vo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.HotWord;
import com.zalrarex.juju.model.vo.HotWordVo;

import java.util.List;

public class HotWordBo {
	public List<HotWord> list;

	public static HotWordVo convert(List<HotWord> list) {
		HotWordVo vo = new HotWordVo();
		vo.list = list;
		return vo;
	}

}
