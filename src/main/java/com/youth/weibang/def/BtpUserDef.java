/*
 * Describes one silenced user in an organization: who was silenced and in which organization, who
 * carried it out, the entry type and title, the timestamps, and a nested BtpMsgDef holding the
 * content. Instances come either from server JSON through parseArray and parseObject, or from
 * local data through two newInsDef overloads. The overloads look up organization names, avatars
 * and in-organization display names from the database and OrgDataManager. As a Parcelable,
 * writeToParcel and the Parcel constructor share a fixed field order that ends with the nested
 * BtpMsgDef.
 */
package com.youth.weibang.def;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 禁言用户定义
 */

public class BtpUserDef implements Parcelable {
    private String  orgId            = "";
    private String  btpUid           = "";
    private int     btpStatus        = 0;
    private int     enterType        = 0;
    private String  enterTitle       = "";              //进入类型为机构（1，5）时取机构名称
    private String  btpUserName      = "";
    private String  btpUserAvatar    = "";
    private String  btpOrgId         = "";              //禁言用户所在机构ID
    private String  btpOrgName       = "";              //禁言用户所在机构名称
    private String  disposeUid       = "";              //禁言执行者
    private String  disposeUserName  = "";
    private String  disposeUserAvatar = "";
    private long    createTime       = 0;
    private long    btpTime          = 0;
    private long    cancelBtpTime    = 0;

    /**
     * Has no default, so it stays null until a setter, parseObject or the Parcel constructor
     * assigns it.
     */
    private BtpMsgDef btpMsgDef;                        //禁言内容

    /**
     * The silenced user's name is looked up in btpOrgId, and the disposer's name in orgId. Lookups
     * are reused when ids match: if orgId equals btpOrgId the organization record is read once,
     * and if btpUid equals disposeUid the same user record and name serve both roles. In that case
     * the disposer's name comes from btpOrgId, not orgId. btpStatus and the three times stay 0.
     */
    public static BtpUserDef newInsDef(String orgId, String btpOrgId, String btpUid, String disposeUid, int enterType, String enterTitle, BtpMsgDef msgDef) {

        OrgListDef orgListDef = OrgListDef.getDbOrgListDef(orgId);
        OrgListDef btpOrgListDef = TextUtils.equals(orgId, btpOrgId) ? orgListDef : OrgListDef.getDbOrgListDef(btpOrgId);
        UserInfoDef btpUserInfo  = UserInfoDef.getDbUserDef(btpUid);
        String userNameInOrg = OrgDataManager.getUserNameInOrg(btpUid, btpOrgId);
        UserInfoDef disUserInfo = TextUtils.equals(btpUid, disposeUid) ? btpUserInfo : UserInfoDef.getDbUserDef(disposeUid);
        String disNameInOrg = TextUtils.equals(btpUid, disposeUid) ? userNameInOrg : OrgDataManager.getUserNameInOrg(disposeUid, orgId);

        // Entry types 1 and 5 replace the passed title with the name of orgId's organization. For
        // example, enterType 5 with enterTitle "abc" stores the organization name, while enterType
        // 2 stores "abc".
        String enterTitleInfo = 5 == enterType || 1 == enterType ? orgListDef.getOrgName() : enterTitle;
        BtpUserDef e = new BtpUserDef();
        e.setOrgId(orgId);
        e.setBtpUid(btpUid);
        e.setEnterType(enterType);
        e.setEnterTitle(enterTitleInfo);
        e.setBtpMsgDef(msgDef);

        e.setBtpUserName(userNameInOrg);
        e.setBtpUserAvatar(btpUserInfo.getAvatarThumbnailUrl());

        e.setDisposeUid(disposeUid);
        e.setDisposeUserName(disNameInOrg);
        e.setDisposeUserAvatar(disUserInfo.getAvatarThumbnailUrl());

        e.setBtpOrgId(btpOrgId);
        e.setBtpOrgName(btpOrgListDef.getOrgName());

        return e;
    }

