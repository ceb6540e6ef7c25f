/*
 * Holds a page number, a keyword and a page size for a dish search; convert copies the three
 * values into a new SearchDishParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.SearchDishParam;

public class SearchDishModel {

    public int currentPage;

    public String keyWord;

    public int maxResult;

    /**
     * No range check is made, so a zero or negative page or size reaches the param exactly as set.
     */
    public static SearchDishParam convert(SearchDishModel value) {
        SearchDishParam searchDishParam = new SearchDishParam();
        searchDishParam.currentPage = value.currentPage;
        searchDishParam.keyWord = value.keyWord;
        searchDishParam.maxResult = value.maxResult;
        return searchDishParam;
    }
}
