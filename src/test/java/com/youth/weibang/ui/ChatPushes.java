/*
 * Builds a chat message from alternating key/value pairs, stamps it with sender, type, a client
 * tag and a time, and stores it through the server-data route. It then lets the app settle and
 * returns the stored message's id.
 */
package com.youth.weibang.ui;

import com.youth.weibang.AppDriver;
import com.youth.weibang.data.DataRequest;

import org.json.JSONObject;

/**
 * Messages another user's client sends to the signed-in user (as ChatMessageSender and the group and
 * action senders write them), over the app's connection: the server keeps each one and pushes it to
 * the receivers.
 */
final class ChatPushes {

    /**
     * Shared by every send in the JVM and pre-incremented, so tags and times never repeat. Two
     * sends in the same millisecond get "push-1" and "push-2" and times one millisecond apart.
     */
    private static int seq = 0;

    private ChatPushes() {
    }

    /** from (named nick) sends route's message of type with the extra fields kv; returns its msg_id. */
    static String send(String route, String from, String nick, int type, Object... kv) throws Exception {
        JSONObject body = DataRequest.body(kv);
        body.put("my_uid", from).put("nickname", nick)
                .put("type", type).put("msg_type", type).put("msg_client_tag", "push-" + (++seq))
                .put("time", System.currentTimeMillis() + seq).put("_idKey", "msg_id");
        JSONObject kept = (JSONObject) AppDriver.serverData(route, body);
        AppDriver.idle();
        return kept.optString("msg_id");
    }
}
