/*
 * Turns a JSON description of a list screen into an EnterListDef, reading the inherited
 * QRActionDef fields first and then the title, back-button flag and top buttons. The string
 * overload only rejects empty text before handing off to the JSONObject overload, and either
 * overload returns null when there is nothing to parse.
 */
package com.youth.weibang.youthbuildcloud.internal.model;

import android.text.TextUtils;

import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class EnterListDef extends QRActionDef {

    private String title = "";
    /**
     * Non-zero shows the header back button; BaseCurrencyListActivity.initView tests it with != 0.
     */
    private int showBackBtn = 0;
    private List<TopButtonDef> mTopButtonDefs = null;

    public static EnterListDef parseObject (String json) {
        if (!TextUtils.isEmpty(json)) {
            return parseObject(JsonUtils.parseJsonObject(json));
        }
        return null;
    }

    public static EnterListDef parseObject (JSONObject object) {
        if (object == null) {
            return null;
        }

        EnterListDef def = new EnterListDef();

        QRActionDef.parseObject(object, def);

        def.setTitle(JsonUtils.getStr(object, "title"));
        def.setShowBackBtn(JsonUtils.getInt(object, "showBackBtn"));
        // parseJSONArray returns an empty list for a missing or empty array, so this list is never
        // null after parsing.
        def.setmTopButtonDefs(TopButtonDef.parseJSONArray(JsonUtils.getJsonArray(object, "topButtons")));

        return def;
    }


    public int getShowBackBtn() {
        return showBackBtn;
    }

    public List<TopButtonDef> getmTopButtonDefs() {
        return mTopButtonDefs;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setShowBackBtn(int showBackBtn) {
        this.showBackBtn = showBackBtn;
    }

    public void setmTopButtonDefs(List<TopButtonDef> mTopButtonDefs) {
        this.mTopButtonDefs = mTopButtonDefs;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }
}
