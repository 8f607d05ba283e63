/*
 * One local picture, identified by its file path, with an editable caption text and caption
 * colour. Both default to empty strings, never null. Serializable lets the item travel in a Bundle
 * or Intent extra.
 */
package com.youth.weibang.widget.multiimageselect.model;

import java.io.Serializable;

/**
 * 一张本地图片，可带说明文字和说明颜色（随选择结果返回）
 */
public class ImageItem implements Serializable {
    private String path;
    private String descText = "";
    private String descColor = "";

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }
}
