/*
 * Holds a marker position on the progress bar and the hint text shown when tapped.
 */
package com.youth.weibang.zqplayer.widgets.pseekbar;

/**
 * 进度条上的一个热点：所在进度和点击时提示的文字
 */
public class HotPoint {

    public int progress;
    public String text;

    public HotPoint(int progress, String text) {
        this.progress = progress;
        this.text = text;
    }
}
