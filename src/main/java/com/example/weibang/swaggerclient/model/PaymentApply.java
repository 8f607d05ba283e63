/*
 * Holds one payment application record as a serializable bean, with each field bound to a JSON key
 * through Gson's SerializedName annotation. Fields start with defaults: most strings are empty,
 * amounts are 0.0, the level is 100, the type and status are 1, and three fields start as null.
 * Values are read through getters and changed through either void setters or same-named fluent
 * methods that return this for chaining. equals, hashCode and toString each walk every instance
 * field in the same order, so a field added later must be added to all three to keep them
 * consistent.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Java serialization of an instance also writes the smsContents list, so it only succeeds when
 * that list and its items are themselves serializable.
 */
public class PaymentApply implements Serializable {
    /**
     * Fixed at 1 so the serialized form stays readable across recompiles; changing it makes
     * streams written with the old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The annotation string, not the Java field name, is the JSON key. A field can be renamed
     * freely, but editing a key such as "applyReson" breaks reading and writing of that value.
     */
    @SerializedName("applyId")
    private String applyId = "";

    @SerializedName("userId")
    private String userId = "";

    @SerializedName("orgId")
    private String orgId = "";

    @SerializedName("orgName")
    private String orgName = "";

    @SerializedName("userNickName")
    private String userNickName = "";

    /**
     * Starts at 100 rather than null, so a new object already reports this level before any setter
     * runs.
     */
    @SerializedName("orgUserLevel")
    private Integer orgUserLevel = 100;

    @SerializedName("userRemark")
    private String userRemark = "";

    @SerializedName("userPhone")
    private String userPhone = "";

    @SerializedName("applyReson")
    private String applyReson = "";

    /**
     * Defaults to 1, so an object built without calling connType reports type 1 instead of null.
     */
    @SerializedName("connType")
    private Integer connType = 1;

    @SerializedName("connId")
    private String connId = "";

    @SerializedName("connEntityTitle")
    private String connEntityTitle = "";

    /**
     * Boxed Double compared with Double.equals in equals, so 0.0 and -0.0 count as different while
     * NaN equals NaN.
     */
    @SerializedName("connEntityBalance")
    private Double connEntityBalance = 0.0;

    @SerializedName("youthPayOrderId")
    private String youthPayOrderId = "";

    @SerializedName("applyAliPayNickName")
    private String applyAliPayNickName = "";

    @SerializedName("applyAliPayAvator")
    private String applyAliPayAvator = "";

    @SerializedName("applyAliPayAccount")
    private String applyAliPayAccount = "";

    /**
     * Also compared by Double.equals, so 10.0 and 10.00000001 make two records unequal. The getter
     * can return null after setApplyAmount(null), and unboxing that throws NullPointerException.
     */
    @SerializedName("applyAmount")
    private Double applyAmount = 0.0;

    @SerializedName("refuseReson")
    private String refuseReson = "";

    @SerializedName("transferOrderId")
    private String transferOrderId = "";

    /**
     * Starts at 1, the same value connType starts with.
     */
    @SerializedName("applyStatus")
    private Integer applyStatus = 1;

    /**
     * Null until smsContents(...) or setSmsContents assigns a list, or addSmsContentsItem creates
     * one. Callers of getSmsContents must handle null, and equals treats a null list and an empty
     * list as different.
     */
    @SerializedName("smsContents")
    private List<ActivitySignUserSmsContentItem> smsContents = null;

    @SerializedName("lastOptUserId")
    private String lastOptUserId = "";

    /**
     * Starts at 0L, whereas createTime starts null, so code that unboxes both to long only fails
     * on createTime when neither was set.
     */
    @SerializedName("lastOptTime")
    private Long lastOptTime = 0L;

    @SerializedName("lastOptUserNickName")
    private String lastOptUserNickName = "";

    /**
     * Null by default; toString prints "null" for it and getCreateTime returns null.
     */
    @SerializedName("createTime")
    private Long createTime = null;

    /**
     * Unlike the other string fields, this one starts as null rather than an empty string, so
     * equals tells an unset value apart from "".
     */
    @SerializedName("deductOrderId")
    private String deductOrderId = null;

