/*
 * Holds one entry on the organization detail page: icon URL, title, an icon-text string resource
 * id, and the click listener to run. newDef fills all four in one call. Because the listener is a
 * live View.OnClickListener object, a def is built in code for the page rather than read from
 * JSON.
 */
package com.youth.weibang.def;

import android.view.View;

/**
 * 描述：组织详情页的一个功能入口（图标、名称、点击动作）
 */
public class OrgFuncDef {
    private String iconUrl = "";
    private String title = "";
    private int iconText = 0;    // 图标字（字符串资源ID）
    private View.OnClickListener listener = null;

    /**
     * Builds a def from the four values in one call with no checks, so a null listener is stored
     * as given.
     */
    public static OrgFuncDef newDef(String iconUrl, String title, int iconText, View.OnClickListener listener) {
        OrgFuncDef def = new OrgFuncDef();
        def.setIconUrl(iconUrl);
        def.setTitle(title);
        def.setIconText(iconText);
        def.setListener(listener);
        return def;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconText() {
        return iconText;
    }

    public void setIconText(int iconText) {
        this.iconText = iconText;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
