/*
 * Wraps a list of Shop models in one public field, null until assigned.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.Shop;

import java.util.List;

public class ShopVo {
    public List<Shop> list;
}
