/*
 * One priced variant of a dish, keyed by rule code and name.
 */
package com.zalrarex.juju.model;

import java.math.BigDecimal;

public class ProductPrice {
    public long id;
    public String ruleCode;
    public String ruleName;
    public String ruleWeight;
    public BigDecimal price;
}
