/*
 * Holds the member details submitted when inviting someone into an organization: uid, nickname,
 * display name, phone and remark. It is a plain Serializable value with empty-string defaults, so
 * an unset field reads as "" rather than null unless a caller passes null to a setter.
 */
package com.youth.weibang.def;

import java.io.Serializable;

/**
 * 描述：邀请进组织时提交的成员参数
 */
public class OrgUserParamDef implements Serializable {
    private String uid = "";
    private String nickName = "";
    private String displayName = "";
    private String phone = "";
    private String remark = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
