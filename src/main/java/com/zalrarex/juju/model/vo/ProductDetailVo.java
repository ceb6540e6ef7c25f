/*
 * Describes one product: the ids of the product, its shop and its type, text fields, three
 * BigDecimal prices, unit, int status, shop name and ruleName. Primitive ids read zero when unset.
 */
package com.zalrarex.juju.model.vo;

import java.math.BigDecimal;

public class ProductDetailVo {
    public long id;
    public long shopId;
    public long typeId;
    public String dishName;
    public String dishLogo;
    public String dishDesc;
    public String dishTag;
    public BigDecimal price;
    public BigDecimal nowPrice;
    public BigDecimal takeoutPrice;
    public String unit;
    public int status;
    public String shopName;
    public String ruleName;
}
