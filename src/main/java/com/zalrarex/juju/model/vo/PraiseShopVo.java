/*
 * Holds one boolean result in the field b, false until assigned.
 */
package com.zalrarex.juju.model.vo;

public class PraiseShopVo {
    public boolean b;
}
