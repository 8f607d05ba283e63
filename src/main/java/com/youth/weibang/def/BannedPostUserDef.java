/*
 * Holds one banned-post record: the organization, the silenced user, the user who handled the
 * case, the content text and three timestamps. Instances are built from server JSON and passed
 * between Android components as a Parcelable. parseArray feeds each array element to parseObject,
 * which copies fourteen keys through JsonUtils into the setters. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR relies on that order to
 * rebuild an instance.
 */
package com.youth.weibang.def;

import android.os.Parcel;
import android.os.Parcelable;

import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 禁言用户定义
 */

public class BannedPostUserDef implements Parcelable {
    /**
     * Fields start as empty strings and zeros, so the no-arg constructor and a null JSON input
     * give an instance with no null strings until a setter or the Parcel constructor assigns one.
     */
    private String  orgId            = "";
    private String  btpUid           = "";
    private int     btpStatus        = 0;
    private int     enterType        = 0;
    private String  enterTitle       = "";
    private String  btpUserName      = "";
    private String  btpUserAvatar    = "";
    private String  disposeUid       = "";
    private String  disposeUserName  = "";
    private String  disposeUserAvatar = "";
    private String  btpContent       = "";
    private long    createTime       = 0;
    private long    btpTime          = 0;
    private long    cancelBtpTime    = 0;

    /**
     * Returns null rather than an empty list when the array is null or has no elements, so callers
     * must check for null. Otherwise each index yields one entry, because parseObject turns a null
     * element into a default instance instead of skipping it; a 3-element array gives a 3-item
     * list.
     */
    public static List<BannedPostUserDef> parseArray(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<BannedPostUserDef> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            BannedPostUserDef e = parseObject(JsonUtils.getJSONObject(jsonArray, i));
            if (e != null) {
                list.add(e);
            }
        }

        return list;
    }

    /**
     * A null input gives a fresh default instance, never null. The key "ct" fills createTime;
     * every other key is the snake-case form of its field name. The value stored for an absent key
     * is whatever JsonUtils returns for it.
     */
    public static BannedPostUserDef parseObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BannedPostUserDef();
        }

        BannedPostUserDef e = new BannedPostUserDef();

        e.setOrgId(JsonUtils.getString(jsonObject, "org_id"));
        e.setBtpUid(JsonUtils.getString(jsonObject, "btp_uid"));
        e.setBtpStatus(JsonUtils.getInt(jsonObject, "btp_status"));
        e.setCreateTime(JsonUtils.getLong(jsonObject, "ct"));
        e.setBtpTime(JsonUtils.getLong(jsonObject, "btp_time"));
        e.setCancelBtpTime(JsonUtils.getLong(jsonObject, "cancel_btp_time"));
        e.setEnterType(JsonUtils.getInt(jsonObject, "enter_type"));
        e.setEnterTitle(JsonUtils.getString(jsonObject, "enter_title"));
        e.setBtpUserName(JsonUtils.getString(jsonObject, "btp_user_name"));
        e.setBtpUserAvatar(JsonUtils.getString(jsonObject, "btp_user_avatar"));
        e.setDisposeUid(JsonUtils.getString(jsonObject, "dispose_uid"));
        e.setDisposeUserName(JsonUtils.getString(jsonObject, "dispose_user_name"));
        e.setDisposeUserAvatar(JsonUtils.getString(jsonObject, "dispose_user_avatar"));
        e.setBtpContent(JsonUtils.getString(jsonObject, "btp_content"));

        return e;
    }

    public String getBtpContent() {
        return btpContent;
    }

    public int getBtpStatus() {
        return btpStatus;
    }

    public long getBtpTime() {
        return btpTime;
    }

    public String getBtpUid() {
        return btpUid;
    }

    public String getBtpUserAvatar() {
        return btpUserAvatar;
    }

    public String getBtpUserName() {
        return btpUserName;
    }

    public long getCancelBtpTime() {
        return cancelBtpTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDisposeUid() {
        return disposeUid;
    }

    public String getDisposeUserAvatar() {
        return disposeUserAvatar;
    }

    public String getDisposeUserName() {
        return disposeUserName;
    }

    public String getEnterTitle() {
        return enterTitle;
    }

    public int getEnterType() {
        return enterType;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setBtpContent(String btpContent) {
        this.btpContent = btpContent;
    }

    public void setBtpStatus(int btpStatus) {
        this.btpStatus = btpStatus;
    }

    public void setBtpTime(long btpTime) {
        this.btpTime = btpTime;
    }

    public void setBtpUid(String btpUid) {
        this.btpUid = btpUid;
    }

    public void setBtpUserAvatar(String btpUserAvatar) {
        this.btpUserAvatar = btpUserAvatar;
    }

    public void setBtpUserName(String btpUserName) {
        this.btpUserName = btpUserName;
    }

    public void setCancelBtpTime(long cancelBtpTime) {
        this.cancelBtpTime = cancelBtpTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDisposeUid(String disposeUid) {
        this.disposeUid = disposeUid;
    }

    public void setDisposeUserAvatar(String disposeUserAvatar) {
        this.disposeUserAvatar = disposeUserAvatar;
    }

    public void setDisposeUserName(String disposeUserName) {
        this.disposeUserName = disposeUserName;
    }

    public void setEnterTitle(String enterTitle) {
        this.enterTitle = enterTitle;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }


    public BannedPostUserDef() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orgId);
        dest.writeString(this.btpUid);
        dest.writeInt(this.btpStatus);
        dest.writeInt(this.enterType);
        dest.writeString(this.enterTitle);
        dest.writeString(this.btpUserName);
        dest.writeString(this.btpUserAvatar);
        dest.writeString(this.disposeUid);
        dest.writeString(this.disposeUserName);
        dest.writeString(this.disposeUserAvatar);
        dest.writeString(this.btpContent);
        dest.writeLong(this.createTime);
        dest.writeLong(this.btpTime);
        dest.writeLong(this.cancelBtpTime);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; reading out of step would shift values into
     * the wrong fields and misalign every later read.
     */
    protected BannedPostUserDef(Parcel in) {
        this.orgId = in.readString();
        this.btpUid = in.readString();
        this.btpStatus = in.readInt();
        this.enterType = in.readInt();
        this.enterTitle = in.readString();
        this.btpUserName = in.readString();
        this.btpUserAvatar = in.readString();
        this.disposeUid = in.readString();
        this.disposeUserName = in.readString();
        this.disposeUserAvatar = in.readString();
        this.btpContent = in.readString();
        this.createTime = in.readLong();
        this.btpTime = in.readLong();
        this.cancelBtpTime = in.readLong();
    }

    /**
     * Android uses this to unmarshal instances from a Parcel; newArray only allocates a typed
     * array of nulls for the given size.
     */
    public static final Creator<BannedPostUserDef> CREATOR = new Creator<BannedPostUserDef>() {
        @Override
        public BannedPostUserDef createFromParcel(Parcel source) {
            return new BannedPostUserDef(source);
        }

        @Override
        public BannedPostUserDef[] newArray(int size) {
            return new BannedPostUserDef[size];
        }
    };
}
