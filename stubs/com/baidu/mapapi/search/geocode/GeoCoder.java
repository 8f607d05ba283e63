// Stand-in for Baidu's GeoCoder (Baidu Map search, a Baidu web service; not served here). There is no
// search server in this build: every request is answered with a network error.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (mListener == null) {
            return false;
        }
        // Always a network error, given at once; the SDK asks its server, answering later.
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        mListener.onGetReverseGeoCodeResult(result);
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
