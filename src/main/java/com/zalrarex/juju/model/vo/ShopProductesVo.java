/*
 * Wraps a list of Product models under the field name products, null until assigned.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.Product;

import java.util.List;

public class ShopProductesVo {
    public List<Product> products;
}
