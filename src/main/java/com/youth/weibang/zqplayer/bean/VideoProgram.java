/*
 * Plain public data describing one program for the player. The action buttons' visibility fields
 * default to visible, while replay, type description and ticket default to gone.
 */
package com.youth.weibang.zqplayer.bean;

import android.view.View;

import java.util.List;

/**
 * 播放器要播放的节目：线路、节点、广告、跑马灯，以及各按钮的显示状态。
 * 显示状态取 View.VISIBLE / View.GONE。
 */
public class VideoProgram {

    /** 节目（公告）id，用来记住上次播放的节目 */
    public String id = "";
    public String title = "";
    /** 节目类型标签，为"直播"时按直播播放 */
    public String typeLabel = "";
    public int replayVisibility = View.GONE;
    /** 关联的分享媒体的类型说明 (如有) 及其显示状态 */
    public String typeDesc = "";
    public int typeDescVisibility = View.GONE;

    /**
     * These lists start as null rather than as empty lists.
     */
    public List<VideoLine> lines = null;
    public List<VideoNodeDef> nodes = null;
    public List<VideoADDef> advs = null;
    public List<MarqueeItem> notices = null;

    /** 主题色与按下时的颜色，Color.parseColor 可解析的格式 */
    public String themeColor = "";
    public String pressedColor = "";

    /** 票选按钮的文字和显示状态 */
    public String ticketText = "";
    public int ticketVisibility = View.GONE;

    /**
     * Starting on or off states for danmaku, collect, praise and flower.
     */
    public boolean danmakuOpen = true;
    public boolean collected = false;
    public boolean prised = false;
    public boolean flowerSelected = false;

    public int shareVisibility = View.VISIBLE;
    public int collectVisibility = View.VISIBLE;
    public int priseVisibility = View.VISIBLE;
    public int danmakuVisibility = View.VISIBLE;
    public int flowerVisibility = View.VISIBLE;
    public int commentVisibility = View.VISIBLE;
    public int faceVisibility = View.VISIBLE;
}
