package com.calnovan.api;

import org.json.JSONObject;

/**
 * Receives the JSON body of an HTTP answer (or the local error answer when no request was made).
 */
public interface DataCallBack {
    void responseData(JSONObject response);
}
