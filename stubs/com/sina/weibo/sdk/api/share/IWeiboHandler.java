// Stand-in for the old Sina Weibo SDK 3.x's IWeiboHandler (the 3.x API is not served).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
