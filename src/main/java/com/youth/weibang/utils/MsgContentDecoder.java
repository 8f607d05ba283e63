/*
 * Turns event data into a session id string that is never null. ContentValues are read by key, a
 * String is taken as it is, and any other type gives empty text.
 */
package com.youth.weibang.utils;

import android.content.ContentValues;

/**
 * Reads the data of a new-message event (WB_APP_MSG_*): the id of the session it came from (a
 * user, group, organisation, notice or activity id) under "source_id", or the data itself when it
 * is that id as text.
 */
public class MsgContentDecoder {

    public static String getSourceId(Object data) {
        if (data instanceof ContentValues) {
            String id = ((ContentValues) data).getAsString("source_id");
            // A ContentValues without source_id gives "" rather than null.
            return id == null ? "" : id;
        }
        return data instanceof String ? (String) data : "";
    }

    public static String decode(Object data) {
        return getSourceId(data);
    }

    /** null gives 0. */
    public static int toInt(Integer value) {
        // Unboxing only after the null check avoids a NullPointerException on a missing Integer.
        return value == null ? 0 : value;
    }
}
