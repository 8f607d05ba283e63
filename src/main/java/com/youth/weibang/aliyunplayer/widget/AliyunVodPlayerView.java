/*
 * Holds the player's current theme and pushes it to every ThemeAware view at any depth below it
 * whenever setTheme is called.
 */
package com.youth.weibang.aliyunplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youth.weibang.player.theme.ThemeAware;

/**
 * 播放器视图：容纳播放画面与其上的各个部件（音频封面、弹幕管理、禁言名单……）。
 * setTheme 把主题色交给其中每一个 ThemeAware 部件。
 */
public class AliyunVodPlayerView extends FrameLayout {

    /** 播放器的主题色 */
    public enum Theme {
        Blue, Green, Orange, Red
    }

    private Theme theme = Theme.Blue;

    public AliyunVodPlayerView(Context context) {
        super(context);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Theme getTheme() {
        return theme;
    }

    /**
     * Only views present now are reached; a ThemeAware view added later gets nothing until
     * setTheme runs again.
     */
    public void setTheme(Theme theme) {
        this.theme = theme;
        applyTheme(this, theme);
    }

    /**
     * Walks depth first. A child that is both ThemeAware and a ViewGroup gets the theme itself,
     * and then so do its own children.
     */
    private static void applyTheme(ViewGroup group, Theme theme) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ThemeAware) {
                ((ThemeAware) child).setTheme(theme);
            }
            if (child instanceof ViewGroup) {
                applyTheme((ViewGroup) child, theme);
            }
        }
    }
}
