package com.youth.weibang.zqplayer.util;

import android.content.Context;

/**
 * 播放器界面的尺寸换算
 */
public class DensityHelper {

    /** dp 转 px，四舍五入到整像素 */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** 屏幕宽度（px） */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
