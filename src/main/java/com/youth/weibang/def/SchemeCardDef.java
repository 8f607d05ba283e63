/*
 * Holds a card shared in chat or read from a scanned code, and converts it to and from JSON.
 * parseChatObject reads the chat form, which has a nested action object, and then derives typeDesc
 * and showType from whether there is an actionable link, an image, a title and text.
 * parseSchemeObject reads the scan form instead: it takes the action from the whole object and
 * splits multi-image system shares into extraImgs. convertToJSONObject writes the chat form, so
 * its output can be read back by parseJson or parseChatObject, which recompute the display fields
 * rather than trusting the stored typedesc.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 功能描述: 扫码获取的名片对象
 */

public final class SchemeCardDef implements Serializable {

    /**
     * 消息展示的类型
     */
    public enum ShowType {
        /**
         * 只显示文字内容
         */
        TEXT_ONLY,
        /**
         * 文字内容和Link内容
         */
        TEXT_LINK,
        /**
         * 只显示图片内容
         */
        IMG_ONLY,
        /**
         * 显示图片和Link内容
         */
        IMG_LINK,
        /**
         * 文字和图片内容
         */
        TEXT_IMG,
        /**
         * 文字/描述, 图片, Link内容
         */
        TEXT_DESC_IMG_LINK,
        /**
         * 文字和图片, Link内容
         */
        TEXT_IMG_LINK,
    }

    /**
     * 分享文字
     */
    public static final String TEXT_TYPE_DESC = "[分享]";
    /**
     * 分享链接
     */
    public static final String LINK_TYPE_DESC = "[分享][链接]";
    /**
     * 分享图片
     */
    public static final String IMAGE_TYPE_DESC = "[分享][图片]";
    /**
     * 第三方应用分享
     */
    public static final String SHARE_THIRD_APP = "share_third_app";
    /**
     * 系统图片分享
     */
    public static final String SYSTEM_SHARE_PICS = "system_share_pics";

    /**
     * Acts as the key that convertToJSONObject requires: an empty schemeId makes it return null
     * instead of an object.
     */
    private String schemeId = "";
    private String title = "";
    /**
     * parseSchemeObject replaces this with the action type whenever an action is parsed; newDef
     * sets it to SHARE_THIRD_APP.
     */
    private String type = "";
    private String typeDesc = "";
    /**
     * 文字内容
     */
    private String simpleContent = "";
    private String fromId = "";
    private String fromText = "";
    private String fromIcon = "";
    /**
     * Read from img_o_url in chat JSON or from img in scan JSON; for a multi-image system share it
     * keeps the whole semicolon-separated string, and its emptiness decides the image variants of
     * showType.
     */
    private String imgoUrl = "";
    private String imgmUrl = "";
    private String imgbUrl = "";
    /**
     * 分享类型
     */
    private int showType = ShowType.TEXT_ONLY.ordinal();
    /**
     * 不限制行数
     */
    private boolean unrestrictedRowNumber = false;
    /**
     * Parsed action; a non-empty action type other than DoNothing is what parseChatObject treats
     * as a link.
     */
    private QRActionDef actionDef = null;
    /**
     * Raw action text: only the action value in the chat form, but the entire object in the scan
     * form; convertToJSONObject writes it back as a nested object when it converts to one.
     */
    private String actionJson = "";
    /**
     * 分享的链接地址
     */
    private String linkUrl = "";
    /**
     * 额外的图片
     */
    private List<String> extraImgs = null;

    /**
     * 创建方法,可以直接调用newDef来创建
     */
    public static SchemeCardDef newDef(String schemeId, String title, String simpleContent, String imgoUrl, String linkUrl) {
        // Only these five fields and the type are set; showType keeps the TEXT_ONLY default and
        // typeDesc stays empty, because only parseChatObject derives the display fields.
        SchemeCardDef def = new SchemeCardDef();

        def.setSchemeId(schemeId);
        def.setTitle(title);
        def.setSimpleContent(simpleContent);
        def.setImgoUrl(imgoUrl);
        def.setLinkUrl(linkUrl);
        def.setType(SHARE_THIRD_APP);

        return def;
    }

