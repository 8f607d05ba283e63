/*
 * Holds one user's activity sign-in figures within an organization, mapped to and from JSON by
 * Gson: an org id and a phone number, two Integer counters, string lists of activities whose
 * sign-in succeeded or failed, an Integer named hasActivityRemakMsg and a list of
 * ActivityRemarkMsgItemRes entries. Each field has a getter, a void setter and a chainable method
 * that returns this, and the add...Item methods create their list on first use. equals and
 * hashCode cover all eight fields, and toString prints them in a nested, indented block.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OrgUserActivityInfo implements Serializable {


    /**
     * Version id that Java serialization checks when an instance is read back; it is kept at 1
     * here.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The strings default to empty, so a freshly built object prints blank values rather than null
     * for them.
     */
    @SerializedName("orgId")
    private String orgId = "";

    @SerializedName("userPhone")
    private String userPhone = "";

    /**
     * The counters are boxed Integers that start at 0, but the setters accept null, so callers
     * that unbox a getter's result must allow for null.
     */
    @SerializedName("signUpFailCount")
    private Integer signUpFailCount = 0;

    @SerializedName("signCount")
    private Integer signCount = 0;

    /**
     * The two activity lists start as null, not empty; the add...Item methods create them lazily.
     */
    @SerializedName("signSuccessActivityList")
    private List<String> signSuccessActivityList = null;

    @SerializedName("signFailActivityList")
    private List<String> signFailActivityList = null;

    /**
     * Unlike the counters, this starts as null, so an unset value differs from 0 in equals and
     * prints as null. The Java name and the JSON key are spelled the same here, and Gson matches
     * on the annotation string.
     */
    @SerializedName("hasActivityRemakMsg")
    private Integer hasActivityRemakMsg = null;

    /**
     * Null until it is set or its first item is added.
     */
    @SerializedName("activityRemarkMsgList")
    private List<ActivityRemarkMsgItemRes> activityRemarkMsgList = null;

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Keeps the caller's list reference without a copy, so later changes to that list show through
     * this object.
     */
    public OrgUserActivityInfo activityRemarkMsgList(List<ActivityRemarkMsgItemRes> activityRemarkMsgList) {
        this.activityRemarkMsgList = activityRemarkMsgList;
        return this;
    }

    /**
     * Creates an ArrayList on the first call. After a list has been supplied through the setter or
     * the chainable method, the item goes into that supplied list object.
     */
    public OrgUserActivityInfo addActivityRemarkMsgListItem(ActivityRemarkMsgItemRes activityRemarkMsgListItem) {
        if (this.activityRemarkMsgList == null) {
            this.activityRemarkMsgList = new ArrayList<ActivityRemarkMsgItemRes>();
        }
        this.activityRemarkMsgList.add(activityRemarkMsgListItem);
        return this;
    }

    /**
     * Same lazy creation as the other add methods. Duplicates are kept, since the list is a plain
     * ArrayList with no check.
     */
    public OrgUserActivityInfo addSignFailActivityListItem(String signFailActivityListItem) {
        if (this.signFailActivityList == null) {
            this.signFailActivityList = new ArrayList<String>();
        }
        this.signFailActivityList.add(signFailActivityListItem);
        return this;
    }

    /**
     * Appends without touching signCount; the counter and the list are stored separately and
     * nothing here keeps them in step.
     */
    public OrgUserActivityInfo addSignSuccessActivityListItem(String signSuccessActivityListItem) {
        if (this.signSuccessActivityList == null) {
            this.signSuccessActivityList = new ArrayList<String>();
        }
        this.signSuccessActivityList.add(signSuccessActivityListItem);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || OrgUserActivityInfo.class != o.getClass()) {
            return false;
        }
        OrgUserActivityInfo orgUserActivityInfo = (OrgUserActivityInfo) o;
        return Objects.equals(this.orgId, orgUserActivityInfo.orgId) &&
                Objects.equals(this.userPhone, orgUserActivityInfo.userPhone) &&
                Objects.equals(this.signUpFailCount, orgUserActivityInfo.signUpFailCount) &&
                Objects.equals(this.signCount, orgUserActivityInfo.signCount) &&
                Objects.equals(this.signSuccessActivityList, orgUserActivityInfo.signSuccessActivityList) &&
                Objects.equals(this.signFailActivityList, orgUserActivityInfo.signFailActivityList) &&
                Objects.equals(this.hasActivityRemakMsg, orgUserActivityInfo.hasActivityRemakMsg) &&
                Objects.equals(this.activityRemarkMsgList, orgUserActivityInfo.activityRemarkMsgList);
    }

    /**
    * 活动备注信息列表
     * @return activityRemarkMsgList
    **/
    public List<ActivityRemarkMsgItemRes> getActivityRemarkMsgList() {
        return activityRemarkMsgList;
    }

    /**
    * 是否存在活动备注信息
     * @return hasActivityRemakMsg
    **/
    public Integer getHasActivityRemakMsg() {
        return hasActivityRemakMsg;
    }

    /**
    * 组织ID
     * @return orgId
    **/
    public String getOrgId() {
        return orgId;
    }

    /**
    * 活动签到成功次数，默认值为0
     * @return signCount
    **/
    public Integer getSignCount() {
        return signCount;
    }

    /**
    * 签到失败的活动列表，默认为空
     * @return signFailActivityList
    **/
    public List<String> getSignFailActivityList() {
        return signFailActivityList;
    }

    /**
    * 签到成功的活动列表，默认为空
     * @return signSuccessActivityList
    **/
    public List<String> getSignSuccessActivityList() {
        return signSuccessActivityList;
    }

    /**
    * 活动签到失败次数，默认值为0
     * @return signUpFailCount
    **/
    public Integer getSignUpFailCount() {
        return signUpFailCount;
    }

    /**
    * 用户手机号码
     * @return userPhone
    **/
    public String getUserPhone() {
        return userPhone;
    }

    public OrgUserActivityInfo hasActivityRemakMsg(Integer hasActivityRemakMsg) {
        this.hasActivityRemakMsg = hasActivityRemakMsg;
        return this;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields, in the same order, that equals compares, which keeps the
        // hash consistent with equals.
        return Objects.hash(orgId, userPhone, signUpFailCount, signCount, signSuccessActivityList, signFailActivityList, hasActivityRemakMsg, activityRemarkMsgList);
    }

    public OrgUserActivityInfo orgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public void setActivityRemarkMsgList(List<ActivityRemarkMsgItemRes> activityRemarkMsgList) {
        this.activityRemarkMsgList = activityRemarkMsgList;
    }

    public void setHasActivityRemakMsg(Integer hasActivityRemakMsg) {
        this.hasActivityRemakMsg = hasActivityRemakMsg;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setSignCount(Integer signCount) {
        this.signCount = signCount;
    }

    public void setSignFailActivityList(List<String> signFailActivityList) {
        this.signFailActivityList = signFailActivityList;
    }

    public void setSignSuccessActivityList(List<String> signSuccessActivityList) {
        this.signSuccessActivityList = signSuccessActivityList;
    }

    public void setSignUpFailCount(Integer signUpFailCount) {
        this.signUpFailCount = signUpFailCount;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public OrgUserActivityInfo signCount(Integer signCount) {
        this.signCount = signCount;
        return this;
    }

    public OrgUserActivityInfo signFailActivityList(List<String> signFailActivityList) {
        this.signFailActivityList = signFailActivityList;
        return this;
    }

    public OrgUserActivityInfo signSuccessActivityList(List<String> signSuccessActivityList) {
        this.signSuccessActivityList = signSuccessActivityList;
        return this;
    }

    public OrgUserActivityInfo signUpFailCount(Integer signUpFailCount) {
        this.signUpFailCount = signUpFailCount;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class OrgUserActivityInfo {\n");

        sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
        sb.append("    userPhone: ").append(toIndentedString(userPhone)).append("\n");
        sb.append("    signUpFailCount: ").append(toIndentedString(signUpFailCount)).append("\n");
        sb.append("    signCount: ").append(toIndentedString(signCount)).append("\n");
        sb.append("    signSuccessActivityList: ").append(toIndentedString(signSuccessActivityList)).append("\n");
        sb.append("    signFailActivityList: ").append(toIndentedString(signFailActivityList)).append("\n");
        sb.append("    hasActivityRemakMsg: ").append(toIndentedString(hasActivityRemakMsg)).append("\n");
        sb.append("    activityRemarkMsgList: ").append(toIndentedString(activityRemarkMsgList)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Like the other chainable methods, this writes the field and returns the same instance, so
     * calls can be strung together in any order.
     */
    public OrgUserActivityInfo userPhone(String userPhone) {
        this.userPhone = userPhone;
        return this;
    }
}
