/*
 * Reasons a player overlay may be hidden for.
 */
package com.youth.weibang.aliyunplayer.view.interfaces;

/**
 * 播放器上层控件的显示动作
 */
public interface ViewAction {

    /** 隐藏的原因：Normal 为用户操作或超时的普通隐藏 */
    enum HideType {
        Normal
    }
}
