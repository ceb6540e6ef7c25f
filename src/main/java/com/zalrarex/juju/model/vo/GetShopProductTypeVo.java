/*
 * Wraps a list of ProductType models in one public field, null until assigned.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.ProductType;

import java.util.List;

public class GetShopProductTypeVo {
    public List<ProductType> list;
}
