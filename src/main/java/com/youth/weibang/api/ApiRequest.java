/*
 * Wraps PomeloClient requests for the api classes in three ways. send turns one answer into a
 * WBEventBus event; sendAll chains one request per body and posts a single event at the end. call
 * and upsert instead pass the raw answer to a listener on the main thread. The remaining helpers
 * read an answer's data as an object or array, reshape list answers, and move between Gson models
 * and org.json objects, logging rather than throwing on conversion errors.
 */
package com.youth.weibang.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

import timber.log.Timber;

/**
 * What the api classes share: sending a request whose answer is posted on the event bus (with the
 * caller's tag), sending one whose answer goes to the caller's listener (on the main thread), and
 * reading answers {"code", "ds", "data"} into the swagger response bodies.
 */
public final class ApiRequest {

    /**
     * One shared Gson; every parse and toJson goes through it.
     */
    private static final Gson GSON = new Gson();
    /**
     * Listener results are posted here, so listeners may touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ApiRequest() {
    }

    /**
     * Sends route; after the answer posts option with its code. The event's text and tag are the
     * caller's tag (or the answer's "ds" on an error when there is no tag); on code 200 its data is
     * what onSuccess (may be null) makes of the answer.
     */
    public static void send(String route, JSONObject body, WBEventBus.WBEventOption option, String tag,
                            DataRequest.OnSuccess onSuccess) {
        PomeloClient.getInstance().request(route, body, answer -> {
            // A missing code reads as 0, which counts as an error.
            int code = answer.optInt("code", 0);
            // Example: tag "" with code 500 gives the answer's ds. Tag "org1" gives "org1" for any
            // code, and tag "" with code 200 gives "".
            String text = !TextUtils.isEmpty(tag) ? tag : (code == 200 ? "" : answer.optString("ds"));
            Object data = null;
            if (code == 200 && onSuccess != null) {
                try {
                    // A converter that throws still leads to an event with code 200 and null data,
                    // so screens must check data for null.
                    data = onSuccess.apply(answer);
                } catch (Exception e) {
                    Timber.e(e, "route %s", route);
                }
            }
            // Posted from the request callback as it is, without moving to the main thread, unlike
            // call and upsert.
            WBEventBus.post(option, code, text, text, data);
        });
    }

    /** Sends route; listener (may be null) gets the whole answer on the main thread. */
    public static void call(String route, JSONObject body, ResponseListener listener) {
        PomeloClient.getInstance().request(route, body, answer -> {
            Timber.i("%s >>> code = %s", route, answer.optInt("code"));
            if (listener != null) {
                MAIN.post(() -> listener.responseData(answer));
            }
        });
    }

    /**
     * Sends route once per body, one after the other; then posts option with the last answer's
     * code (or the first error's) and data (on code 200).
     */
    public static void sendAll(String route, List<JSONObject> bodies, WBEventBus.WBEventOption option, String tag,
                               Object data) {
        // Ends the chain with 200 and the caller's data. It is reached straight away for an empty
        // list, or after the last body succeeds.
        if (bodies.isEmpty()) {
            WBEventBus.post(option, 200, tag, tag, data);
            return;
        }
        // Bodies go one at a time; the next is sent only after the previous answer has arrived.
        PomeloClient.getInstance().request(route, bodies.get(0), answer -> {
            int code = answer.optInt("code", 0);
            // Stops at the first failure. With three bodies and the second failing, the third is
            // never sent, and the first stays done.
            if (code != 200) {
                String text = !TextUtils.isEmpty(tag) ? tag : answer.optString("ds");
                WBEventBus.post(option, code, text, text, null);
            } else {
                // subList is a view over the caller's list, so that list must not change while the
                // chain runs.
                sendAll(route, bodies.subList(1, bodies.size()), option, tag, data);
            }
        });
    }

    /**
     * Merges fields into the items of collection matching where; when there is none yet, creates
     * one from where plus fields. listener (may be null) gets the answer on the main thread.
     */
    public static void upsert(String collection, String method, JSONObject where, JSONObject fields,
                              ResponseListener listener) {
        // Copied so that adding _where does not change the caller's fields object.
        JSONObject modify = copy(fields);
        put(modify, "_where", where);
        PomeloClient.getInstance().request(collection + ".modify." + method, modify, answer -> {
            // Only 404 leads to a create; any other code, error or not, goes to the listener as it
            // is.
            if (answer.optInt("code") == 404) {
                JSONObject item = copy(where);
                // Fields are merged after where, so a key present in both takes its value from
                // fields.
                merge(item, fields);
                // Goes through call, so the create answer also reaches the listener on the main
                // thread.
                call(collection + ".create." + method, item, listener);
            } else if (listener != null) {
                MAIN.post(() -> listener.responseData(answer));
            }
        });
    }

