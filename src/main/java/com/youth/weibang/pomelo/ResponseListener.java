/*
 * One-method callback that hands the parsed JSON answer of a single request to its caller.
 */
package com.youth.weibang.pomelo;

import org.json.JSONObject;

/**
 * Receives the server's answer to one request: {"code": int, "ds": description, "data": ...}.
 */
public interface ResponseListener {
    void responseData(JSONObject object);
}
