/*
 * Wraps a ShopTime list and is Serializable, so serializing a non-empty list needs ShopTime to be
 * Serializable too.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.ShopTime;

import java.io.Serializable;
import java.util.List;

public class ShopTimeVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<ShopTime> list;
}
