/*
 * Converts between the Alibaba RTC SDK's types and JSON or React Native bridge values: an
 * auth-info JSON string into AliRtcAuthInfo, speaker volume lists into a bridge array, and an
 * integer into a rotation mode. Each method is static and keeps no state.
 */
package com.calnovan.react.rnalirtc.utils;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngine.AliRtcAudioVolume;
import com.alivc.rtc.AliRtcEngine.AliRtcRotationMode;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.calnovan.utils.JSONUtils;

import java.util.List;

import org.json.JSONObject;

public class DataTypeUtil {

    public static AliRtcAuthInfo convertAliRtcAuthInfo(String json) {
        // Keys are read with their exact PascalCase spelling (ChannelID, UserID, AppID and so on),
        // with Timestamp read as a long and GSLB and Agent as string arrays; what missing keys
        // yield depends on JSONUtils.
        JSONObject object = JSONUtils.getJSONObject(json);
        AliRtcAuthInfo authInfo = new AliRtcAuthInfo();
        authInfo.setChannelId(JSONUtils.getString(object, "ChannelID"));
        authInfo.setUserId(JSONUtils.getString(object, "UserID"));
        authInfo.setAppId(JSONUtils.getString(object, "AppID"));
        authInfo.setNonce(JSONUtils.getString(object, "Nonce"));
        authInfo.setTimestamp(JSONUtils.getLong(object, "Timestamp"));
        authInfo.setToken(JSONUtils.getString(object, "Token"));
        authInfo.setRole(JSONUtils.getString(object, "Role"));
        authInfo.setGslb(JSONUtils.getStringArray(object, "GSLB"));
        authInfo.setAgent(JSONUtils.getStringArray(object, "Agent"));
        return authInfo;
    }

    public static ReadableArray convertSpeakers(List<AliRtcAudioVolume> list) {
        WritableArray writableArray = Arguments.createArray();
        // A null or empty list yields an empty array rather than null, so JavaScript always
        // receives an array.
        if (list != null && list.size() > 0) {
            for (AliRtcAudioVolume aliRtcAudioVolume : list) {
                WritableMap writableMap = Arguments.createMap();
                // Each entry becomes a map with the keys userId, volume and speechState.
                writableMap.putString("userId", aliRtcAudioVolume.mUserId);
                writableMap.putInt("volume", aliRtcAudioVolume.mVolume);
                writableMap.putInt("speechState", aliRtcAudioVolume.mSpeechstate);

                writableArray.pushMap(writableMap);
            }
        }
        return writableArray;
    }

    /**
     * Scans the enum's values for one whose getValue() equals the input; a value that matches no
     * mode, such as an out-of-range number from JavaScript, falls back to AliRtcRotationMode_0
     * instead of failing.
     */
    public static AliRtcRotationMode getAliRtcRotationMode(int value) {
        AliRtcRotationMode[] modes = AliRtcEngine.AliRtcRotationMode.values();
        for (AliRtcRotationMode mode : modes) {
            if (mode.getValue() == value) {
                return mode;
            }
        }
        return AliRtcEngine.AliRtcRotationMode.AliRtcRotationMode_0;
    }
}
