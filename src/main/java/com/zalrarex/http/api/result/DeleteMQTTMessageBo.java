/*
 * Wraps the boolean outcome of deleting an MQTT message as deleteMessage on a new
 * DeleteMQTTMessageVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.DeleteMQTTMessageVo;

public class DeleteMQTTMessageBo {
	public static DeleteMQTTMessageVo convert(boolean b) {
		DeleteMQTTMessageVo vo = new DeleteMQTTMessageVo();
		vo.deleteMessage = b;
		return vo;
	}
}
