/*
 * Builds web page addresses and request headers from a UrlDetail in two stages. First buildUrl
 * turns each url_postfix name into a "{name}" placeholder, and buildHeaders lists the header names
 * with empty values. Then buildHttpUrl fills the placeholders and the empty headers from the
 * caller's values, the uid and the session token, and appends any leftover values as parameters.
 * The build overloads create the UrlDetail from plain fields, JSON or a share media item. The
 * buildOrgParam and buildMapActionParams methods and parseExtraData produce the ContentValues that
 * buildHttpUrl consumes.
 */
package com.youth.weibang.parser;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.data.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Builds the url details the web screens open, and their final address: the detail's url with its
 * url_postfix names as "name={name}" parameters, the "{name}" marks then filled (and the caller's
 * values added as parameters) when the page is opened. The names of http_headers become request
 * headers filled the same way: a caller's value of that name, else the user's uid for a uid name
 * and the session token for a token name.
 */
public class UrlDetailBuilder {

    private UrlDetailBuilder() {
    }

    /** A url detail of url, opened as urlType ("WBBridageUrl", "JsUrl", ...) under title. */
    public static UrlDetail build(String url, String urlType, String outUrl, String title,
                                  List<String> httpHeaders, List<String> urlPostfix) {
        UrlDetail detail = new UrlDetail();
        // Null url, outUrl and title become "", so buildUrl and the pages never see a null address
        // or title.
        detail.setUrl(url == null ? "" : url);
        // An empty urlType is not set, so the UrlDetail keeps whatever value it started with.
        if (!TextUtils.isEmpty(urlType)) {
            detail.setUrlType(urlType);
        }
        detail.setOutUrl(outUrl == null ? "" : outUrl);
        detail.setUrlTitle(title == null ? "" : title);
        detail.setHttpHeaders(httpHeaders);
        detail.setUrlPostfix(urlPostfix);
        return detail;
    }

    /** The url detail in a JSON object (server message, QR code, React Native); null for none. */
    public static UrlDetail build(JSONObject json) {
        // The object is turned back into text and parsed with Gson, so a malformed detail gives
        // null, just as with the text overload.
        return json == null ? null : CollectMsgParser.parseUrlDetail(json.toString());
    }

    /** The url detail in JSON text; null when the text is empty or no url detail. */
    public static UrlDetail build(String json) {
        return CollectMsgParser.parseUrlDetail(json);
    }

    /** The share media's url detail, titled with the media's title when it has none of its own. */
    public static UrlDetail build(ShareMediaInfo info) {
        // The detail is changed in place: after this call the share item's own UrlDetail carries
        // the media title too.
        UrlDetail detail = info == null ? null : info.getUrlDetail();
        if (detail != null && TextUtils.isEmpty(detail.getUrlTitle())) {
            detail.setUrlTitle(info.getTitle());
        }
        return detail;
    }

    /** The org a page is opened for, as the page's parameters. */
    public static ContentValues buildOrgParam(String orgId) {
        ContentValues values = new ContentValues();
        // The key "orgid" becomes a query parameter of that name once buildHttpUrl appends it.
        values.put("orgid", orgId);
        return values;
    }

    /** The parameters of a map activity's page: its org, service, service point and activity. */
    public static ContentValues buildMapActionParams(String orgId, String serviceId, String pointId, String actId) {
        ContentValues values = buildOrgParam(orgId);
        values.put("sid", serviceId);
        values.put("spid", pointId);
        values.put("actid", actId);
        return values;
    }

