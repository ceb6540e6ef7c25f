/*
 * An e-voucher id and the number of vouchers submitted for it.
 */
package com.zalrarex.juju.model;

public class eleVoucher {
    public Long voucherId;  // 电子券id
    public Integer amount;   // 提交的电子券数量
}
