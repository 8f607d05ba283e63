/*
 * Turns the server's JSON answer into an AliRtcAuthInfo. A null answer, a non-200 code or a
 * missing data object give null. Otherwise every field is copied from data with opt readers, so
 * absent keys become empty strings, zero or empty arrays rather than errors.
 */
package com.youth.weibang.rtc.model;

import com.alivc.rtc.AliRtcAuthInfo;
import com.youth.weibang.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads the answer of FileDownloader.getAliRtcAuthInfo into the credentials AliRtcEngine.joinChannel takes. */
public class AuthInfoParser {

    /** The answer's data as an AliRtcAuthInfo; null when the answer failed or holds no data. */
    public static AliRtcAuthInfo parse(JSONObject resp) {
        if (resp == null || resp.optInt("code") != 200) {
            return null;
        }
        JSONObject data = JsonUtils.getJSONObject(resp, "data");
        if (data == null) {
            return null;
        }
        AliRtcAuthInfo info = new AliRtcAuthInfo();
        info.setChannelId(data.optString("channelId"));
        // userId falls back to myUid when data has no userId key.
        info.setUserId(data.optString("userId", data.optString("myUid")));
        info.setAppId(data.optString("appId"));
        info.setNonce(data.optString("nonce"));
        info.setTimestamp(data.optLong("timestamp"));
        info.setToken(data.optString("token"));
        info.setRole(data.optString("role"));
        info.setGslb(strings(data.optJSONArray("gslb")));
        info.setAgent(strings(data.optJSONArray("agent")));
        return info;
    }

    private static String[] strings(JSONArray array) {
        // A missing array gives a zero-length result, so the loop never touches the null array.
        String[] values = new String[array != null ? array.length() : 0];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optString(i);
        }
        return values;
    }
}
