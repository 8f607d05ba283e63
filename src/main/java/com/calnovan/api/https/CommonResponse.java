package com.calnovan.api.https;

import com.calnovan.api.DataCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer a request gets when it was never sent (no URL, no network) or failed on the way: the
 * server's reply shape {"code", "ds", "data"} with a code no server reply carries.
 */
public class CommonResponse {

    public static final int LOCAL_ERROR_CODE = -1;

    public static JSONObject localErrorResponse() {
        JSONObject object = new JSONObject();
        try {
            object.put("code", LOCAL_ERROR_CODE);
            object.put("ds", "");
            object.put("data", new JSONObject());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    public static void postLocalErrorResponse(DataCallBack callBack) {
        if (callBack != null) {
            callBack.responseData(localErrorResponse());
        }
    }
}
