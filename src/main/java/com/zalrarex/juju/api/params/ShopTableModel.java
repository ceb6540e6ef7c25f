/*
 * Holds bookedtimeId, shopId and dayTime for a shop table request; convert copies all three long
 * values unchanged into a new ShopTableParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.ShopTableParam;

public class ShopTableModel {

    public long bookedtimeId;
    public long shopId;
    public long dayTime;


    public static ShopTableParam convert(ShopTableModel value) {
        ShopTableParam shopTableParam = new ShopTableParam();
        shopTableParam.bookedtimeId = value.bookedtimeId;
        shopTableParam.shopId = value.shopId;
        shopTableParam.dayTime = value.dayTime;
        return shopTableParam;
    }
}