    /**
     * Unlike the first overload, this one takes the silenced user's display name from the caller
     * instead of looking it up. It also always reads the disposer's record and name (in orgId)
     * separately, even when btpUid equals disposeUid. The organization lookups and the entry-title
     * rule are the same as in the first overload.
     */
    public static BtpUserDef newInsDef(String orgId, String btpOrgId, String btpUid, String btpUsername, String disposeUid, int enterType, String enterTitle, BtpMsgDef msgDef) {

        OrgListDef orgListDef = OrgListDef.getDbOrgListDef(orgId);
        OrgListDef btpOrgListDef = TextUtils.equals(orgId, btpOrgId) ? orgListDef : OrgListDef.getDbOrgListDef(btpOrgId);

        UserInfoDef disUserInfo = UserInfoDef.getDbUserDef(disposeUid);
        String disUserName = OrgDataManager.getUserNameInOrg(disposeUid, orgId);
        UserInfoDef btpUserInfo = UserInfoDef.getDbUserDef(btpUid);

        String enterTitleInfo = 5 == enterType || 1 == enterType ? orgListDef.getOrgName() : enterTitle;
        BtpUserDef e = new BtpUserDef();
        e.setOrgId(orgId);
        e.setBtpUid(btpUid);
        e.setEnterType(enterType);
        e.setEnterTitle(enterTitleInfo);
        e.setBtpMsgDef(msgDef);

        e.setBtpUserName(btpUsername);
        e.setBtpUserAvatar(btpUserInfo.getAvatarThumbnailUrl());

        e.setDisposeUid(disposeUid);
        e.setDisposeUserName(disUserName);
        e.setDisposeUserAvatar(disUserInfo.getAvatarThumbnailUrl());

        e.setBtpOrgId(btpOrgId);
        e.setBtpOrgName(btpOrgListDef.getOrgName());

        return e;
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Otherwise there is one entry per
     * index, since parseObject returns a default instance for a null element instead of null.
     */
    public static List<BtpUserDef> parseArray(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<BtpUserDef> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            BtpUserDef e = parseObject(JsonUtils.getJSONObject(jsonArray, i));
            if (e != null) {
                list.add(e);
            }
        }

        return list;
    }

    /**
     * A null input gives a default instance whose btpMsgDef is null. The key "ct" fills
     * createTime. "btp_content" is read as a nested JSON object and handed to
     * BtpMsgDef.parseObject, rather than being stored as a plain string.
     */
    public static BtpUserDef parseObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BtpUserDef();
        }

        BtpUserDef e = new BtpUserDef();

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
        e.setBtpOrgId(JsonUtils.getString(jsonObject, "btp_org_id"));
        e.setBtpOrgName(JsonUtils.getString(jsonObject, "btp_org_name"));

        BtpMsgDef btpMsgDef = BtpMsgDef.parseObject(JsonUtils.getJSONObject(jsonObject, "btp_content"));

        e.setBtpMsgDef(btpMsgDef);


        return e;
    }

    public BtpMsgDef getBtpMsgDef() {
        return btpMsgDef;
    }

    public String getBtpOrgId() {
        return btpOrgId;
    }

    public String getBtpOrgName() {
        return btpOrgName;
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

    public void setBtpMsgDef(BtpMsgDef btpMsgDef) {
        this.btpMsgDef = btpMsgDef;
    }

    public void setBtpOrgId(String btpOrgId) {
        this.btpOrgId = btpOrgId;
    }

    public void setBtpOrgName(String btpOrgName) {
        this.btpOrgName = btpOrgName;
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


    public BtpUserDef() {}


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
        dest.writeString(this.btpOrgId);
        dest.writeString(this.btpOrgName);
        dest.writeString(this.disposeUid);
        dest.writeString(this.disposeUserName);
        dest.writeString(this.disposeUserAvatar);
        dest.writeLong(this.createTime);
        dest.writeLong(this.btpTime);
        dest.writeLong(this.cancelBtpTime);
        dest.writeParcelable(this.btpMsgDef, flags);
    }

    /**
     * Reads in the order writeToParcel wrote. BtpMsgDef's class loader is passed so that
     * readParcelable can find that class's CREATOR when it rebuilds the nested object.
     */
    protected BtpUserDef(Parcel in) {
        this.orgId = in.readString();
        this.btpUid = in.readString();
        this.btpStatus = in.readInt();
        this.enterType = in.readInt();
        this.enterTitle = in.readString();
        this.btpUserName = in.readString();
        this.btpUserAvatar = in.readString();
        this.btpOrgId = in.readString();
        this.btpOrgName = in.readString();
        this.disposeUid = in.readString();
        this.disposeUserName = in.readString();
        this.disposeUserAvatar = in.readString();
        this.createTime = in.readLong();
        this.btpTime = in.readLong();
        this.cancelBtpTime = in.readLong();
        this.btpMsgDef = in.readParcelable(BtpMsgDef.class.getClassLoader());
    }

    /**
     * Android uses this to unmarshal instances through the Parcel constructor; newArray only
     * allocates a typed array of nulls.
     */
    public static final Creator<BtpUserDef> CREATOR = new Creator<BtpUserDef>() {
        @Override
        public BtpUserDef createFromParcel(Parcel source) {
            return new BtpUserDef(source);
        }

        @Override
        public BtpUserDef[] newArray(int size) {
            return new BtpUserDef[size];
        }
    };
}
