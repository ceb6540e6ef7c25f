/*
 * Has the same shape as DeleteCollectionDishVo: one boolean deleteCollection, false by default.
 */
package com.zalrarex.juju.model.vo;

public class DeleteCollectionShopVo {
    public boolean deleteCollection;
}
