/*
 * Answers follow questions from the in-memory attention list held by MapAttentionManager, and
 * sends recorded GPS points to the server with one request per point. The two checks scan the same
 * list and differ only in whether a relation's calling side equals its called side. Saving keeps
 * nothing locally and only logs each answer's code.
 */
package com.youth.weibang.data;

import android.text.TextUtils;

import com.youth.weibang.def.MapAttentionUserListDef;
import com.youth.weibang.pomelo.PomeloClient;

import java.util.List;

import timber.log.Timber;

/**
 * The user's footprint (map attention) as the person and route screens ask about it: whom the
 * user follows (the relations MapAttentionManager keeps) and the GPS points recorded in the
 * custom time range.
 */
public class FollowManager {

    /** The user follows uid. */
    public static boolean isFollowing(String uid) {
        for (MapAttentionUserListDef def : MapAttentionManager.getAttentionList()) {
            // Matches any relation whose called side is uid and whose calling side is someone
            // else; the uid-to-uid row is left to isRouteEnabled.
            if (TextUtils.equals(def.getCalledUid(), uid) && !TextUtils.equals(def.getCallingUid(), uid)) {
                return true;
            }
        }
        return false;
    }

    /** uid's own footprint (uid following uid) is on. */
    public static boolean isRouteEnabled(String uid) {
        for (MapAttentionUserListDef def : MapAttentionManager.getAttentionList()) {
            if (TextUtils.equals(def.getCalledUid(), uid) && TextUtils.equals(def.getCallingUid(), uid)) {
                return true;
            }
        }
        return false;
    }

    /** Uploads GPS points, each "time;latitude;longitude;1;uploadCount", to the user's footprints. */
    public static void saveGpsPoints(long time, List<String> points) {
        for (String point : points) {
            String[] fields = point.split(";");
            // A point needs at least time, latitude and longitude, so shorter strings are skipped.
            // When the fourth and fifth fields are missing, locType and upload_count are sent as
            // 0, so "100;30.5;120.2" goes out with both at 0.
            if (fields.length < 3) {
                continue;
            }
            try {
                PomeloClient.getInstance().request("footprints.create.saveGpsPoints", DataRequest.body("uid",
                        UserSession.getMyUid(), "time", Long.parseLong(fields[0]), "latitude", Double.parseDouble(fields[1]),
                        "longitude", Double.parseDouble(fields[2]), "locType", fields.length > 3 ? Integer.parseInt(fields[3]) : 0,
                        "upload_count", fields.length > 4 ? Integer.parseInt(fields[4]) : 0, "saved_time", time),
                        answer -> Timber.i("saveGpsPoints >>> code = %s", answer.optInt("code")));
            } catch (NumberFormatException e) {
                // A field that fails to parse drops only this point, and the loop goes on with the
                // rest.
                Timber.w("saveGpsPoints >>> bad point %s", point);
            }
        }
    }
}
