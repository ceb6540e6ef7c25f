/*
 * Copies the tn, respCode and respMsg strings from a UnionPayBo into a new UnionPayVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.UnionPayVo;

public class UnionPayBo {
	public String tn;
	public String respCode;
	public String respMsg;

	public static UnionPayVo convert(UnionPayBo bo) {
		UnionPayVo vo = new UnionPayVo();
		vo.tn = bo.tn;
		vo.respCode = bo.respCode;
		vo.respMsg = bo.respMsg;
		return vo;
	}
}
