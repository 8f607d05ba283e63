package com.youth.weibang.aliyunplayer.widget;

/**
 * 播放器状态栏样式
 */
public enum AliyunScreenMode{
	/**小屏*/
	Small,
	/**全屏*/
	Full
}
