/*
 * Holds the callback a player control bar calls when back is pressed.
 */
package com.youth.weibang.aliyunplayer.view.control;

/**
 * 播放器控制栏的回调类型：返回按钮被点击。
 */
public class ControlView {

    public interface BackClickListener {
        void onClick();
    }
}
