// Stand-in for the Baidu Map SDK's TransitRouteResult (transit search is never asked for here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