    /**
     * Returns null for a null def or an empty schemeId. The keys mirror the ones parseChatObject
     * reads; showType, actionDef and extraImgs are not written and come back recomputed or absent
     * after a round trip.
     */
    public static JSONObject convertToJSONObject(SchemeCardDef def) {

        if (def == null || TextUtils.isEmpty(def.getSchemeId())) return null;

        JSONObject obj = new JSONObject();

        try {
            obj.put("id", def.getSchemeId());
            obj.put("type", def.getType());
            obj.put("typedesc", def.getTypeDesc());
            obj.put("title", def.getTitle());
            obj.put("text", def.getSimpleContent());
            obj.put("img_o_url", def.getImgoUrl());
            obj.put("img_m_url", def.getImgmUrl());
            obj.put("img_b_url", def.getImgbUrl());
            obj.put("from_id", def.getFromId());
            obj.put("from_text", def.getFromText());
            obj.put("from_icon", def.getFromIcon());
            // The flag is written as 1 or 0, matching the non-zero test used when parsing.
            obj.put("unrestricted_row_number", def.isUnrestrictedRowNumber() ? 1 : 0);
            // If actionJson is empty or its conversion yields null, the raw string is written
            // instead, so action may appear either as a nested object or as a plain string.
            JSONObject actionObj = TextUtils.isEmpty(def.getActionJson()) ? null : JsonUtils.toJSONObject(def.getActionJson());
            obj.put("action", actionObj != null ? actionObj : def.getActionJson());
            obj.put("out_url", def.getLinkUrl());
        } catch (JSONException e) {
            // A JSONException is only printed; keys put before the failure remain and the partly
            // filled object is still returned.
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * 转化成SchemeCardDef
     * @param json 具有如下格式的json.
     * {"id":"7597e817-2a7c-4677-836a-486552794cb0","type":"notice","typedesc":"notice",
     * "title":"想","had_zan":"0","action":{"primary":{"argument":"{\"noticeId\":\"1873\",
     * \"orgId\":\"58b9238c-6e8b-419c-bd01-3a73bf9fb556\"}","action_type":"promotion"}
     * ,"second_item":[{"item_label":"","action":{"argument":"{\"noticeId\":\"1873\",
     * \"orgId\":\"58b9238c-6e8b-419c-bd01-3a73bf9fb556\"}","action_type":"promotion"}}]}
     * @return SchemeCardDef
     */
    public static SchemeCardDef parseJson(String json) {
        // Whatever the conversion yields is passed on, and a null object makes parseChatObject
        // return null.
        JSONObject object = JsonUtils.toJSONObject(json);
        return parseChatObject(object);
    }

    public static SchemeCardDef parseSchemeObject(String text) {
        // Empty or null text returns null before any JSON conversion is attempted.
        if (!TextUtils.isEmpty(text)) {
            JSONObject object = JsonUtils.toJSONObject(text);

            return parseSchemeObject(object);
        } else {
            return null;
        }
    }

    public static SchemeCardDef parseChatObject(JSONObject object) {
        if (object == null) {
            return null;
        }

        SchemeCardDef def = new SchemeCardDef();

        def.setSchemeId(JsonUtils.getString(object, "id"));
        def.setType(JsonUtils.getString(object, "type"));
        def.setTypeDesc(JsonUtils.getString(object, "typedesc"));
        def.setTitle(JsonUtils.getString(object, "title"));
        def.setSimpleContent(JsonUtils.getString(object, "text"));
        def.setImgoUrl(JsonUtils.getString(object, "img_o_url"));
        def.setImgmUrl(JsonUtils.getString(object, "img_m_url"));
        def.setImgbUrl(JsonUtils.getString(object, "img_b_url"));
        def.setFromId(JsonUtils.getString(object, "from_id"));
        def.setFromText(JsonUtils.getString(object, "from_text"));
        def.setFromIcon(JsonUtils.getString(object, "from_icon"));
        def.setUnrestrictedRowNumber(JsonUtils.getInt(object, "unrestricted_row_number") != 0);

        // The action is read twice: as an object to build actionDef, and below as a string kept in
        // actionJson for re-serialising.
        JSONObject actionJsonObj = JsonUtils.getJSONObject(object, "action");
        QRActionDef actionDef = QRActionDef.parseBaseObject(actionJsonObj);
        def.setActionDef(actionDef);

        def.setActionJson(JsonUtils.getString(object, "action"));

        def.setLinkUrl(JsonUtils.getString(object, "out_url"));

        // A card counts as a link when its action has a non-empty type other than DoNothing; both
        // branches overwrite the typedesc read from JSON, so the server value never survives this
        // method.
        if (def.getActionDef() != null && !TextUtils.isEmpty(def.getActionDef().getActionType()) && !TextUtils.equals("DoNothing", def.getActionDef().getActionType())) {
            // 链接
            def.setTypeDesc(LINK_TYPE_DESC);

            if (TextUtils.isEmpty(def.getImgoUrl())) {
                def.setShowType(ShowType.TEXT_LINK.ordinal());
            } else {
                // Starts at IMG_LINK and is upgraded by how much text exists: title "T" with text
                // "X" gives TEXT_DESC_IMG_LINK, only one of them gives TEXT_IMG_LINK, and neither
                // keeps IMG_LINK.
                def.setShowType(ShowType.IMG_LINK.ordinal());

                if (!TextUtils.isEmpty(def.getTitle()) && !TextUtils.isEmpty(def.getSimpleContent())) {
                    def.setShowType(ShowType.TEXT_DESC_IMG_LINK.ordinal());
                } else if (!TextUtils.isEmpty(def.getTitle()) || !TextUtils.isEmpty(def.getSimpleContent())) {
                    def.setShowType(ShowType.TEXT_IMG_LINK.ordinal());
                }
            }
        } else {
            Timber.i("parseChatObject >>> url is null");

            // 文字或图片
            def.setTypeDesc(TEXT_TYPE_DESC);

            // Without a link, an image switches typeDesc to IMAGE_TYPE_DESC; IMG_ONLY needs both
            // title and text empty, so a title alone already gives TEXT_IMG.
            if (TextUtils.isEmpty(def.getImgoUrl())) {
                def.setShowType(ShowType.TEXT_ONLY.ordinal());
            } else {
                def.setTypeDesc(IMAGE_TYPE_DESC);
                if (TextUtils.isEmpty(def.getTitle()) && TextUtils.isEmpty(def.getSimpleContent())) {
                    def.setShowType(ShowType.IMG_ONLY.ordinal());
                } else {
                    def.setShowType(ShowType.TEXT_IMG.ordinal());
                }
            }
        }

        Timber.i("parseChatObject >>> showType = %s, typedesc = %s", def.getShowType(), def.getTypeDesc());
        return def;
    }

    /**
     * Unlike parseChatObject, this reads flat keys such as img and fromid and takes the action
     * from the top-level object itself; it never sets showType, so the card stays TEXT_ONLY.
     */
    public static SchemeCardDef parseSchemeObject(JSONObject object) {
        if (object == null) {
            return null;
        }

        SchemeCardDef def = new SchemeCardDef();

        def.setSchemeId(JsonUtils.getString(object, "id"));
        def.setType(JsonUtils.getString(object, "type"));
        def.setTypeDesc(JsonUtils.getString(object, "typedesc"));
        def.setTitle(JsonUtils.getString(object, "title"));
        def.setSimpleContent(JsonUtils.getString(object, "text"));
        def.setImgoUrl(JsonUtils.getString(object, "img"));
        def.setFromId(JsonUtils.getString(object, "fromid"));
        def.setFromText(JsonUtils.getString(object, "fromtext"));
        def.setFromIcon(JsonUtils.getString(object, "fromicon"));
        def.setUnrestrictedRowNumber(JsonUtils.getInt(object, "unrestricted_row_number") != 0);

        QRActionDef actionDef = QRActionDef.parseBaseObject(object);
        def.setActionDef(actionDef);

        // The whole scan object is kept as actionJson, not only an action part.
        def.setActionJson(object.toString());

        if (def.getActionDef() != null) {
            def.setType(def.getActionDef().getActionType());
        }

        // 系统分享的多图处理
        if (!TextUtils.isEmpty(def.getImgoUrl()) && TextUtils.equals(SYSTEM_SHARE_PICS, def.getSimpleContent())) {
            // The SYSTEM_SHARE_PICS marker in the text field is cleared so it is not shown as
            // content; imgoUrl keeps the joined string.
            def.setSimpleContent("");
            // String.split drops trailing empty parts: "a.jpg;b.jpg;" gives two URLs, while a lone
            // ";" gives an empty array and extraImgs stays null.
            String[] imgUrls = def.getImgoUrl().split(";");
            if (imgUrls != null && imgUrls.length > 0) {
                List<String> imgs = new ArrayList<>();
                for (String url : imgUrls) {
                    imgs.add(url);
                }
                def.setExtraImgs(imgs);
            }
        }

        return def;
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

    public String getFromIcon() {
        return fromIcon;
    }

    public void setFromIcon(String fromIcon) {
        this.fromIcon = fromIcon;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromText() {
        return fromText;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    public String getImgbUrl() {
        return imgbUrl;
    }

    public void setImgbUrl(String imgbUrl) {
        this.imgbUrl = imgbUrl;
    }

    public String getImgmUrl() {
        return imgmUrl;
    }

    public void setImgmUrl(String imgmUrl) {
        this.imgmUrl = imgmUrl;
    }

    public String getImgoUrl() {
        return imgoUrl;
    }

    public void setImgoUrl(String imgoUrl) {
        this.imgoUrl = imgoUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * Takes a ShowType ordinal; the int is not checked against the enum's range.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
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

    public boolean isUnrestrictedRowNumber() {
        return unrestrictedRowNumber;
    }

    public void setUnrestrictedRowNumber(boolean unrestrictedRowNumber) {
        this.unrestrictedRowNumber = unrestrictedRowNumber;
    }

    /**
     * Null unless parseSchemeObject split a multi-image system share or a caller set it;
     * parseChatObject never fills it.
     */
    public List<String> getExtraImgs() {
        return extraImgs;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through the
     * getter.
     */
    public void setExtraImgs(List<String> extraImgs) {
        this.extraImgs = extraImgs;
    }

}
