/*
 * Sub-order submission linking user and shop guids to an order id and number, with BigDecimal
 * amount and vouchers, a remark, dishes and services.
 */
package com.zalrarex.http.api.param;

import com.zalrarex.juju.model.Service;
import com.zalrarex.juju.model.SubOrderDish;

import java.math.BigDecimal;
import java.util.List;

public class SubOrderParam {

	public String userGuid;
    
    public long orderId;
    
    public String orderNo;
    
    public String shopGuid;
    
    public BigDecimal orderAmount;
    
    public String userBuyRemark;

    public BigDecimal vouchers;
    
    public List<SubOrderDish> dishes;
    
    public List<Service> services;
    
}
