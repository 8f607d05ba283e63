/*
 * Holds one option of a multiple-choice reminder. parseArray reads an array of {text} objects into
 * a list and skips entries that are not objects, so a null array gives an empty list, and four
 * entries with three objects among them give three items.
 */
package com.youth.weibang.def;

import com.youth.weibang.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：多选提醒中的一个选项
 */
public class OptionItem implements Serializable {
    private String text = "";

    /**
     * 选项数组，每项 {text}；null数组为空列表
     */
    public static List<OptionItem> parseArray(JSONArray array) {
        List<OptionItem> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = JsonUtils.getJSONObjectAt(array, i);
            if (object == null) continue;
            OptionItem item = new OptionItem();
            item.setText(JsonUtils.getString(object, "text"));
            list.add(item);
        }
        return list;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
