/*
 * Holds one boolean result in the field bool, false until set.
 */
package com.zalrarex.juju.model.vo;

public class DeleteAddressVo {
    public boolean bool;
}
