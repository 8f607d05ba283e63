// Stand-in for Baidu's BaiduMapSDKException (Baidu Map SDK, not served here).
package com.baidu.mapapi.common;

public class BaiduMapSDKException extends RuntimeException {
    public BaiduMapSDKException(String message) {
        super(message);
    }
}
