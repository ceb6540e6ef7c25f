/*
 * Holds a single public int id, which reads zero until a caller assigns it.
 */
package com.zalrarex.juju.model.vo;

public class AddAddressVo {
    public int id;
}
