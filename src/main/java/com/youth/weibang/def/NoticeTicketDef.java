package com.youth.weibang.def;

import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeTicketDef implements Serializable {

    private static final long serialVersionUID = 1L;

    private String myUid = "";
    private String noticeId = "";
    private String shareId = "";
    private String shareUrl = "";
    private String urlType = "";
    private String type = "";
    private String typeDesc = "";
    private String title = "";
    private String topPicUrl = "";
    private String orgId = "";
    private long createTime = 0;
    private long overTime = 0;

    private boolean isChecked = false;

    public static List<NoticeTicketDef> parseArray(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return new ArrayList<>();
        }

        List<NoticeTicketDef> list = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = JsonUtils.getJSONObject(array, i);
            NoticeTicketDef def = parseObject(object);

            if (def != null) {
                list.add(def);
            }
        }

        return list;
    }

    public static NoticeTicketDef parseObject(JSONObject object) {
        NoticeTicketDef def = new NoticeTicketDef();

        def.setMyUid(JsonUtils.getString(object, "my_uid"));
        def.setNoticeId(JsonUtils.getString(object, "notice_id"));
        def.setShareId(JsonUtils.getString(object, "share_id"));
        def.setShareUrl(JsonUtils.getString(object, "share_url"));
        def.setUrlType(JsonUtils.getString(object, "url_type"));
        def.setType(JsonUtils.getString(object, "type"));
        def.setTypeDesc(JsonUtils.getString(object, "type_desc"));
        def.setTitle(JsonUtils.getString(object, "title"));
        def.setTopPicUrl(JsonUtils.getString(object, "top_pic_url"));
        def.setOrgId(JsonUtils.getString(object, "org_id"));
        def.setCreateTime(JsonUtils.getLong(object, "ct"));
        def.setOverTime(JsonUtils.getLong(object, "bt"));

        return def;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getMyUid() {
        return myUid;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getOrgId() {
        return orgId;
    }

    public long getOverTime() {
        return overTime;
    }

    public String getShareId() {
        return shareId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public String getType() {
        return type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getUrlType() {
        return urlType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }
}
