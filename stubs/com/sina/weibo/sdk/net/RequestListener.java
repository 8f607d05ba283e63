// Stand-in for the old Sina Weibo SDK 3.x's RequestListener (the 3.x API is not served): the answer of a Weibo open API call.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
