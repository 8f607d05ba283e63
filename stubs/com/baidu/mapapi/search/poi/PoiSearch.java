// Stand-in for Baidu's PoiSearch (Baidu Map search, a Baidu web service; not served here). There is no
// search server in this build: every search is answered with a network error.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (mListener == null) {
            return false;
        }
        // Always a network error, given at once; the SDK asks its server, answering later.
        PoiResult result = new PoiResult();
        result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        mListener.onGetPoiResult(result);
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
