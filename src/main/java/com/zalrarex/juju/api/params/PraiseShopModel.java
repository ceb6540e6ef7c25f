/*
 * Carries a shop id and a user GUID for a shop praise request; convert copies both into a new
 * PraiseShopParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.PraiseShopParam;

public class PraiseShopModel {

    public long shopId;

    public String userGuid;


    public static PraiseShopParam convert(PraiseShopModel value) {
        PraiseShopParam praiseShopParam = new PraiseShopParam();
        praiseShopParam.shopId = value.shopId;
        praiseShopParam.userGuid = value.userGuid;
        return praiseShopParam;
    }
}