    /** The whole answer read as a swagger response body ({"data": ...}). */
    public static DataRequest.OnSuccess body(Class<?> type) {
        return answer -> GSON.fromJson(answer.toString(), type);
    }

    /** A list answer read as a swagger response body whose data holds the items under listKey. */
    public static DataRequest.OnSuccess listBody(Class<?> type, String listKey) {
        return answer -> GSON.fromJson(wrapList(answer, listKey).toString(), type);
    }

    /** {"data": {listKey: <the answer's items>, "syncTag": <last item's id>}} */
    private static JSONObject wrapList(JSONObject answer, String listKey) throws JSONException {
        JSONArray items = array(answer);
        JSONObject data = new JSONObject();
        data.put(listKey, items);
        // An empty list gets no syncTag key at all, leaving that field unset in the parsed body.
        if (items.length() > 0) {
            // Example: items [{"id":"7"},{"id":"9"}] give syncTag "9"; a last item that is not an
            // object gives "".
            data.put("syncTag", items.optJSONObject(items.length() - 1) == null ? ""
                    : items.optJSONObject(items.length() - 1).optString("id"));
        }
        JSONObject res = new JSONObject();
        res.put("data", data);
        return res;
    }

    /** The answer's data as an array (a single item becomes an array of one; none, an empty one). */
    public static JSONArray array(JSONObject answer) {
        // JSONObject.NULL or any other value type falls through to the empty array.
        Object data = answer == null ? null : answer.opt("data");
        if (data instanceof JSONArray) {
            return (JSONArray) data;
        }
        JSONArray array = new JSONArray();
        if (data instanceof JSONObject) {
            array.put(data);
        }
        return array;
    }

    /** The answer's data as an object (an empty one when it is none). */
    public static JSONObject object(JSONObject answer) {
        JSONObject data = answer == null ? null : answer.optJSONObject("data");
        return data == null ? new JSONObject() : data;
    }

    public static <T> T parse(Object json, Class<T> type) {
        // json is turned into text first, so a JSONObject, a JSONArray or a JSON string all parse
        // the same way.
        return json == null ? null : GSON.fromJson(json.toString(), type);
    }

    public static <T> T parse(Object json, Type type) {
        return json == null ? null : GSON.fromJson(json.toString(), type);
    }

    /** A model turned into a JSON object (through its SerializedName keys). */
    public static JSONObject toJson(Object model) {
        try {
            // A model that serializes to something other than an object makes the JSONObject
            // constructor throw, and the result is an empty object.
            return model == null ? new JSONObject() : new JSONObject(GSON.toJson(model));
        } catch (JSONException e) {
            Timber.e(e);
            return new JSONObject();
        }
    }

    public static JSONArray toJsonArray(Object models) {
        try {
            // Likewise, models that do not serialize to a JSON array give an empty array.
            return models == null ? new JSONArray() : new JSONArray(GSON.toJson(models));
        } catch (JSONException e) {
            Timber.e(e);
            return new JSONArray();
        }
    }

    /**
     * Shallow: nested objects and arrays are shared with the original, and only top-level keys are
     * separate.
     */
    public static JSONObject copy(JSONObject object) {
        JSONObject copy = new JSONObject();
        merge(copy, object);
        return copy;
    }

    /** Puts every field of from into to. */
    public static JSONObject merge(JSONObject to, JSONObject from) {
        if (from != null) {
            JSONArray names = from.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                // A key already in to is replaced by from's value.
                put(to, names.optString(i), from.opt(names.optString(i)));
            }
        }
        return to;
    }

    public static JSONObject put(JSONObject object, String key, Object value) {
        try {
            // putOpt skips a null key or value, so null fields are left out rather than stored as
            // JSON null; a value JSONObject rejects, such as NaN, is logged and skipped.
            object.putOpt(key, value);
        } catch (JSONException e) {
            Timber.e(e);
        }
        return object;
    }
}
