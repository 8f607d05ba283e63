// Stand-in for Baidu's TransitRouteResult (Baidu Map route search, not served here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {
    private List<TransitRouteLine> routeLines;

    public List<TransitRouteLine> getRouteLines() { return routeLines; }
}
