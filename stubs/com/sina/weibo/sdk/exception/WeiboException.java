// Stand-in for the old Sina Weibo SDK 3.x's WeiboException (the 3.x API is not served).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
