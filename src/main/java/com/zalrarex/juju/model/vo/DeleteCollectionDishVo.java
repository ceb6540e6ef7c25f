/*
 * Holds one boolean deleteCollection result, false until a caller sets it.
 */
package com.zalrarex.juju.model.vo;

public class DeleteCollectionDishVo {
    public boolean deleteCollection;
}
