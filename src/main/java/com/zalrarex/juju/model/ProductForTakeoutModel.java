/*
 * Pairs a dish's base record with its takeout settings.
 */
package com.zalrarex.juju.model;

public class ProductForTakeoutModel {
    public ProductBase product;
    public ProductForTakeout takeout;
}