    /**
     * Two objects are equal only when every field matches under Objects.equals, which counts two
     * nulls as equal and compares the list element by element in order.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class match instead of instanceof, so an instance of any subclass never
        // equals a plain PaymentApply, which keeps the check symmetric.
        if (o == null || PaymentApply.class != o.getClass()) {
            return false;
        }
        PaymentApply paymentApply = (PaymentApply) o;
        // The chain stops at the first unequal field. Any field added to the class must be added
        // here and in hashCode, or two records differing only in that field would compare equal.
        return Objects.equals(applyId, paymentApply.applyId)
                && Objects.equals(userId, paymentApply.userId) && Objects.equals(orgId, paymentApply.orgId)
                && Objects.equals(orgName, paymentApply.orgName)
                && Objects.equals(userNickName, paymentApply.userNickName)
                && Objects.equals(orgUserLevel, paymentApply.orgUserLevel)
                && Objects.equals(userRemark, paymentApply.userRemark)
                && Objects.equals(userPhone, paymentApply.userPhone)
                && Objects.equals(applyReson, paymentApply.applyReson)
                && Objects.equals(connType, paymentApply.connType) && Objects.equals(connId, paymentApply.connId)
                && Objects.equals(connEntityTitle, paymentApply.connEntityTitle)
                && Objects.equals(connEntityBalance, paymentApply.connEntityBalance)
                && Objects.equals(youthPayOrderId, paymentApply.youthPayOrderId)
                && Objects.equals(applyAliPayNickName, paymentApply.applyAliPayNickName)
                && Objects.equals(applyAliPayAvator, paymentApply.applyAliPayAvator)
                && Objects.equals(applyAliPayAccount, paymentApply.applyAliPayAccount)
                && Objects.equals(applyAmount, paymentApply.applyAmount)
                && Objects.equals(refuseReson, paymentApply.refuseReson)
                && Objects.equals(transferOrderId, paymentApply.transferOrderId)
                && Objects.equals(applyStatus, paymentApply.applyStatus)
                && Objects.equals(smsContents, paymentApply.smsContents)
                && Objects.equals(lastOptUserId, paymentApply.lastOptUserId)
                && Objects.equals(lastOptTime, paymentApply.lastOptTime)
                && Objects.equals(lastOptUserNickName, paymentApply.lastOptUserNickName)
                && Objects.equals(createTime, paymentApply.createTime)
                && Objects.equals(deductOrderId, paymentApply.deductOrderId);
    }

    /**
     * 
     * @return applyAliPayAccount
     */

    public String getApplyAliPayAccount() {
        // Returns the stored reference with no defensive handling, so it may be null after
        // setApplyAliPayAccount(null).
        return applyAliPayAccount;
    }

    /**
     * 
     * @return applyAliPayAvator
     */

    public String getApplyAliPayAvator() {
        return applyAliPayAvator;
    }

    /**
     * 
     * @return applyAliPayNickName
     */

    public String getApplyAliPayNickName() {
        return applyAliPayNickName;
    }

    /**
     * 
     * @return applyAmount
     */

    public Double getApplyAmount() {
        // Returns the boxed value, which is 0.0 unless a setter replaced it, and can be null.
        return applyAmount;
    }

    /**
     * 
     * @return applyId
     */

    public String getApplyId() {
        return applyId;
    }

    /**
     * 
     * @return applyReson
     */

    public String getApplyReson() {
        return applyReson;
    }

    /**
     * 
     * @return applyStatus
     */

    public Integer getApplyStatus() {
        return applyStatus;
    }

    /**
     * 
     * @return connEntityBalance
     */

    public Double getConnEntityBalance() {
        return connEntityBalance;
    }

    /**
     * 
     * @return connEntityTitle
     */

    public String getConnEntityTitle() {
        return connEntityTitle;
    }

    /**
     * 
     * @return connId
     */

    public String getConnId() {
        return connId;
    }

    /**
     * 
     * @return connType
     */

    public Integer getConnType() {
        return connType;
    }

    /**
     * 
     * @return createTime
     */

    public Long getCreateTime() {
        return createTime;
    }

    /**
     * 
     * @return deductOrderId
     */

    public String getDeductOrderId() {
        return deductOrderId;
    }

    /**
     * 
     * @return lastOptTime
     */

    public Long getLastOptTime() {
        return lastOptTime;
    }

    /**
     * 
     * @return lastOptUserId
     */

    public String getLastOptUserId() {
        return lastOptUserId;
    }

    /**
     * 
     * @return lastOptUserNickName
     */

    public String getLastOptUserNickName() {
        return lastOptUserNickName;
    }

    /**
     * 
     * @return orgId
     */

    public String getOrgId() {
        return orgId;
    }

    /**
     * 
     * @return orgName
     */

    public String getOrgName() {
        return orgName;
    }

