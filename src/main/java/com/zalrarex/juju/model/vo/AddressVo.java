/*
 * Wraps a list of Address models in one public field, null until assigned.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.Address;

import java.util.List;

public class AddressVo {
    public List<Address> list;
}
