/*
 * Asks the server for the user's WeChat binding record by uid and posts that record under
 * WX_USER_BIND_BY_WBSECRETARY; nothing is kept locally.
 */
package com.youth.weibang.data;

import com.youth.weibang.common.WBEventBus.WBEventOption;

/**
 * The user's binding to the WeChat account of the official assistant (collection wxbinds).
 */
public class DataSyncManager {

    /** The user's WeChat binding; data = its object (code 404 when the user has none). */
    public static void requestWxUserBind(String uid) {
        DataRequest.send("wxbinds.get.requestWxUserBind", DataRequest.body("uid", uid),
                WBEventOption.WX_USER_BIND_BY_WBSECRETARY, answer -> answer.optJSONObject("data"));
    }
}
