/*
 * Lets player widgets receive the player's current theme, so they can restyle themselves when the
 * player's theme changes.
 */
package com.youth.weibang.player.theme;

import com.youth.weibang.aliyunplayer.widget.AliyunVodPlayerView;

/**
 * 播放器里随播放器主题变色的部件：AliyunVodPlayerView.setTheme 把主题交给它们。
 */
public interface ThemeAware {
    void setTheme(AliyunVodPlayerView.Theme theme);
}
