/*
 * Static readers for screens: the signed-in user and any other user come from UserManager, and a
 * stored trade is looked up in the local DB by order id.
 */
package com.youth.weibang.api;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserInfoDef;

import java.util.List;

/** What screens read about the signed-in user and kept records, from the local DB. */
public class NoticeApi {

    private NoticeApi() {
    }

    public static UserInfoDef getLoginUser() {
        return UserManager.getMyUserInfo();
    }

    public static UserInfoDef getMyUserInfo() {
        return UserManager.getMyUserInfo();
    }

    public static UserInfoDef getUserInfo(String uid) {
        return UserManager.getUserInfo(uid);
    }

    /** The kept trade whose order id is orderId, or null. */
    public static TradeListDef getTradeListDef(String orderId) {
        // A null orderId is searched as the empty string. When several rows match, the first one
        // returned is used.
        List<TradeListDef> found = DbHelper.findAllByArgs(TradeListDef.class, "orderId = ?", orderId == null ? "" : orderId);
        return found == null || found.isEmpty() ? null : found.get(0);
    }
}
