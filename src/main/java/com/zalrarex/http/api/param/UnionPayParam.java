/*
 * Order number and request type string for a union pay request.
 */
package com.zalrarex.http.api.param;

public class UnionPayParam {
    public String orderNo;
    public String requestType;
}
