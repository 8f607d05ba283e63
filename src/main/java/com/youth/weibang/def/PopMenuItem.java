package com.youth.weibang.def;

/**
 * 创建窗口的菜单项
 */

public class PopMenuItem {
    /**
     * An empty iconUrl together with iconText 0 means the item carries no icon data.
     */
    private String iconUrl = "";
    private int iconText = 0;
    private String itemTitle = ""; // 菜单项标题
    private boolean showRedDot = false; // 是否显示红色小点
    /**
     * This may be null. The newItem overloads pass the callback through without checking it.
     */
    private PopMenuCallback itemCallback = null; // 回调

    public interface PopMenuCallback {
        void onItemClick();
    }

    /**
     * 创建创建群组窗口的菜单项实体数据结构
     * @param menuText 菜单项文字
     * @param redDot 是否显示红色点
     * @param callback 菜单项回调函数
     * @return 菜单项数据实体对象
     */
    public static PopMenuItem newItem(String menuText, boolean redDot, PopMenuCallback callback) {
        return newItem("", 0, menuText, redDot, callback);
    }

    /**
     * 创建创建群组窗口的菜单项实体数据结构（不显示红色点）
     * @param title 菜单标题
     * @param callback 菜单项回调函数
     * @return 菜单项数据实体对象
     */
    public static PopMenuItem newItem(String title, PopMenuCallback callback) {
        return newItem("", 0, title, false, callback);
    }

    /**
     * 创建创建群组窗口的菜单项实体数据结构（不显示红色点）
     * @param iconText 菜单项图标文字文字
     * @param title 菜单标题
     * @param callback 菜单项回调函数
     * @return 菜单项数据实体对象
     */
    public static PopMenuItem newItem(int iconText, String title, PopMenuCallback callback) {
        return newItem("", iconText, title, false, callback);
    }

    /**
     * 创建创建群组窗口的菜单项实体数据结构（不显示红色点）
     * @param iconUrl 菜单项图标URL（本地/网络）
     * @param title 菜单标题
     * @param callback 菜单项回调函数
     * @return 菜单项数据实体对象
     */
    public static PopMenuItem newItem(String iconUrl, String title, PopMenuCallback callback) {
        return newItem(iconUrl, 0, title, false, callback);
    }

    /**
     * 创建创建群组窗口的菜单项实体数据结构
     * @param iconUrl 菜单项图标URL（本地/网络）
     * @param iconText 菜单项图标文字
     * @param title 菜单标题
     * @param redDot 是否显示红色点
     * @param callback 菜单项回调函数
     * @return 菜单项数据实体对象
     */
    public static PopMenuItem newItem(String iconUrl, int iconText, String title, boolean redDot, PopMenuCallback callback) {
        PopMenuItem item = new PopMenuItem();
        item.setItemTitle(title);
        item.setIconText(iconText);
        item.setShowRedDot(redDot);
        item.setIconUrl(iconUrl);
        item.setItemCallback(callback);

        return item;
    }

    public int getIconText() {
        return iconText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public PopMenuCallback getItemCallback() {
        return itemCallback;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setIconText(int iconText) {
        this.iconText = iconText;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setItemCallback(PopMenuCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }
}
