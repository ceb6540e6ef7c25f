/*
 * Wraps a single shop id, which convert copies into a new ShopTimeParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.ShopTimeParam;

public class ShopTimeModel {

    public long shopId;


    public static ShopTimeParam convert(ShopTimeModel value) {
        ShopTimeParam shopTimeParam = new ShopTimeParam();
        shopTimeParam.shopId = value.shopId;
        return shopTimeParam;
    }
}
