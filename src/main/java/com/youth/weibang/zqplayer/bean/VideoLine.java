/*
 * Public data holder for one playback line and its flags.
 */
package com.youth.weibang.zqplayer.bean;

/**
 * 一条播放线路，如标清、高清、仅声音。
 */
public class VideoLine {

    public String name = "";
    public String url = "";
    /** 默认播放的线路 */
    public boolean isDefault = false;
    /** 线路类型：1-标清；2-高清；3-仅声音 */
    public int type = 0;
    /** 为 true 时播放器保持竖屏 */
    public boolean lockPortrait = false;

    /**
     * Sets name, url, isDefault and type; lockPortrait stays false and has to be set afterwards if
     * needed.
     */
    public static VideoLine create(String name, String url, boolean isDefault, int type) {
        VideoLine line = new VideoLine();
        line.name = name;
        line.url = url;
        line.isDefault = isDefault;
        line.type = type;
        return line;
    }
}
