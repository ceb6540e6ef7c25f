/*
 * Holds one boolean deleteMessage result, which stays false unless explicitly assigned.
 */
package com.zalrarex.juju.model.vo;

public class DeleteMQTTMessageVo {
    public boolean deleteMessage;
}
