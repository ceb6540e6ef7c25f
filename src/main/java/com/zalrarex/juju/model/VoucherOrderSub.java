/*
 * Wraps the id of one e-voucher line of an order.
 */
package com.zalrarex.juju.model;

public class VoucherOrderSub {
    public String orderSubId; // 电子券id
}
