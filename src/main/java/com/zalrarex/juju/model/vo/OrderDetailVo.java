/*
 * Describes one order in full: identifiers, shop and user references, BigDecimal amounts, long
 * times, contact data, status strings and the list of OrderSub entries. It also holds one slot
 * each for the loosed, queuing, booking, ordering and takeout order models. The class is
 * Serializable, so Java serialization compares serialVersionUID when reading a stream back.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.BookingOrder;
import com.zalrarex.juju.model.LoosedOrder;
import com.zalrarex.juju.model.OrderSub;
import com.zalrarex.juju.model.OrderingOrder;
import com.zalrarex.juju.model.QueuingOrder;
import com.zalrarex.juju.model.TakeOutOrder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OrderDetailVo implements Serializable  {
    /**
     * Keep this constant unchanged, because a different value makes streams written with the old
     * one fail on read with InvalidClassException.
     */
    private static final long serialVersionUID = 123456542L;
    /**
     * isAppraisal is the only boxed Boolean here, so it can be null, while primitives such as
     * payTime and id read zero when unset.
     */
    public Boolean isAppraisal;
    public String userCancelRemark;
    public String shopCancelRemark;
    public long payTime;
    public BigDecimal originalAmount;
    public BigDecimal offlinePay;
    public long id;
    public String juyijuNo;
    public String shopGuid;
    public long shopId;
    public long submitTime;
    public String orderType;
    public String orderStatus;
    public long endTime;
    public String contactMan;
    public String userBuyRemark;
    public String orderNo;
    public BigDecimal onlinePay;
    public BigDecimal userPayAmount;
    public int userCreditValue;
    public String shopLogo;
    public String isCheckouted;
    public String userGuid;
    public String shopConfirmRemark;
    public BigDecimal orderAmount;
    public String contactPhone;
    public String shopName;
    public LoosedOrder loosed;
    public BigDecimal discountAmount;
    public QueuingOrder queuing;
    public String shopTelephone;
    public BookingOrder booking;
    public List<OrderSub> subOrderList;
    public OrderingOrder ordering;
    public TakeOutOrder takeout;
}
