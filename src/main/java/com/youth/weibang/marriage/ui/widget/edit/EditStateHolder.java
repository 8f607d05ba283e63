/*
 * Process-wide static edit state shared by the marriage edit screens: a dirty flag and a list of
 * the attributes being edited. StandardInfoAdapter.setAttributes refills the list, and
 * findAttribute searches it by key. List access is synchronized on the class, while dirty is a
 * plain unsynchronized field.
 */
package com.youth.weibang.marriage.ui.widget.edit;

import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.EditMarriageUserAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * 婚恋资料编辑页共用的编辑状态: 是否有未保存的修改 (dirty), 以及正在编辑的属性列表。
 * 进入编辑页时清零, 离开时也清零, 别的页面的修改不会带进来。
 */
public class EditStateHolder {

    /** 有未保存的修改 */
    public static boolean dirty = false;

    /** 正在编辑的属性 (列表显示的那一份) */
    private static final List<EditMarriageUserAttribute> attributes = new ArrayList<>();

    /**
     * Replaces the whole content but keeps the same element objects the caller holds.
     */
    public static synchronized void setAttributes(List<EditMarriageUserAttribute> list) {
        attributes.clear();
        if (list != null) {
            attributes.addAll(list);
        }
    }

    /** 按属性的 key 找正在编辑的属性, 没有时为 null */
    public static synchronized EditMarriageUserAttribute findAttribute(String attrKey) {
        // Returns the first match in list order. A null key matches an attribute whose key is
        // null.
        for (EditMarriageUserAttribute attribute : attributes) {
            if (TextUtils.equals(attrKey, attribute.getAttrKey())) {
                return attribute;
            }
        }
        return null;
    }
}
