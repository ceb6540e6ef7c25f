/*
 * Holds one url string, null until a caller assigns it.
 */
package com.zalrarex.juju.model.vo;

public class GetIntegralLinkVo {
    public String url;
}
