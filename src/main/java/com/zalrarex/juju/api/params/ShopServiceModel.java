/*
 * Wraps a single shop id, which convert copies into a new ShopServiceParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.ShopServiceParam;

public class ShopServiceModel {

    public long shopId;

    public static ShopServiceParam convert(ShopServiceModel value) {
        ShopServiceParam shopServiceParam = new ShopServiceParam();
        shopServiceParam.shopId = value.shopId;
        return shopServiceParam;
    }
}
