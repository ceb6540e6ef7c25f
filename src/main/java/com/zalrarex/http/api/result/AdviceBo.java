/*
 * Builds an AdviceVo from a boolean passed to convert directly, without using an AdviceBo
 * instance.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.AdviceVo;

public class AdviceBo {
	public boolean bSend;

	public static AdviceVo convert(boolean b) {
		AdviceVo vo = new AdviceVo();
		vo.bSend = b;
		return vo;
	}
}
