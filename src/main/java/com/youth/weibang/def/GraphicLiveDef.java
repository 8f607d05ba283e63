/*
 * Holds one graphic-and-text live message and converts it to and from JSON. parseArray walks a
 * JSONArray and hands each element to parseObject, which fills only the message fields: ids, type,
 * text, color, original image URL, file name, creation time and slice data. The org and user
 * fields stay at their empty defaults after parsing. getModifyObject goes the other way, writing
 * message, org and user fields into a JSONObject, and leaves out content and file name when the
 * modify type is "modify_image_only_text". Instances share no state, and every field is a plain
 * value set through its setter.
 */
package com.youth.weibang.def;

import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphicLiveDef {

    private String msgId;           //消息id
    private String myUid;           //我的uid
    private int msgType;            //消息类型
    private String text;            //图文消息文本内容
    private String textColor;       //文本颜色
    private String originUrl;       //原图的url
    private String fileName;        //文件名称
    private long createTime;        //创建时间戳
    private String sliceId;         //切片id
    private String sliceInfo;       //切片信息
    private String orgId;           //组织id
    private String noticeId;          //通告id
    private String orgName;         //组织名
    private String nickName;        //昵称
    private String orgRemark;       //组织内的备注
    private int orgUserLevel;       //组织内的级别
    private String msgContent;      //消息内容



    /**
     * Every String starts as "" and every number as 0, so getters return empty values rather than
     * null for fields a parser never sets, such as orgName after parseObject.
     */
    public GraphicLiveDef() {
        msgId = "";
        myUid = "";
        msgType = 0;
        text = "";
        textColor = "";
        originUrl = "";
        fileName = "";
        createTime = 0;
        sliceId = "";
        sliceInfo = "";
        orgId = "";
        noticeId = "";
        orgName = "";
        nickName = "";
        orgRemark = "";
        orgUserLevel = 0;
        msgContent = "";
    }


    /**
     * def and modifyType must both be non-null, since the method reads def's getters and calls
     * equals on modifyType. originUrl, createTime, sliceId and sliceInfo are never written to the
     * output, even though parseObject reads them.
     */
    public static JSONObject getModifyObject(String modifyType, GraphicLiveDef def) {
        JSONObject modifyObj = new JSONObject();

        try {
            modifyObj.put("my_uid", def.getMyUid());
            modifyObj.put("org_id", def.getOrgId());
            modifyObj.put("org_notice_id", def.getNoticeId());
            modifyObj.put("msg_id", def.getMsgId());
            modifyObj.put("msg_type", def.getMsgType());
            modifyObj.put("org_name", def.getOrgName());
            modifyObj.put("nickname", def.getNickName());
            modifyObj.put("org_remark", def.getOrgRemark());
            modifyObj.put("org_user_level", def.getOrgUserLevel());
            modifyObj.put("text", def.getText());
            modifyObj.put("text_color", def.getTextColor());

            // Only the exact string "modify_image_only_text" drops msg_content and file_name; any
            // other value, including an unknown one, includes both.
            if (!modifyType.equals("modify_image_only_text")) {
                modifyObj.put("msg_content", def.getMsgContent());
                modifyObj.put("file_name", def.getFileName());
            }

        } catch (JSONException e) {
            // On a JSONException the keys already added stay in place, and that partial object is
            // returned.
            e.printStackTrace();
        }
        return modifyObj;
    }

    public static ArrayList<GraphicLiveDef> parseArray(JSONArray array) {
        JSONObject object = null;
        // A null or empty array returns null rather than an empty list, so callers must check for
        // null.
        if (array != null && array.length() > 0) {
            ArrayList<GraphicLiveDef> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                object = JsonUtils.getJsonObjectAt(array, i);
                GraphicLiveDef def = parseObject(object);
                // parseObject returns null only for a null element, and such elements are skipped,
                // so the list can be shorter than the array.
                if ((def != null)) {
                    list.add(def);
                }
            }
            return list;
        } else {
            return null;
        }
    }

    public static GraphicLiveDef parseObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }

        // The new instance starts from constructor defaults, so fields that are not read below,
        // such as orgId, nickName and msgContent, stay as empty strings or 0.
        GraphicLiveDef def = new GraphicLiveDef();
        //设置my_uid
        def.setMyUid(JsonUtils.getString(obj, "my_uid"));
        //设置msg_id
        def.setMsgId(JsonUtils.getString(obj, "msg_id"));
        //设置msg_type
        def.setMsgType(JsonUtils.getInt(obj, "msg_type"));
        //设置text
        def.setText(JsonUtils.getString(obj, "text"));
        //设置text_color
        def.setTextColor(JsonUtils.getString(obj, "text_color"));
        //设置o_url
        def.setOriginUrl(JsonUtils.getString(obj, "o_url"));
        //设置file_name
        def.setFileName(JsonUtils.getString(obj, "file_name"));
        //设置ct
        def.setCreateTime(JsonUtils.getLong(obj, "ct"));
        //设置slice_id
        def.setSliceId(JsonUtils.getString(obj, "slice_id"));
        //设置slice_info
        def.setSliceInfo(JsonUtils.getString(obj, "slice_info"));
        return def;
    }


    public long getCreateTime() {
        return createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMyUid() {
        return myUid;
    }

    public String getNickName() {
        return nickName;
    }
    public String getNoticeId() {
        return noticeId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgRemark() {
        return orgRemark;
    }

    public int getOrgUserLevel() {
        return orgUserLevel;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getSliceId() {
        return sliceId;
    }

    public String getSliceInfo() {
        return sliceInfo;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgRemark(String orgRemark) {
        this.orgRemark = orgRemark;
    }

    /**
     * getModifyObject writes this value as a JSON number under org_user_level; parseObject never
     * sets it.
     */
    public void setOrgUserLevel(int orgUserLevel) {
        this.orgUserLevel = orgUserLevel;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setSliceId(String sliceId) {
        this.sliceId = sliceId;
    }

    public void setSliceInfo(String sliceInfo) {
        this.sliceInfo = sliceInfo;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
