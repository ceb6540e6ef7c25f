/*
 * Holds one boolean result in the field b, false until assigned.
 */
package com.zalrarex.juju.model.vo;

public class PraiseDishVo {
    public boolean b;
}
