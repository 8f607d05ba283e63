package com.youth.weibang.zqplayer.bean;

/**
 * 播放器表情：表情文字及其在 assets 中的图片路径。
 */
public class EmojiItem {

    /** 表情对应的文字，插入输入框时被图片替换 */
    public String text = "";
    /** assets 中的图片路径 */
    public String path = "";
}
