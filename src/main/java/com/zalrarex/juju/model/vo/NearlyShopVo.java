/*
 * Wraps a list of NearlyShop models in one public field, null until assigned.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.NearlyShop;

import java.util.List;

public class NearlyShopVo {
    public List<NearlyShop> list;
}
