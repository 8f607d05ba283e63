// Stand-in for the old Sina Weibo SDK 3.x's SendMultiMessageToWeiboRequest (the 3.x API is not served): a share request.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
