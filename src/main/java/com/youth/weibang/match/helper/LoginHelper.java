/*
 * Re-fetches the signed-in user's marriage profile through MarriageApi, and sets the app's skin on
 * a marriage screen before that screen builds its window.
 */
package com.youth.weibang.match.helper;

import android.app.Activity;
import android.content.Context;

import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.utils.ThemeUtils2;

import timber.log.Timber;

/**
 * Entering the marriage part: the user's marriage profile is fetched (and kept) again, and the
 * marriage screens take the app's skin before their window is made.
 */
public class LoginHelper {

    private LoginHelper() {
    }

    public static void login(Context context) {
        String uid = UserSession.getMyUid();
        Timber.i("login >>> uid = %s", uid);
        // The same uid is passed twice, so the profile asked for is the user's own, looked at by
        // that same user.
        MarriageApi.getMarriageUserInfo(uid, uid);
    }

    /** Called before super.onCreate, so that the window is made with the skin. */
    public static void applyTheme(Activity activity) {
        activity.setTheme(ThemeUtils2.getAppTheme(activity));
    }
}
