/*
 * Holds a card message's display fields and its action, built either from an id, type and type
 * description or by parsing a JSON string. The JSON form reads snake_case keys into the matching
 * fields and uses the "wb_action" object twice: once parsed into a QRActionDef and once kept as
 * text. Every string field defaults to "" and the action to null, so any value that is never set
 * stays blank.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

import timber.log.Timber;

public class CardMsgDef implements Serializable {
    /**
     * 卡id
     */
    private String cardId = "";
    /**
     * 卡标题
     */
    private String title = "";
    /**
     * 卡类型
     */
    private String type = "";
    /**
     * 卡类标题描述
     */
    private String typeDesc = "";
    /**
     * 卡简要内容
     */
    private String simpleContent = "";
    /**
     * 卡来源描述
     */
    private String fromDesc = "";
    /**
     * 顶端图片地址
     */
    private String topPicUrl = "";
    /**
     * 卡行为实体
     */
    private QRActionDef actionDef = null;
    /**
     * 卡行为实体json数据
     */
    private String actionJson = "";


    /**
     * newDef
     * @param id
     * @param type
     * @param typeDesc
     * @return
     */
    public static CardMsgDef newDef(String id, String type, String typeDesc){
        // Only id, type and type description are filled; title, content, picture, source and
        // action keep their defaults.
        CardMsgDef def = new CardMsgDef();
        def.setCardId(id);
        def.setType(type);
        def.setTypeDesc(typeDesc);

        return def;
    }


    /**
     * 从json字符串解析
     * @param jsonString
     * @return
     */
    public static CardMsgDef newDef(String jsonString){
        // Logs the whole incoming JSON string before parsing.
        Timber.i("newDef >>> jsonString = %s", jsonString);
        CardMsgDef def = new CardMsgDef();

        // Null or empty input returns a blank card with every string "" and a null action.
        if (TextUtils.isEmpty(jsonString)) {
            return def;
        }

        JSONObject obj = JsonUtils.toJsonObject(jsonString);

        // JSON key "id" maps to cardId, and the remaining keys map from snake_case names such as
        // type_desc and top_pic_url.
        def.setCardId(JsonUtils.getString(obj, "id"));
        def.setTitle(JsonUtils.getString(obj, "title"));
        def.setType(JsonUtils.getString(obj, "type"));
        def.setTypeDesc(JsonUtils.getString(obj, "type_desc"));
        def.setSimpleContent(JsonUtils.getString(obj, "simple_content"));
        def.setFromDesc(JsonUtils.getString(obj, "from_desc"));
        def.setTopPicUrl(JsonUtils.getString(obj, "top_pic_url"));
        // The same wb_action key feeds both actionDef, as a parsed QRActionDef, and actionJson, as
        // its text.
        def.setActionDef(QRActionDef.parseBaseObject(JsonUtils.getJsonObject(obj, "wb_action")));
        def.setActionJson(JsonUtils.getString(obj, "wb_action"));

        return def;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public String getFromDesc() {
        return fromDesc;
    }

    public void setFromDesc(String fromDesc) {
        this.fromDesc = fromDesc;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public QRActionDef getActionDef() {
        return actionDef;
    }

    public void setActionDef(QRActionDef actionDef) {
        this.actionDef = actionDef;
    }

    public String getActionJson() {
        return actionJson;
    }

    public void setActionJson(String actionJson) {
        this.actionJson = actionJson;
    }
}
