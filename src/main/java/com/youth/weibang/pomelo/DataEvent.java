/*
 * Wraps one server push, as a whole JSON frame, for delivery to the event listeners.
 */
package com.youth.weibang.pomelo;

import org.json.JSONObject;

/**
 * One push of the server: {"route": r, "body": {...}} as it came over the socket.
 */
public class DataEvent {

    private final JSONObject message;

    public DataEvent(JSONObject message) {
        this.message = message;
    }

    /** The whole push frame: "route" and "body". */
    public JSONObject getMessage() {
        // The frame is returned as received; listeners read "route" and "body" themselves.
        return message;
    }
}
