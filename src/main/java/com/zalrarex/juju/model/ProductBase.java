/*
 * Full catalogue row for one dish, with its flags held as strings and its status as an int;
 * createTime and updateTime are plain longs that default to 0.
 */
package com.zalrarex.juju.model;

import java.math.BigDecimal;

public class ProductBase {
    public long id;
    public long shopId;
    public long typeId;
    public String dishNo;
    public String dishName;
    public String dishLogo;
    public String dishTag;
    public String dishDesc;
    public String dishPriceTag;
    public BigDecimal price;
    public String unit;
    public int status;
    public String isExist;
    public String isUserMobileShow;
    public String productType;
    public String productStockStatus;
    public long createTime;
    public long updateTime;
}
