/*
 * Plain data holder for one danmaku; all fields are public and are read or written directly.
 */
package com.youth.weibang.zqplayer.bean;

/**
 * 一条弹幕：文字、是否为送花，以及播放器记录的时间点。
 */
public class DanmakuBean {

    public int id = 0;
    public String text = "";
    public boolean gift = false;
    /** 同一条弹幕连续显示的次数，每次间隔一秒 */
    public int count = 1;
    /** 文字颜色，Color.parseColor 可解析的格式 */
    public String color = "#ffffff";
    /** 文字大小，单位 sp */
    public float textSize = 20f;
    public int type = 0;
    /** 点播时弹幕所在的播放位置（毫秒） */
    public long videoTime = 0;
    /** 直播时弹幕的发送时间（毫秒） */
    public long sendTime = 0;

    /**
     * Only text and gift are set; the rest keep their defaults of count 1, white, 20 sp and zero
     * times.
     */
    public static DanmakuBean create(String text, boolean gift) {
        DanmakuBean bean = new DanmakuBean();
        bean.text = text;
        bean.gift = gift;
        return bean;
    }
}
