/*
 * Serializable pair of a position and a description for one node on a video, which can be built in
 * one call with newInsDef.
 */
package com.youth.weibang.zqplayer.bean;

import java.io.Serializable;

public class VideoNodeDef implements Serializable {

    /**
     * NodeSeekClickListener passes this to seekTo and divides it by the video's duration, so it
     * must use the same unit as getDuration().
     */
    public int nodeTime = 0;
    public String nodeDesc = "";

    public static VideoNodeDef newInsDef(int nodeTime, String nodeDesc) {
        VideoNodeDef def = new VideoNodeDef();
        def.setNodeTime(nodeTime);
        def.setNodeDesc(nodeDesc);
        return def;
    }

    public String getNodeDesc() {
        return nodeDesc;
    }

    public int getNodeTime() {
        return nodeTime;
    }

    public void setNodeDesc(String desc) {
        this.nodeDesc = desc;
    }

    public void setNodeTime(int time) {
        this.nodeTime = time;
    }
}
