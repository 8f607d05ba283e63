// Stand-in for Baidu's PoiIndoorResult (Baidu Map search, not served here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
