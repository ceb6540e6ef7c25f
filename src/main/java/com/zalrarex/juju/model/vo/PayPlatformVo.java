/*
 * Wraps a list of PayPlatform models under the field name payPlatformList.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.PayPlatform;

import java.util.List;

public class PayPlatformVo {
    public List<PayPlatform> payPlatformList;
}
