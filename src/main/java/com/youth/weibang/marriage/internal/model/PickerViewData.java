/*
 * One picker entry. The picker shows getPickerViewText, which returns the same text as getText,
 * while uid carries an object id that is set after construction.
 */
package com.youth.weibang.marriage.internal.model;

import java.io.Serializable;

/**
 * 选择器中的一项：序号、显示的文字，以及它代表的对象 id（如组织 id）。
 */
public class PickerViewData implements Serializable, picker.view.model.PickerViewData {

    private int id = 0;
    /**
     * Text and uid start as empty strings, so the getters return null only if null was passed in.
     */
    private String text = "";
    private String uid = "";

    public PickerViewData() {
    }

    public PickerViewData(int id, String text) {
        this.id = id;
        this.text = text;
    }

    /**
     * 选择器上显示的文字
     */
    public String getPickerViewText() {
        return text;
    }

    public String getText() {
        return text;
    }

    public String getUid() {
        return uid;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
