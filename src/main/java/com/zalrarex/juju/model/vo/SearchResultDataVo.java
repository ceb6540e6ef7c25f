/*
 * Pairs a Product list named listDish with a Shop list named listShop.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.Product;
import com.zalrarex.juju.model.Shop;

import java.util.List;

public class SearchResultDataVo {
    public List<Product> listDish;
    public List<Shop> listShop;
}
