/*
 * Holds an address update with its record id, address text, default flag, linkman and telephone;
 * convert copies all five into a new UpAddressParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.UpAddressParam;

public class UpAddressModel {
    public String address;
    public long id;

    /**
     * The default flag is a String, not a boolean, and convert copies it without interpreting its
     * value.
     */
    public String isDefault;

    public String linkman;

    public String telephone;


    public static UpAddressParam convert(UpAddressModel value) {
        UpAddressParam upAddressParam = new UpAddressParam();
        upAddressParam.address = value.address;
        upAddressParam.id = value.id;
        upAddressParam.isDefault = value.isDefault;
        upAddressParam.telephone = value.telephone;
        upAddressParam.linkman = value.linkman;
        return upAddressParam;
    }
}
