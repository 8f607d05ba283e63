/*
 * Builds a visit record keyed by myUid and fromType, optionally with progress and duration or a
 * target, and sends it on ROUTE through PomeloClient. send is the single exit, so the empty-uid
 * skip and the failure logging hold for every overload.
 */
package com.youth.weibang.common;

import android.text.TextUtils;

import com.youth.weibang.data.DataRequest;
import com.youth.weibang.pomelo.PomeloClient;

import timber.log.Timber;

/**
 * 访问统计：用户进入某个功能（发短信、钱包充值、视频播放……）时向服务器记一条访问记录
 * （route "visits.add.discoverWeibangVisit"）。没有登录的用户不记；记录失败只写日志。
 */
public class WeibangVisitTracker {

    static final String ROUTE = "visits.add.discoverWeibangVisit";

    public static void trackVisit(String uid, String fromType) {
        send(uid, DataRequest.body("myUid", uid, "fromType", fromType));
    }

    /**
     * 带进度与时长的访问（视频、音频类页面）
     */
    public static void trackVisit(String uid, String fromType, String progress, String duration) {
        send(uid, DataRequest.body("myUid", uid, "fromType", fromType, "progress", progress, "duration", duration));
    }

    /**
     * 针对某个对象（组织、群）的访问
     */
    public static void trackVisitWithTarget(String uid, String fromType, String targetId, String targetName) {
        send(uid, DataRequest.body("myUid", uid, "fromType", fromType, "targetId", targetId, "targetName", targetName));
    }

    private static void send(String uid, org.json.JSONObject body) {
        // An empty or null uid drops the visit with nothing logged or sent.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Timber.i("trackVisit >>> %s", body);
        PomeloClient.getInstance().request(ROUTE, body, answer -> {
            // Only a non-200 code is logged; nothing is retried and the caller is never told.
            if (answer.optInt("code") != 200) {
                Timber.w("trackVisit >>> code = %s, ds = %s", answer.optInt("code"), answer.optString("ds"));
            }
        });
    }
}
