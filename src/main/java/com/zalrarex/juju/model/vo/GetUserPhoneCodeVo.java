/*
 * Holds one code string, null until a caller assigns it.
 */
package com.zalrarex.juju.model.vo;

public class GetUserPhoneCodeVo {
    public String code;
}
