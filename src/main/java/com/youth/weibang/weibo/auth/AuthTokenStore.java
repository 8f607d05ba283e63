/*
 * Reads and writes the saved Weibo access token by passing straight through to the SDK's
 * AccessTokenHelper. The class holds no state, and the private constructor means it cannot be
 * instantiated.
 */
package com.youth.weibang.weibo.auth;

import android.content.Context;

import com.sina.weibo.sdk.auth.AccessTokenHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * The Weibo sign-in kept between runs: the SDK's own token store.
 */
public class AuthTokenStore {

    private AuthTokenStore() {
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        return AccessTokenHelper.readAccessToken(context);
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        AccessTokenHelper.writeAccessToken(context, token);
    }
}
