/*
 * Holds the same page number, keyword and page size as SearchDishModel, but convert copies them
 * into a SearchParam instead.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.SearchParam;

public class SearchModel {

    public int currentPage;

    public String keyWord;

    public int maxResult;

    public static SearchParam convert(SearchModel value) {
        SearchParam searchParam = new SearchParam();
        searchParam.currentPage = value.currentPage;
        searchParam.keyWord = value.keyWord;
        searchParam.maxResult = value.maxResult;
        return searchParam;
    }
}
