// Stand-in for Baidu's MassTransitRouteResult (Baidu Map route search, not served here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
