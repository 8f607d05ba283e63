/*
 * Holds rows for the message-manage list, where messages are searched, batch-deleted or forwarded;
 * a row with sectionType 1 is a contact header instead of a message. parseArray turns a msg_list
 * array into rows and tags each with the conversation id passed in. The checked flag carries the
 * user's selection, and setMsgManageDefAllChecked sets or clears it on every row in one pass.
 */
package com.youth.weibang.def;

import com.youth.weibang.utils.JsonUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：消息管理（搜索、批量删除、转发）列表中的一条消息或一个联系人（sectionType为1）
 */
public class MsgManageDef {
    private String targetId = "";    // 消息所在的会话（组织ID或用户ID）
    private String msgId = "";
    private int msgType = 0;
    private String uid = "";    // 发送者
    private String title = "";    // 发送者名称
    private String avatarUrl = "";
    private String content = "";
    private long time = 0;
    private int sectionType = 0;    // 1：联系人行，不可选中
    private boolean checked = false;

    /**
     * 解析搜索到的消息（msg_list）；null数组为空列表
     */
    public static List<MsgManageDef> parseArray(JSONArray array, String targetId) {
        List<MsgManageDef> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = JsonUtils.getJSONObjectAt(array, i);
            // Skipping non-object entries keeps the loop going instead of failing on one bad item,
            // so the result may be shorter than the array.
            if (object == null) continue;
            MsgManageDef def = new MsgManageDef();
            // The JSON items carry no conversation id, so every row takes the targetId given by
            // the caller.
            def.setTargetId(targetId);
            def.setMsgId(JsonUtils.getString(object, "msg_id"));
            def.setMsgType(JsonUtils.getInt(object, "type"));
            def.setUid(JsonUtils.getString(object, "uid"));
            // The sender's name key is stored as the row title, and the thumbnail avatar URL on
            // the next line is used as the row image.
            def.setTitle(JsonUtils.getString(object, "name"));
            def.setAvatarUrl(JsonUtils.getString(object, "thumbnail_avatar_url"));
            def.setContent(JsonUtils.getString(object, "content"));
            def.setTime(JsonUtils.getLong(object, "time"));
            list.add(def);
        }
        return list;
    }

    public static void setMsgManageDefAllChecked(List<MsgManageDef> defs, boolean checked) {
        // A null list is ignored and an empty list does nothing. Every row is changed regardless
        // of sectionType, so contact header rows are flagged too.
        if (defs == null) return;
        for (MsgManageDef def : defs) {
            def.setChecked(checked);
        }
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
