package com.youth.weibang.def;

import android.content.Context;

/**
 * 描述：表情面板中的一项；viewType为"delete_emoji_flag"时是删除键
 */
public class EMojiInfo {
    private String name = "";       // 表情名，即图片资源名
    private String viewType = "";

    public String getViewType() {
        return viewType;
    }

    public String getName() {
        return name;
    }

    /**
     * 表情插入编辑框的html：指向本应用drawable的img标签
     */
    public String getEmojiHtml(Context context) {
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return "<img src=\"" + resId + "\"/>";
    }
}
