/*
 * Holds the id of a dish rating being marked useful and copies it into a DishRateUsefulParam via
 * convert.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.DishRateUsefulParam;

public class DishRateUsefulModel {
    /**
     * A boxed Long, so it stays null until set.
     */
    public Long id;

    public DishRateUsefulModel() {
    }

    public static DishRateUsefulParam convert(DishRateUsefulModel dateUsefulModel) {
        DishRateUsefulParam dishRateUsefulParam = new DishRateUsefulParam();
        dishRateUsefulParam.id = dateUsefulModel.id;
        return dishRateUsefulParam;
    }
}
