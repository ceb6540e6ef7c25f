/*
 * Identifies the message to delete by its message id.
 */
package com.zalrarex.http.api.param;

public class DeleteMQTTMessageParam {

	public long msgId;
}