    /**
     * 
     * @return orgUserLevel
     */

    public Integer getOrgUserLevel() {
        return orgUserLevel;
    }

    /**
     * 
     * @return refuseReson
     */

    public String getRefuseReson() {
        return refuseReson;
    }

    /**
     * 
     * @return smsContents
     */

    public List<ActivitySignUserSmsContentItem> getSmsContents() {
        // Returns the live list, not a copy, so adding to or clearing the returned list changes
        // this object and its equals and hashCode results.
        return smsContents;
    }

    /**
     * 
     * @return transferOrderId
     */

    public String getTransferOrderId() {
        return transferOrderId;
    }

    /**
     * 
     * @return userId
     */

    public String getUserId() {
        return userId;
    }

    /**
     * 
     * @return userNickName
     */

    public String getUserNickName() {
        return userNickName;
    }

    /**
     * 
     * @return userPhone
     */

    public String getUserPhone() {
        return userPhone;
    }

    /**
     * 
     * @return userRemark
     */

    public String getUserRemark() {
        return userRemark;
    }

    /**
     * 
     * @return youthPayOrderId
     */

    public String getYouthPayOrderId() {
        return youthPayOrderId;
    }

    /**
     * Hashes the same fields that equals compares, so equal objects produce equal hashes. Because
     * every field is mutable, changing one after the object is used as a HashMap key or HashSet
     * member leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(applyId, userId, orgId, orgName, userNickName, orgUserLevel, userRemark, userPhone,
                applyReson, connType, connId, connEntityTitle, connEntityBalance, youthPayOrderId, applyAliPayNickName,
                applyAliPayAvator, applyAliPayAccount, applyAmount, refuseReson, transferOrderId, applyStatus,
                smsContents, lastOptUserId, lastOptTime, lastOptUserNickName, createTime, deductOrderId);
    }

    /**
     * 
     * @param applyAliPayAccount
     */
    public void setApplyAliPayAccount(String applyAliPayAccount) {
        // Setters store the argument as given with no checks; passing null replaces the default,
        // and toString then shows "null".
        this.applyAliPayAccount = applyAliPayAccount;
    }

    /**
     * 
     * @param applyAliPayAvator
     */
    public void setApplyAliPayAvator(String applyAliPayAvator) {
        this.applyAliPayAvator = applyAliPayAvator;
    }

    /**
     * 
     * @param applyAliPayNickName
     */
    public void setApplyAliPayNickName(String applyAliPayNickName) {
        this.applyAliPayNickName = applyAliPayNickName;
    }

    /**
     * 
     * @param applyAmount
     */
    public void setApplyAmount(Double applyAmount) {
        this.applyAmount = applyAmount;
    }

    /**
     * 
     * @param applyId
     */
    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    /**
     * 
     * @param applyReson
     */
    public void setApplyReson(String applyReson) {
        this.applyReson = applyReson;
    }

    /**
     * 
     * @param applyStatus
     */
    public void setApplyStatus(Integer applyStatus) {
        // Accepts any Integer, including null; no range of status values is enforced here.
        this.applyStatus = applyStatus;
    }

    /**
     * 
     * @param connEntityBalance
     */
    public void setConnEntityBalance(Double connEntityBalance) {
        this.connEntityBalance = connEntityBalance;
    }

    /**
     * 
     * @param connEntityTitle
     */
    public void setConnEntityTitle(String connEntityTitle) {
        this.connEntityTitle = connEntityTitle;
    }

    /**
     * 
     * @param connId
     */
    public void setConnId(String connId) {
        this.connId = connId;
    }

    /**
     * 
     * @param connType
     */
    public void setConnType(Integer connType) {
        this.connType = connType;
    }

    /**
     * 
     * @param createTime
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * 
     * @param deductOrderId
     */
    public void setDeductOrderId(String deductOrderId) {
        this.deductOrderId = deductOrderId;
    }

    /**
     * 
     * @param lastOptTime
     */
    public void setLastOptTime(Long lastOptTime) {
        this.lastOptTime = lastOptTime;
    }

    /**
     * 
     * @param lastOptUserId
     */
    public void setLastOptUserId(String lastOptUserId) {
        this.lastOptUserId = lastOptUserId;
    }

    /**
     * 
     * @param lastOptUserNickName
     */
    public void setLastOptUserNickName(String lastOptUserNickName) {
        this.lastOptUserNickName = lastOptUserNickName;
    }

