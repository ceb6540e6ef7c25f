/*
 * Pairs a dish's base record with its list of priced variants.
 */
package com.zalrarex.juju.model;

import java.util.List;

public class ProductModel {
    public ProductBase product;
    public List<ProductPrice> priceList;
}
