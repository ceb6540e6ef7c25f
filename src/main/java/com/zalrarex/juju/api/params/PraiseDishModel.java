/*
 * Carries the dish, shop and user identifiers of a dish praise request, and convert copies all
 * three unchanged into a new PraiseDishParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.PraiseDishParam;

public class PraiseDishModel {
    public long dishId;

    public long shopId;

    public String userGuid;


    public static PraiseDishParam convert(PraiseDishModel value) {
        PraiseDishParam praiseDishParam = new PraiseDishParam();
        praiseDishParam.dishId = value.dishId;
        praiseDishParam.shopId = value.shopId;
        praiseDishParam.userGuid = value.userGuid;
        return praiseDishParam;
    }
}
