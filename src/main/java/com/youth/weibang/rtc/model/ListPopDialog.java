/*
 * Reads a push-stream answer into a holder that parse always returns. Its fields start as empty
 * strings and the pushstreamready state, and parse overwrites them only when the answer has code
 * 200 and a data object.
 */
package com.youth.weibang.rtc.model;

import com.youth.weibang.utils.JsonUtils;

import org.json.JSONObject;

/**
 * The push stream of a live notice as FileDownloader.getLivePushStreamInfo answers it: its channel,
 * title and push status (what uploadPushStreamStatus last set; "pushstreamready" until then).
 */
public class ListPopDialog {

    /** The push status of the stream. */
    public static class PushStatus {
        /**
         * Public and mutable: whoever holds the PushStatus can change state in place.
         */
        public String state = "pushstreamready";
    }

    private String channelId = "";
    private String title = "";
    private final PushStatus pushStatus = new PushStatus();

    /** The answer's data; a failed answer gives a stream with no channel that has not started. */
    public static ListPopDialog parse(JSONObject resp) {
        ListPopDialog info = new ListPopDialog();
        JSONObject data = resp != null && resp.optInt("code") == 200 ? JsonUtils.getJSONObject(resp, "data") : null;
        if (data != null) {
            // optString gives "" for an absent key, so channelId and title stay empty and are
            // never null.
            info.channelId = data.optString("channelId");
            info.title = data.optString("title");
            // A data object without pushStatus keeps the default state.
            info.pushStatus.state = data.optString("pushStatus", info.pushStatus.state);
        }
        return info;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    public PushStatus getPushStatus() {
        return pushStatus;
    }
}
