/*
 * Handles address look-up results for a map activity by writing the city name onto
 * FriendMapActivity's address view. Forward geocode results are ignored.
 */
package com.youth.weibang.ui;

import android.text.TextUtils;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import timber.log.Timber;

/**
 * A map screen's address look-ups. On the friends' map the city of the map's centre is shown on
 * the address button; a failed look-up leaves it as it is.
 */
class GeoCodeResultListener implements OnGetGeoCoderResultListener {

    final BaseActivity activity;

    GeoCodeResultListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result, a search error, missing address detail or an empty city is logged and
        // dropped, so the view keeps its previous text.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAddressDetail() == null
                || TextUtils.isEmpty(result.getAddressDetail().city)) {
            Timber.i("onGetReverseGeoCodeResult >>> no address");
            return;
        }
        // Any other BaseActivity host gets no update, even when the look-up succeeds.
        if (activity instanceof FriendMapActivity) {
            ((FriendMapActivity) activity).addressView.setText(result.getAddressDetail().city);
        }
    }
}
