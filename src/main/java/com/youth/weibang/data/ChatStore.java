/*
 * Static helpers shared by the message senders and the push handler. msgBody stamps the sender,
 * type, client tag and time onto a body built from the caller's pairs. values, valuesList and json
 * convert between JSON items and ContentValues in both directions, and fileUrl turns a local path
 * into the url a message carries. keepSession keeps exactly one session_list row per session id
 * and type current with the latest message and the unread count. The class holds no state and
 * reads the current user from UserSession whenever it builds a body or a nickname.
 */
package com.youth.weibang.data;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;

import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

import timber.log.Timber;

/**
 * What the chat senders and the push handler share: the session rows (session_list) a sent or
 * received message updates, the message bodies' common fields and the banner data.
 */
final class ChatStore {

    private ChatStore() {
    }

    /** A new client tag (msg_client_tag) of a message. */
    static String newGuid() {
        // A random UUID string, so every call yields a fresh tag even when the same content is
        // sent twice; ContactDataHelper also uses it for new vote, vote item and sign-up ids.
        return UUID.randomUUID().toString();
    }

    /** The WB_APP_MSG_* data: the id of the session the message belongs to. */
    static ContentValues source(String sourceId) {
        ContentValues values = new ContentValues();
        values.put("source_id", sourceId);
        return values;
    }

    /** A JSON item's fields as ContentValues (what the list screens read). */
    static ContentValues values(JSONObject item) {
        ContentValues values = new ContentValues();
        // A null item gives an empty ContentValues instead of failing, which lets valuesList pass
        // optJSONObject results for entries that are not objects.
        if (item == null) {
            return values;
        }
        java.util.Iterator<String> keys = item.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = item.opt(key);
            // Numbers and booleans keep their Java type, nested objects and arrays fall to the
            // toString branch and are stored as JSON text, and JSON null is skipped so the key is
            // left out rather than written as the text null; for example {"a":1,"b":null,"c":[2]}
            // gives a=1 and c="[2]".
            if (value instanceof Integer) {
                values.put(key, (Integer) value);
            } else if (value instanceof Long) {
                values.put(key, (Long) value);
            } else if (value instanceof Double) {
                values.put(key, (Double) value);
            } else if (value instanceof Boolean) {
                values.put(key, (Boolean) value);
            } else if (value != null && value != JSONObject.NULL) {
                values.put(key, value.toString());
            }
        }
        return values;
    }

    static java.util.ArrayList<ContentValues> valuesList(org.json.JSONArray array) {
        java.util.ArrayList<ContentValues> list = new java.util.ArrayList<>();
        // A null array gives an empty list; an entry that is not an object still adds an empty
        // ContentValues, so list positions match the array's indexes.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(values(array.optJSONObject(i)));
        }
        return list;
    }

    /** ContentValues as a JSON object (request bodies built from the screens' values). */
    static JSONObject json(ContentValues values) {
        JSONObject object = new JSONObject();
        // Null values give an empty object rather than null, so request bodies built from it can
        // always be sent.
        if (values == null) {
            return object;
        }
        for (String key : values.keySet()) {
            try {
                // A key whose put fails is logged and left out, while the remaining keys are still
                // copied.
                object.put(key, values.get(key));
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        return object;
    }

    /** A local file as the url the message carries. */
    static String fileUrl(String path) {
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return path == null ? "" : path;
        }
        return "file://" + path;
    }

    static String myNickname() {
        // Reads the local user row of the current uid; with no row the nickname is empty rather
        // than null.
        UserInfoDef me = UserInfoDef.getDbUserDef(UserSession.getMyUid());
        return me == null ? "" : me.getNickname();
    }

    /**
     * The fields every chat message carries on the wire (the defs' parse keys): sender, type,
     * client tag and time; "_idKey" makes the server's id the message's msg_id.
     */
    static JSONObject msgBody(int type, String guid, Object... keyValues) {
        // The caller's pairs go in first and the standard fields are written after them, so a
        // caller key such as time or type is overwritten; uid and type each go under two spellings
        // so either parse key finds them, and time is the device clock in milliseconds.
        JSONObject body = DataRequest.body(keyValues);
        try {
            body.put("my_uid", UserSession.getMyUid());
            body.put("myUid", UserSession.getMyUid());
            body.put("nickname", myNickname());
            body.put("type", type);
            body.put("msg_type", type);
            body.put("msg_client_tag", guid);
            body.put("time", System.currentTimeMillis());
            body.put("_idKey", "msg_id");
        } catch (Exception e) {
            // A failing put is logged and the body is returned as filled so far.
            Timber.e(e);
        }
        return body;
    }

    /**
     * Puts the last message of a session into session_list: a new row, or the row of sessionId
     * and type with the new summary, time and message id; incoming messages add to the unread
     * count.
     */
    static void keepSession(String sessionId, SessionListDef1.SessionType type, String title, String subTitle,
                            long time, String msgId, int unreadAdd) {
        // An empty session id writes nothing, so callers need not check it first.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        try {
            // Rows are keyed by session id plus the SessionType ordinal as text, so reordering
            // that enum would detach stored rows from their type.
            List<SessionListDef1> rows = DbHelper.findAllByArgs(SessionListDef1.class, "sessionId = ? AND type = ?",
                    sessionId, String.valueOf(type.ordinal()));
            if (rows == null || rows.isEmpty()) {
                SessionListDef1 def = new SessionListDef1();
                def.setSessionId(sessionId);
                def.setType(type.ordinal());
                def.setTitle(title == null ? "" : title);
                def.setSubTitle(subTitle == null ? "" : subTitle);
                def.setTime(time);
                def.setMsgId(msgId == null ? "" : msgId);
                // A negative unreadAdd counts as zero, and the unread animation is set only when
                // something was added.
                def.setUnReadCount(Math.max(unreadAdd, 0));
                def.setUnreadAnim(unreadAdd > 0);
                DbHelper.save(def);
                return;
            }
            SessionListDef1 old = rows.get(0);
            ContentValues values = new ContentValues();
            // An empty title leaves the stored title alone, so a message that does not know the
            // session's title cannot blank it; subtitle, time and message id are always replaced.
            if (!TextUtils.isEmpty(title)) {
                values.put("title", title);
            }
            values.put("subTitle", subTitle == null ? "" : subTitle);
            values.put("time", time);
            values.put("msgId", msgId == null ? "" : msgId);
            // Unread counts accumulate: a row at 3 with unreadAdd 1 becomes 4, while unreadAdd 0,
            // such as the user's own message, keeps 3 and turns the animation flag off.
            values.put("unReadCount", old.getUnReadCount() + Math.max(unreadAdd, 0));
            values.put("unreadAnim", unreadAdd > 0 ? 1 : 0);
            SessionListDef1.updateSessionValues(sessionId, type, values);
        } catch (Exception e) {
            // Any lookup or write failure is only logged; the caller gets no signal that
            // session_list was not updated.
            Timber.e(e, "keepSession %s", sessionId);
        }
    }
}
