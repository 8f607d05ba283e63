/*
 * Parses one entry of an action's pop-up menu from JSON: icon, text, the action run on tap, and an
 * optional clue badge with its own action. parseArray walks the items array and hands each object
 * to parseObject. parseObject reads the action key twice: once as raw JSON text and once parsed
 * into a QRActionDef through QRActionDef.parseBaseObject. The class is Serializable with a fixed
 * serialVersionUID.
 */
package com.youth.weibang.def;

import com.youth.weibang.utils.JsonUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：行为（QRActionDef）弹出菜单中的一项：图标、文字、点击后执行的行为，以及可选的提示图标和它的行为
 */
public class MenuItemDef implements Serializable {
    private String icon = "";
    private String text = "";
    private String actionJson = "";    // 点击后执行的行为json
    private QRActionDef actionDef = null;    // actionJson解析出的行为
    private int showClue = 0;    // 非0时显示提示图标
    private String clueIconText = "";
    private String clueIconColor = "";
    private String clueAction = "";    // 点提示图标执行的行为json

    /**
     * Pinning the version id keeps it from being computed from the class shape, so adding fields
     * does not by itself change it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 解析菜单项数组（items）；null数组为空列表
     */
    public static List<MenuItemDef> parseArray(JSONArray array) {
        List<MenuItemDef> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = JsonUtils.getJSONObjectAt(array, i);
            // Non-object entries are dropped, so positions in the list can differ from indexes in
            // the array.
            if (object != null) {
                list.add(parseObject(object));
            }
        }
        return list;
    }

    public static MenuItemDef parseObject(JSONObject object) {
        MenuItemDef def = new MenuItemDef();
        def.setIcon(JsonUtils.getString(object, "icon"));
        def.setText(JsonUtils.getString(object, "text"));
        // The action key is kept as JSON text here and, on the next line, as a parsed QRActionDef,
        // so callers can use either form without parsing again.
        def.setActionJson(JsonUtils.getString(object, "action"));
        def.setActionDef(QRActionDef.parseBaseObject(JsonUtils.getJSONObject(object, "action")));
        // Read as an int; any non-zero value turns the clue badge on, as the field notes.
        def.setShowClue(JsonUtils.getInt(object, "show_clue"));
        def.setClueIconText(JsonUtils.getString(object, "clue_icon_text"));
        def.setClueIconColor(JsonUtils.getString(object, "clue_icon_color"));
        // Unlike the tap action, the clue action is kept only as JSON text and is not parsed here.
        def.setClueAction(JsonUtils.getString(object, "clue_action"));
        return def;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getActionJson() {
        return actionJson;
    }

    public void setActionJson(String actionJson) {
        this.actionJson = actionJson;
    }

    public QRActionDef getActionDef() {
        return actionDef;
    }

    public void setActionDef(QRActionDef actionDef) {
        this.actionDef = actionDef;
    }

    public int getShowClue() {
        return showClue;
    }

    public void setShowClue(int showClue) {
        this.showClue = showClue;
    }

    public String getClueIconText() {
        return clueIconText;
    }

    public void setClueIconText(String clueIconText) {
        this.clueIconText = clueIconText;
    }

    public String getClueIconColor() {
        return clueIconColor;
    }

    public void setClueIconColor(String clueIconColor) {
        this.clueIconColor = clueIconColor;
    }

    public String getClueAction() {
        return clueAction;
    }

    public void setClueAction(String clueAction) {
        this.clueAction = clueAction;
    }
}
