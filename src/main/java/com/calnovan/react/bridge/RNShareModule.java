/*
 * Forwards a JavaScript share request to a native sharer chosen by the request's "platform"
 * string. It passes on either one file path or the whole shareData map, and reports back through
 * the promise.
 */
package com.calnovan.react.bridge;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.calnovan.common.UIHelper;
import com.calnovan.share.sina.SinaShare;
import com.calnovan.share.wx.WxShare;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class RNShareModule extends ReactContextBaseJavaModule {

    public RNShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNShareModule";
    }


    @ReactMethod
    public void shareWithData(final ReadableMap shareData, final Promise promise) {
        String platform = "";
        if (shareData.hasKey("platform")) {
            platform = shareData.getString("platform");
        }

        // A missing platform becomes "" and matches no case. The system and WeiBo cases resolve
        // once the request is handed over; unknown names reject the promise.
        switch (platform) {
            case "system": {
                // Only the system case reads filePath. The other cases hand the whole map to their
                // sharer.
                final String filePath = shareData.getString("filePath");
                UIHelper.systemSendFile(getCurrentActivity(), filePath);
                if (null != promise) {
                    promise.resolve(null);
                }
                break;
            }
            case "WeiBo": {
                SinaShare.getInstance(getCurrentActivity()).send(shareData);
                if (null != promise) {
                    promise.resolve(null);
                }
                break;
            }
            case "WeiXinTimeLine":
            case "WeiXinSession": {
                // Both WeiXin targets make the same call, because the platform value travels
                // inside the shareData passed whole. The promise resolves only when the callback
                // receives a non-null response.
                WxShare.getInstance(getCurrentActivity()).send(shareData, (BaseResp resp) -> {
                    if (null != resp) {
                        if (null != promise) {
                            WritableMap responseWrap = Arguments.createMap();
                            // The four response fields are copied from BaseResp unchanged, so
                            // JavaScript checks errCode itself to tell success from failure.
                            responseWrap.putInt("errCode", resp.errCode);
                            responseWrap.putString("errStr", resp.errStr);
                            responseWrap.putString("transaction", resp.transaction);
                            responseWrap.putString("openId", resp.openId);

                            promise.resolve(responseWrap);
                        }
                    }
                });
                break;
            }
            default: {
                if (null != promise) {
                    promise.reject("E_UNKNOWN_PLATFORM", "Unknown share platform: " + platform);
                }
                break;
            }
        }
    }

}
