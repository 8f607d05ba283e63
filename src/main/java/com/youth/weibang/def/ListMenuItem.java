/*
 * Holds the display data and click handlers for one row of a list-style menu: a title, an optional
 * description with its color, an optional text icon with a background color, an optional
 * right-hand button and a dot flag. Three constructors build a title-only row, a
 * title-with-description row and a button-and-icon row, and the static newItem methods wrap the
 * second. Fields the chosen constructor does not set keep their defaults: empty strings, null
 * handlers, false flags and a zero title color.
 */
package com.youth.weibang.def;

import android.view.View;

/**
 * 列表形式的Item项
 *
 */
public class ListMenuItem {

    // label样式
    private String descColor        = "";
    // label值
    private String itemDesc         = "";
    // 标题
    private String itemTitle        = "";
    // 文字的图标
    private CharSequence iconText   = "";
    // 文字图标背景的颜色

    private String iconColor        = "";

    /**
     * A row-level callback with no arguments, set by every constructor; it may be null.
     */
    private ListMenuItemCallback itemCallback = null;

    /**
     * A separate View click listener, set only by the button-and-icon constructor or by
     * setListener.
     */
    private View.OnClickListener listener = null;

    /**
     * Stored as an int with a default of 0, unlike the other colors, which are strings.
     */
    private int TitleColor = 0;

    private boolean showDot = false;

    public interface ListMenuItemCallback {
        void onItemClick();
    }

    public ListMenuItem(String itemTitle, ListMenuItemCallback itemCallback) {
        this.itemTitle = itemTitle;
        this.itemCallback = itemCallback;
    }

    public ListMenuItem(String itemTitle, String itemDesc, String descColor, boolean showDot, ListMenuItemCallback itemCallback) {
        this.itemTitle = itemTitle;
        this.itemDesc = itemDesc;
        this.descColor = descColor;
        this.itemCallback = itemCallback;
        this.showDot = showDot;
    }

    /**
     * isShowBtn, iconText, iconColor and listener are set only here, while itemDesc and descColor
     * stay empty.
     */
    public ListMenuItem(String itemTitle, boolean isShowBtn, CharSequence iconText, String iconColor, View.OnClickListener listener, ListMenuItemCallback itemCallback) {
        this.itemTitle = itemTitle;
        this.itemCallback = itemCallback;
        this.isShowBtn = isShowBtn;
        this.iconText = iconText;
        this.iconColor = iconColor;
        this.listener = listener;
    }

    /**
     * Declared after the constructors but still assigned by them; both getBtnShow and isShowBtn
     * read it.
     */
    private boolean isShowBtn;                      // 是否显示右边的按钮

    /**
     * Shortcut that leaves the dot hidden.
     */
    public static ListMenuItem newItem(String itemTitle, String itemDesc, String descColor, ListMenuItemCallback itemCallback) {
        return newItem(itemTitle, itemDesc, descColor, false, itemCallback);
    }

    public static ListMenuItem newItem(String itemTitle, String itemDesc, String descColor, boolean showDot, ListMenuItemCallback itemCallback) {
        return new ListMenuItem(itemTitle, itemDesc, descColor, showDot, itemCallback);
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public ListMenuItemCallback getItemCallback() {
        return itemCallback;
    }

    public void setItemCallback(ListMenuItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    /**
     * Reads the same field as isShowBtn; setBtnShow and setShowBtn are likewise interchangeable.
     */
    public boolean getBtnShow() {
        return isShowBtn;
    }

    public void setBtnShow(boolean isShowBtn) {
        this.isShowBtn = isShowBtn;
    }

    public CharSequence getIconText() {
        return iconText;
    }

    public void setIconText(CharSequence iconText) {
        this.iconText = iconText;
    }

    public String getIconColor() {
        return iconColor;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public boolean isShowBtn() {
        return isShowBtn;
    }

    public void setShowBtn(boolean showBtn) {
        isShowBtn = showBtn;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public int getTitleColor() {
        return TitleColor;
    }

    public void setTitleColor(int titleColor) {
        TitleColor = titleColor;
    }

    public boolean isShowDot() {
        return showDot;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }
}
