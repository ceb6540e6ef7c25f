/*
 * Holds a nullable Boolean isFirst, an int amount that defaults to zero, and a url string.
 */
package com.zalrarex.juju.model.vo;

public class OrderShareLinksVo {
    public Boolean isFirst;
    public int amount;
    public String url;
}
