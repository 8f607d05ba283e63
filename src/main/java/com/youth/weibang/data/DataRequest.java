/*
 * Wraps PomeloClient requests so that every answer, success or failure, ends as exactly one
 * WBEventBus event on the given option; body builds the JSON that is sent.
 */
package com.youth.weibang.data;

import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.pomelo.PomeloClient;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Sends one data-layer request through PomeloClient and posts its answer on the event bus.
 */
public final class DataRequest {

    /**
     * Called only for 200 answers.
     */
    public interface OnSuccess {
        /** Parses and keeps the answer; the value returned becomes the event's data. */
        Object apply(JSONObject answer) throws Exception;
    }

    private DataRequest() {
    }

    /** A request body from key/value pairs; null values are left out. */
    public static JSONObject body(Object... keyValues) {
        JSONObject object = new JSONObject();
        // Reads arguments as key/value pairs; a trailing key with no value is ignored.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            try {
                // putOpt skips null values, so optional fields can be passed as null.
                object.putOpt(String.valueOf(keyValues[i]), keyValues[i + 1]);
            } catch (JSONException e) {
                Timber.e(e);
            }
        }
        return object;
    }

    /**
     * Sends route with body. On code 200 onSuccess (may be null) parses the answer and its result is
     * the event's data; any other code is posted with the answer's "ds" as the event's text and tag (screens show the tag).
     */
    public static void send(String route, JSONObject body, WBEventBus.WBEventOption option, OnSuccess onSuccess) {
        PomeloClient.getInstance().request(route, body, answer -> {
            // A missing code reads as 0 and is handled as a failure.
            int code = answer.optInt("code", 0);
            if (code != 200) {
                String ds = answer.optString("ds");
                // Failures never call onSuccess; "ds" goes out as both text and tag, with null
                // data.
                WBEventBus.post(option, code, ds, ds, null);
                return;
            }
            Object data = null;
            try {
                // A null or throwing onSuccess still posts code 200, with null data.
                data = onSuccess != null ? onSuccess.apply(answer) : null;
            } catch (Exception e) {
                Timber.e(e, "route %s", route);
            }
            WBEventBus.post(option, code, data);
        });
    }
}
