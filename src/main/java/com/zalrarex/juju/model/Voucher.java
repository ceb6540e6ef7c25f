/*
 * Serializable e-voucher line of a voucher order, with its amounts, payment data and use status.
 */
package com.zalrarex.juju.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class Voucher implements Serializable{
    private static final long serialVersionUID = 2;
    
    public String id;
    public String juyijuNo;
    public BigDecimal amount;
    public BigDecimal vouchers;
    public BigDecimal onlinePayAmount;
    public String payType;
    public String orderSubNo;
    public String useStatus;

    /**
     * Starts false and is set when this voucher is selected.
     */
    public boolean bSelect = false;
}
