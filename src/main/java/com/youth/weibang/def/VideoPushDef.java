/*
 * Holds one channel a video notice is pushed to, as a Serializable bean of four strings. Each
 * starts as "", so a getter returns null only after a setter is given null; the class has no logic
 * of its own.
 */
package com.youth.weibang.def;

import java.io.Serializable;

/**
 * 描述：视频公告推送到的频道
 */
public class VideoPushDef implements Serializable {
    private String channelId = "";
    private String channelName = "";
    private String tags = "";
    private String text = "";

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
