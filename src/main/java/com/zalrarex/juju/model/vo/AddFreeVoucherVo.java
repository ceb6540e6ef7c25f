/*
 * Holds one Boolean isVoucher flag; because it is boxed, it stays null until set.
 */
package com.zalrarex.juju.model.vo;

public class AddFreeVoucherVo {
    public Boolean isVoucher;
}
