// Stand-in for Baidu's RoutePlanSearch (Baidu Map route search, a Baidu web service, not served here).
// There is no search server in this build: every search is answered with a network error.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener mListener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (mListener == null) {
            return false;
        }
        // Both searches answer at once with a network error; the SDK asks its server and answers
        // later.
        WalkingRouteResult result = new WalkingRouteResult();
        result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        mListener.onGetWalkingRouteResult(result);
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (mListener == null) {
            return false;
        }
        DrivingRouteResult result = new DrivingRouteResult();
        result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        mListener.onGetDrivingRouteResult(result);
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
