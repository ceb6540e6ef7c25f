/*
 * Holds a contact phone, a list of eleVoucher entries and a shop id for a team-buy order; convert
 * copies the three into a new SendTeamBuyOrderParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.SendTeamBuyOrderParam;
import com.zalrarex.juju.model.eleVoucher;

import java.util.List;

public class sendTeamBuyOrderModel {
    /**
     * 联系人电话
     */
    public String contactPhone;

    /**
     * 聚票列表
     */
    public List<eleVoucher> eleVoucherList;

    /**
     * 店铺id
     */
    public Long shopId;

    /**
     * shopId is a boxed Long that can be null, and eleVoucherList is assigned by reference, so the
     * model and the param share one list.
     */
    public static SendTeamBuyOrderParam convert(sendTeamBuyOrderModel value) {
        SendTeamBuyOrderParam sendTeamBuyOrderParam = new SendTeamBuyOrderParam();
        sendTeamBuyOrderParam.contactPhone = value.contactPhone;
        sendTeamBuyOrderParam.eleVoucherList = value.eleVoucherList;
        sendTeamBuyOrderParam.shopId = value.shopId;
        return sendTeamBuyOrderParam;
    }
}
