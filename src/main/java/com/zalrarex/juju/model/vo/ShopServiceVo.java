/*
 * Wraps a list of ShopService models in one public field, null until assigned.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.ShopService;

import java.util.List;

public class ShopServiceVo {
    public List<ShopService> list;
}
