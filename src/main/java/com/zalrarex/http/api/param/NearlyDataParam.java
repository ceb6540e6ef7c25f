/*
 * Paged nearby search filters; unset primitives default to zero, countingOrderby to false, and
 * strings to null.
 */
package com.zalrarex.http.api.param;

public class NearlyDataParam {
    public float distance;
    public boolean countingOrderby;
    public double lat;
    public double lon;
    public String shopName;
    public String regionId;
    public int currentPage;
    public int maxResult;
    public String tag;
    public String homeCategoriesSet;
    public long funcId;
}
