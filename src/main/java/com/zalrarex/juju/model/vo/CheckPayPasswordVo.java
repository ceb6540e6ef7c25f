/*
 * Holds one boolean bcheck result, which reads false unless a caller sets it.
 */
package com.zalrarex.juju.model.vo;

public class CheckPayPasswordVo {
    public boolean bcheck;
}
