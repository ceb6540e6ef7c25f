/*
 * Paged query of a user's collections by guid.
 */
package com.zalrarex.http.api.param;

public class MyCollectParam {
    public String guid;
    public int currentPage;
    public int maxResult;
}
