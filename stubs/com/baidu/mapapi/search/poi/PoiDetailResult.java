// Stand-in for Baidu's PoiDetailResult (Baidu Map search, not served here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
