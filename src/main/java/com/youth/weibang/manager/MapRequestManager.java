/*
 * Sends changes to a user's map visibility to the userPositions collection and, on success, copies
 * them into the local user row. The city user list is handed to MapSearchStore for the signed-in
 * user. Results are announced on WBEventBus with the server's answer code.
 */
package com.youth.weibang.manager;

import com.youth.weibang.api.ApiRequest;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.MapSearchStore;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.UserInfoDef;

/**
 * The friends' map requests of the signed-in user: the users shown in a city, and whether the
 * user shows himself on the map (userPositions' isShow, kept as the user's isHide).
 */
public class MapRequestManager {

    private MapRequestManager() {
    }

    /** WB_GET_USER_LIST_BY_CITY_ID with the city's users who show themselves. */
    public static void getUserListByCityId(String cityId) {
        MapSearchStore.getUserListByCityId(UserSession.getMyUid(), cityId);
    }

    /** The user no longer shows on the map; WB_HIDE_IN_MAP. */
    public static void hideInMap(String uid) {
        setShown(uid, 0, WBEventOption.WB_HIDE_IN_MAP);
    }

    /** The user shows on the map again; WB_SHOW_IN_MAP. */
    public static void showInMap(String uid) {
        setShown(uid, 1, WBEventOption.WB_SHOW_IN_MAP);
    }

    /**
     * isShow 1 selects the showInMap action and sets local isHide to 0; isShow 0 selects hideInMap
     * and sets isHide to 1.
     */
    private static void setShown(String uid, int isShow, WBEventOption option) {
        ApiRequest.upsert("userPositions", isShow == 0 ? "hideInMap" : "showInMap", DataRequest.body("uid", uid),
                DataRequest.body("isShow", isShow), answer -> {
                    int code = answer.optInt("code");
                    if (code == 200) {
                        // Only a 200 answer touches local data, and only when the user row already
                        // exists.
                        UserInfoDef def = ContactDataHelper.getUserInfo(uid);
                        if (def != null) {
                            def.setUid(uid);
                            def.setIsHide(isShow == 0 ? 1 : 0);
                            UserInfoDef.saveSafely(def);
                        }
                    }
                    // Posted for every answer, success or not, so listeners must check the code,
                    // which is 200 on success.
                    WBEventBus.post(option, code);
                });
    }
}