    /**
     * 
     * @param orgId
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * 
     * @param orgName
     */
    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * 
     * @param orgUserLevel
     */
    public void setOrgUserLevel(Integer orgUserLevel) {
        this.orgUserLevel = orgUserLevel;
    }

    /**
     * 
     * @param refuseReson
     */
    public void setRefuseReson(String refuseReson) {
        this.refuseReson = refuseReson;
    }

    /**
     * 
     * @param smsContents
     */
    public void setSmsContents(List<ActivitySignUserSmsContentItem> smsContents) {
        // Keeps the caller's list reference, so later changes by the caller show through this
        // object, and addSmsContentsItem appends into that same list.
        this.smsContents = smsContents;
    }

    /**
     * 
     * @param transferOrderId
     */
    public void setTransferOrderId(String transferOrderId) {
        this.transferOrderId = transferOrderId;
    }

    /**
     * 
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 
     * @param userNickName
     */
    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    /**
     * 
     * @param userPhone
     */
    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * 
     * @param userRemark
     */
    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    /**
     * 
     * @param youthPayOrderId
     */
    public void setYouthPayOrderId(String youthPayOrderId) {
        this.youthPayOrderId = youthPayOrderId;
    }

    @Override
    public String toString() {

        // Builds one line per field in declaration order, wrapped in "class PaymentApply {" and
        // "}". Each value goes through toIndentedString so nested multi-line output stays aligned.
        StringBuilder sb = new StringBuilder();
        sb.append("class PaymentApply {\n");

        sb.append("    applyId: ").append(toIndentedString(applyId)).append("\n");
        sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
        sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
        sb.append("    orgName: ").append(toIndentedString(orgName)).append("\n");
        sb.append("    userNickName: ").append(toIndentedString(userNickName)).append("\n");
        sb.append("    orgUserLevel: ").append(toIndentedString(orgUserLevel)).append("\n");
        sb.append("    userRemark: ").append(toIndentedString(userRemark)).append("\n");
        sb.append("    userPhone: ").append(toIndentedString(userPhone)).append("\n");
        sb.append("    applyReson: ").append(toIndentedString(applyReson)).append("\n");
        sb.append("    connType: ").append(toIndentedString(connType)).append("\n");
        sb.append("    connId: ").append(toIndentedString(connId)).append("\n");
        sb.append("    connEntityTitle: ").append(toIndentedString(connEntityTitle)).append("\n");
        sb.append("    connEntityBalance: ").append(toIndentedString(connEntityBalance)).append("\n");
        sb.append("    youthPayOrderId: ").append(toIndentedString(youthPayOrderId)).append("\n");
        sb.append("    applyAliPayNickName: ").append(toIndentedString(applyAliPayNickName)).append("\n");
        sb.append("    applyAliPayAvator: ").append(toIndentedString(applyAliPayAvator)).append("\n");
        sb.append("    applyAliPayAccount: ").append(toIndentedString(applyAliPayAccount)).append("\n");
        sb.append("    applyAmount: ").append(toIndentedString(applyAmount)).append("\n");
        sb.append("    refuseReson: ").append(toIndentedString(refuseReson)).append("\n");
        sb.append("    transferOrderId: ").append(toIndentedString(transferOrderId)).append("\n");
        sb.append("    applyStatus: ").append(toIndentedString(applyStatus)).append("\n");
        // The list prints through its own toString, typically "[...]" with each item's toString
        // inside; any newlines in it are indented like the other fields.
        sb.append("    smsContents: ").append(toIndentedString(smsContents)).append("\n");
        sb.append("    lastOptUserId: ").append(toIndentedString(lastOptUserId)).append("\n");
        sb.append("    lastOptTime: ").append(toIndentedString(lastOptTime)).append("\n");
        sb.append("    lastOptUserNickName: ").append(toIndentedString(lastOptUserNickName)).append("\n");
        sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
        sb.append("    deductOrderId: ").append(toIndentedString(deductOrderId)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Null values print as the literal "null" instead of throwing when toString is called on
        // them.
        if (o == null) {
            return "null";
        }
        // Adds four spaces after every newline. For example, a value whose toString is "a\nb"
        // becomes "a\n    b", so its second line sits under the field label.
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Creates an ArrayList on the first call when the list is null, then appends the item, which
     * may itself be null; duplicates are kept. If the list came from smsContents(...) and is
     * fixed-size or unmodifiable, add throws UnsupportedOperationException.
     */
    public PaymentApply addSmsContentsItem(ActivitySignUserSmsContentItem smsContentsItem) {
        if (this.smsContents == null) {
            this.smsContents = new ArrayList<ActivitySignUserSmsContentItem>();
        }
        this.smsContents.add(smsContentsItem);
        return this;
    }

    /**
     * Fluent setters assign like their set counterparts but return this, so calls chain, as in new
     * PaymentApply().applyId("a").applyAmount(1.5).
     */
    public PaymentApply applyAliPayAccount(String applyAliPayAccount) {

        this.applyAliPayAccount = applyAliPayAccount;
        return this;
    }

    public PaymentApply applyAliPayAvator(String applyAliPayAvator) {

        this.applyAliPayAvator = applyAliPayAvator;
        return this;
    }

    public PaymentApply applyAliPayNickName(String applyAliPayNickName) {

        this.applyAliPayNickName = applyAliPayNickName;
        return this;
    }

    /**
     * Stores the amount unchanged; no rounding or sign check is done before it reaches equals,
     * hashCode or serialization.
     */
    public PaymentApply applyAmount(Double applyAmount) {

        this.applyAmount = applyAmount;
        return this;
    }

    public PaymentApply applyId(String applyId) {

        this.applyId = applyId;
        return this;
    }

    public PaymentApply applyReson(String applyReson) {

        this.applyReson = applyReson;
        return this;
    }

    /**
     * Same assignment as setApplyStatus, but chainable; null is accepted.
     */
    public PaymentApply applyStatus(Integer applyStatus) {

        this.applyStatus = applyStatus;
        return this;
    }

    public PaymentApply connEntityBalance(Double connEntityBalance) {

        this.connEntityBalance = connEntityBalance;
        return this;
    }

    public PaymentApply connEntityTitle(String connEntityTitle) {

        this.connEntityTitle = connEntityTitle;
        return this;
    }

    public PaymentApply connId(String connId) {

        this.connId = connId;
        return this;
    }

    public PaymentApply connType(Integer connType) {

        this.connType = connType;
        return this;
    }

    /**
     * Passing null keeps the field at its default null, and getCreateTime returns null.
     */
    public PaymentApply createTime(Long createTime) {

        this.createTime = createTime;
        return this;
    }

    /**
     * Overwrites the initial null. Passing "" makes equals treat the record as different from one
     * left unset.
     */
    public PaymentApply deductOrderId(String deductOrderId) {

        this.deductOrderId = deductOrderId;
        return this;
    }

    /**
     * Overwrites the 0L default; null is accepted and then prints as "null" in toString.
     */
    public PaymentApply lastOptTime(Long lastOptTime) {

        this.lastOptTime = lastOptTime;
        return this;
    }

    public PaymentApply lastOptUserId(String lastOptUserId) {

        this.lastOptUserId = lastOptUserId;
        return this;
    }

    public PaymentApply lastOptUserNickName(String lastOptUserNickName) {

        this.lastOptUserNickName = lastOptUserNickName;
        return this;
    }

    public PaymentApply orgId(String orgId) {

        this.orgId = orgId;
        return this;
    }

    public PaymentApply orgName(String orgName) {

        this.orgName = orgName;
        return this;
    }

    public PaymentApply orgUserLevel(Integer orgUserLevel) {

        this.orgUserLevel = orgUserLevel;
        return this;
    }

    public PaymentApply refuseReson(String refuseReson) {

        this.refuseReson = refuseReson;
        return this;
    }

    /**
     * Stores the given list itself, not a copy, so later addSmsContentsItem calls append into the
     * caller's list.
     */
    public PaymentApply smsContents(List<ActivitySignUserSmsContentItem> smsContents) {

        this.smsContents = smsContents;
        return this;
    }

    public PaymentApply transferOrderId(String transferOrderId) {

        this.transferOrderId = transferOrderId;
        return this;
    }

    public PaymentApply userId(String userId) {

        this.userId = userId;
        return this;
    }

    public PaymentApply userNickName(String userNickName) {

        this.userNickName = userNickName;
        return this;
    }

    public PaymentApply userPhone(String userPhone) {

        this.userPhone = userPhone;
        return this;
    }

    public PaymentApply userRemark(String userRemark) {

        this.userRemark = userRemark;
        return this;
    }

    /**
     * Like the other fluent setters, this returns the same instance rather than a new one, so a
     * chained object is shared by every reference to it.
     */
    public PaymentApply youthPayOrderId(String youthPayOrderId) {

        this.youthPayOrderId = youthPayOrderId;
        return this;
    }
}
