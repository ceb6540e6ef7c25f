/*
 * Holds no state. Its static convert places a MainActivityMsg list into a new MainActivityMsgVo,
 * sharing the same list object.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.MainActivityMsg;
import com.zalrarex.juju.model.vo.MainActivityMsgVo;

import java.util.List;

public class MainActivityMsgBo {
	public static MainActivityMsgVo convert(List<MainActivityMsg> body) {
		MainActivityMsgVo vo = new MainActivityMsgVo();
		vo.list = body;
		return vo;
	}

}
