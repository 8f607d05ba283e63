// Stand-in for Baidu's BikingRouteResult (Baidu Map route search, not served here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
