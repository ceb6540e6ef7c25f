/*
 * Core shop identity: the owning account's id and guid, plus name, address, logo and phone.
 */
package com.zalrarex.juju.model;

public class ShopBase {
    public long id;
    public String accountGuid;
    public long accountId;
    public String shopName;
    public String shopAddr;
    public String shopLogo;
    public String telephone;
}
