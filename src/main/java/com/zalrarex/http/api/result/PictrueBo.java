/*
 * Copies a picture's id and path into a PictrueVo. A null body throws NullPointerException.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.PictrueVo;

public class PictrueBo {
	public long id;
	public String path;

	public static PictrueVo convert(PictrueBo body) {
		PictrueVo vo = new PictrueVo();
		vo.id = body.id;
		vo.path = body.path;
		return vo;
	}
}
