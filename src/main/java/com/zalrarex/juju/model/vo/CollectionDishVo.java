/*
 * Holds one int collectionDishId, while DishDetailVo stores the same-named field as a nullable
 * Long.
 */
package com.zalrarex.juju.model.vo;

public class CollectionDishVo {
    public int collectionDishId;
}
