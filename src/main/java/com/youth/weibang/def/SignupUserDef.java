/*
 * Represents one sign-up participant parsed from a server JSON array. It is kept in memory only,
 * with no table mapping. equals and hashCode use only myUid, so collections treat two entries with
 * the same user id as one. isChecked and isSignin are not parsed and are set by callers through
 * their setters.
 */
package com.youth.weibang.def;

import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignupUserDef {

    private String myUid = "";                  // 用户ID
    private String orgName = "";                // 机构名称
    private String orgRemark = "";              // 机构备注
    /**
     * Parsed from reconfirm_status. It is kept as the raw int from the server.
     */
    private int reconfirmStatus = 0;            // 再次确认状态
    /**
     * Selection flag for callers. It is never set from JSON.
     */
    private boolean isChecked = false;
    private long createTime = 0;           // 创建时间
    private String phone = "";
    /**
     * Raw int from the sex key, defaulting to 0.
     */
    private int sex = 0;                   // 性别
    private String nickname = "";
    /**
     * Sign-in flag. It is set only through setSignin.
     */
    private boolean isSignin = false;


    /**
     * Null or empty input gives an empty list. parseObject never returns null, so a null element
     * becomes a blank entry rather than being skipped.
     */
    public static List<SignupUserDef> parseArray(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return new ArrayList<SignupUserDef>();
        }

        List<SignupUserDef> defList = new ArrayList<SignupUserDef>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = JsonUtils.getJSONObject(jsonArray, i);
            SignupUserDef def = parseObject(jsonObj);
            if (def != null) {
                defList.add(def);
            }
        }

        return defList;
    }

    /**
     * For null input this returns a fresh instance with default values instead of null.
     */
    public static SignupUserDef parseObject(JSONObject jsonObj) {
        if (jsonObj == null) {
            return new SignupUserDef();
        }

        SignupUserDef def = new SignupUserDef();

        def.setMyUid(JsonUtils.getString(jsonObj, "my_uid"));
        def.setOrgName(JsonUtils.getString(jsonObj, "org_name"));
        def.setOrgRemark(JsonUtils.getString(jsonObj, "org_remark"));
        def.setReconfirmStatus(JsonUtils.getInt(jsonObj, "reconfirm_status"));
        // The creation time comes from the short key ct.
        def.setCreateTime(JsonUtils.getLong(jsonObj, "ct"));
        def.setPhone(JsonUtils.getString(jsonObj, "phone"));
        def.setSex(JsonUtils.getInt(jsonObj, "sex"));
        def.setNickname(JsonUtils.getString(jsonObj, "nickname"));

        return def;
    }

    /**
     * Identity is the user id alone. Org, phone and the flags are ignored, so differing entries
     * for one user compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SignupUserDef)) return false;
        SignupUserDef def = (SignupUserDef) obj;
        return this.getMyUid().equals(def.getMyUid());
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getMyUid() {
        return myUid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgRemark() {
        return orgRemark;
    }

    public String getPhone() {
        return phone;
    }

    public int getReconfirmStatus() {
        return reconfirmStatus;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Hashes the same field equals compares, so HashSet and HashMap lookups agree with equals.
     */
    @Override
    public int hashCode() {
        return this.getMyUid().hashCode();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isSignin() {
        return isSignin;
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

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgRemark(String orgRemark) {
        this.orgRemark = orgRemark;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReconfirmStatus(int reconfirmStatus) {
        this.reconfirmStatus = reconfirmStatus;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignin(boolean isSignin) {
        this.isSignin = isSignin;
    }
}
