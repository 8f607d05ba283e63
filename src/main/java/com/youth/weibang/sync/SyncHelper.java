package com.youth.weibang.sync;

import com.youth.weibang.api.ApiRequest;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.def.UserInfoDef;

/**
 * Fetches what the server keeps of a user again and stores it, then posts WB_USER_INFO_SYNC (data:
 * the stored UserInfoDef).
 */
public class SyncHelper {

    private SyncHelper() {
    }

    public static void syncUserInfo(String tag, String uid) {
        ApiRequest.send("users.get.syncUserInfo", DataRequest.body("uid", uid),
                WBEventBus.WBEventOption.WB_USER_INFO_SYNC, tag, answer -> {
                    UserInfoDef def = UserInfoDef.parseBaseObject(ApiRequest.object(answer));
                    UserInfoDef.saveSafely(def);
                    return def;
                });
    }
}
