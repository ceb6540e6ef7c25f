package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.VoucherOrder;

import java.util.List;

/**
 * <b>详细描述:</b>套餐订单 VO (购买卷的订单)
 * @Class Name VouchersOrderVo
 */
public class VouchersOrderVo {

    /**
     * No default list is created, so this is null until set.
     */
    public List<VoucherOrder> list;

}
