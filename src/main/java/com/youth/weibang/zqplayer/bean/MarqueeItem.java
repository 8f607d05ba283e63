/*
 * Data for one marquee line: its text, a colour string and an optional link.
 */
package com.youth.weibang.zqplayer.bean;

/**
 * 播放器跑马灯中的一条公告。
 */
public class MarqueeItem {

    public CharSequence text = "";
    public String color = "";
    /** 点击后打开的链接，为空时不可点 */
    public String link = "";
}
