/*
 * Paged, location-based query with a tag; page fields are nullable Integers and coordinates are
 * primitive doubles.
 */
package com.zalrarex.http.api.param;

public class FirstSubSidyParam {
    public String tag;
    public Integer currentPage;
    public Integer maxResult;
    public boolean countingOrderby;
    public double lat;
    public double lon;
}