    /** The values of a JSON object (React Native's extra data) as parameters. */
    public static ContentValues parseExtraData(JSONObject json) {
        ContentValues values = new ContentValues();
        JSONArray names = json == null ? null : json.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            // Each value goes through optString, so numbers and booleans become text. A repeated
            // key keeps its last value.
            values.put(names.optString(i), json.optString(names.optString(i)));
        }
        return values;
    }

    /** The detail's url with a "name={name}" parameter for each of its url_postfix names. */
    public static String buildUrl(UrlDetail detail) {
        if (detail == null) {
            return "";
        }
        StringBuilder url = new StringBuilder(detail.getUrl() == null ? "" : detail.getUrl());
        List<String> postfix = detail.getUrlPostfix();
        for (int i = 0; postfix != null && i < postfix.size(); i++) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(postfix.get(i)).append("={")
                    .append(postfix.get(i)).append('}');
        }
        return url.toString();
    }

    /** The request headers the detail names (http_headers), plus the fixed ones of "headers". */
    public static Map<String, String> buildHeaders(UrlDetail detail) {
        Map<String, String> headers = new HashMap<>();
        if (detail == null) {
            return headers;
        }
        List<String> names = detail.getHttpHeaders();
        for (int i = 0; names != null && i < names.size(); i++) {
            // Named headers start with empty values; buildHttpUrl later fills them from the
            // caller's values, the uid or the token.
            headers.put(names.get(i), "");
        }
        // Fixed headers are added after the named ones, so a fixed header with the same name
        // replaces the empty placeholder and keeps its value.
        if (!TextUtils.isEmpty(detail.getHeaders())) {
            try {
                JSONObject fixed = new JSONObject(detail.getHeaders());
                JSONArray keys = fixed.names();
                for (int i = 0; keys != null && i < keys.length(); i++) {
                    headers.put(keys.optString(i), fixed.optString(keys.optString(i)));
                }
            } catch (Exception e) {
                Timber.w(e, "buildHeaders >>> headers = %s", detail.getHeaders());
            }
        }
        return headers;
    }

    /**
     * The address to load: the "{name}" marks of url filled, and every value not named in url added
     * as a parameter. The empty headers get their values too.
     */
    public static String buildHttpUrl(Context context, String uid, String url, Map<String, String> headers,
                                      ContentValues values) {
        // Only headers with an empty value are filled. A fixed value set by buildHeaders is left
        // alone.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (TextUtils.isEmpty(entry.getValue())) {
                    entry.setValue(valueOf(entry.getKey(), uid, values));
                }
            }
        }
        String result = url == null ? "" : url;
        int open;
        // Each pass replaces the first "{...}" pair, for example "p?uid={uid}" with uid "u1"
        // becomes "p?uid=u1". Uri.encode turns braces in a value into %7B and %7D, so a value is
        // never read as another placeholder and the loop ends. A "{" with no later "}" stops the
        // loop and stays as it is.
        while ((open = result.indexOf('{')) >= 0 && result.indexOf('}', open) > open) {
            int close = result.indexOf('}', open);
            String name = result.substring(open + 1, close);
            result = result.substring(0, open) + Uri.encode(valueOf(name, uid, values)) + result.substring(close + 1);
        }
        if (values != null) {
            StringBuilder builder = new StringBuilder(result);
            for (String key : values.keySet()) {
                // A key already in the address as "?key=" or "&key=" is skipped. For example, with
                // "p?orgid=7", the value orgid=9 is not added again.
                if (!result.contains("?" + key + "=") && !result.contains("&" + key + "=")) {
                    builder.append(builder.indexOf("?") < 0 ? '?' : '&').append(key).append('=')
                            .append(Uri.encode(values.getAsString(key)));
                }
            }
            result = builder.toString();
        }
        return result;
    }

    private static String valueOf(String name, String uid, ContentValues values) {
        // A caller's value wins over the uid and token defaults, even when it is null, which gives
        // "".
        if (values != null && values.containsKey(name)) {
            String value = values.getAsString(name);
            return value == null ? "" : value;
        }
        // The name checks ignore case. The four uid spellings must match exactly, while any name
        // containing "token", such as "X-Token", gets the session token.
        String lower = name.toLowerCase();
        if (lower.equals("uid") || lower.equals("myuid") || lower.equals("userid") || lower.equals("user_id")) {
            return uid == null ? "" : uid;
        }
        if (lower.contains("token")) {
            return UserSession.getToken();
        }
        return "";
    }
}
