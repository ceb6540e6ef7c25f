/*
 * Wraps a list of ShopTable models in one public field, null until assigned.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.ShopTable;

import java.util.List;

public class ShopTableVo {
    public List<ShopTable> list;
}
