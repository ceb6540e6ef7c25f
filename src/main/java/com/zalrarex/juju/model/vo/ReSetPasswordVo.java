/*
 * Holds one boolean bReSet result, false until a caller assigns it.
 */
package com.zalrarex.juju.model.vo;

public class ReSetPasswordVo {
    public boolean bReSet;
}
