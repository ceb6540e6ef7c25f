/*
 * Holds one long collectionShopId, which reads zero until a caller assigns it.
 */
package com.zalrarex.juju.model.vo;

public class CollectionShopVo {
    public long collectionShopId;
}
