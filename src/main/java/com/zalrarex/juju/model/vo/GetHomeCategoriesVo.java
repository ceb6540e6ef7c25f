/*
 * Holds ShopCategories grouped as a list of lists.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.ShopCategories;

import java.util.ArrayList;
import java.util.List;

public class GetHomeCategoriesVo {
    public List<List<ShopCategories>> listoflist;

    /**
     * Starts the outer list empty, so a new instance has an empty list rather than null.
     */
    public GetHomeCategoriesVo() {
        listoflist = new ArrayList<>();
    }
}
