// Stand-in for the old Sina Weibo SDK 3.x's BaseResponse (the 3.x API is not served; the new SDK is): the answer of a share request.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
