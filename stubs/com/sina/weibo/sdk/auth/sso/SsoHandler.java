// Stand-in for the old Sina Weibo SDK 3.x's SsoHandler (the 3.x API is not served): Weibo sign-in. There is no Weibo sign-in
// service in this build, so authorizing always fails.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        // The listener hears the failure at once, inside this call, where the SDK reports the
        // outcome only after its sign-in screen.
        listener.onWeiboException(new WeiboException("no Weibo sign-in in this build"));
    }

    /** No sign-in screen is ever started, so no result belongs to it. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
