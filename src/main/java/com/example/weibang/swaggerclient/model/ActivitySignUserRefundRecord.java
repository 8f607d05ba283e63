/*
 * Holds one refund record as a mutable bean whose eleven fields Gson maps to and from the JSON
 * keys named in each @SerializedName. Each field can be filled by a chained method that assigns it
 * and returns this, or by a void set method, and is read back by its getter. Unlike the other
 * fields, asrrId, isAdminRefund and isUserRefund start with non-null values, so a freshly built
 * record is not all nulls. equals, hashCode and toString all cover the same eleven fields, and
 * toString passes each value through toIndentedString for layout.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ActivitySignUserRefundRecord implements Serializable {
  /**
   * Pinned rather than computed, so changing the field list does not by itself alter the
   * serialization identity of this class.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Starts as an empty string rather than null, so a record whose id was never assigned prints
   * with an empty value after "asrrId: " instead of the word null.
   */
  @SerializedName("asrrId")
  private String asrrId = "";

  @SerializedName("shareMediaId")
  private String shareMediaId = null;

  @SerializedName("optUserId")
  private String optUserId = null;

  @SerializedName("optUserPhone")
  private String optUserPhone = null;

  @SerializedName("optUserNickName")
  private String optUserNickName = null;

  /**
   * Starts as null while the two flags below start at 0. A fresh record therefore shows
   * isSystemRefund as null but the other two as 0, and equals treats null and 0 as different
   * values.
   */
  @SerializedName("isSystemRefund")
  private Integer isSystemRefund = null;

  /**
   * Defaults to 0 rather than null, so getIsAdminRefund on a record that was never assigned
   * returns 0.
   */
  @SerializedName("isAdminRefund")
  private Integer isAdminRefund = 0;

  /**
   * Defaults to 0 in the same way as isAdminRefund.
   */
  @SerializedName("isUserRefund")
  private Integer isUserRefund = 0;

  /**
   * Boxed so an unset amount stays null rather than 0.0; Double.equals in equals counts 0.0 and
   * -0.0 as different.
   */
  @SerializedName("refundMoney")
  private Double refundMoney = null;

  @SerializedName("refundTime")
  private Long refundTime = null;

  @SerializedName("payMarginRecordId")
  private String payMarginRecordId = null;

  /**
   * Returns "null" for a null value; otherwise it inserts four spaces after each newline so
   * multi-line values stay indented. For example "x\ny" becomes "x\n    y".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Chained form of setAsrrId; each chained method in this class returns the same object, so
   * several can be strung into one expression.
   */
  public ActivitySignUserRefundRecord asrrId(String asrrId) {
    this.asrrId = asrrId;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact same runtime class, so an instance of a subclass never equals an instance
    // of this one.
    if ((o == null) || (ActivitySignUserRefundRecord.class != o.getClass())) {
      return false;
    }
    ActivitySignUserRefundRecord activitySignUserRefundRecord = (ActivitySignUserRefundRecord)o;
    // Null-safe per field through Objects.equals; two fresh records compare equal because their
    // defaults match field by field.
    return Objects.equals(this.asrrId, activitySignUserRefundRecord.asrrId) &&
        Objects.equals(this.shareMediaId, activitySignUserRefundRecord.shareMediaId) &&
        Objects.equals(this.optUserId, activitySignUserRefundRecord.optUserId) &&
        Objects.equals(this.optUserPhone, activitySignUserRefundRecord.optUserPhone) &&
        Objects.equals(this.optUserNickName, activitySignUserRefundRecord.optUserNickName) &&
        Objects.equals(this.isSystemRefund, activitySignUserRefundRecord.isSystemRefund) &&
        Objects.equals(this.isAdminRefund, activitySignUserRefundRecord.isAdminRefund) &&
        Objects.equals(this.isUserRefund, activitySignUserRefundRecord.isUserRefund) &&
        Objects.equals(this.refundMoney, activitySignUserRefundRecord.refundMoney) &&
        Objects.equals(this.refundTime, activitySignUserRefundRecord.refundTime) &&
        Objects.equals(this.payMarginRecordId, activitySignUserRefundRecord.payMarginRecordId);
  }

  public String getAsrrId() {
    return asrrId;
  }

  public Integer getIsAdminRefund() {
    return isAdminRefund;
  }

  public Integer getIsSystemRefund() {
    return isSystemRefund;
  }

  public Integer getIsUserRefund() {
    return isUserRefund;
  }

  public String getOptUserId() {
    return optUserId;
  }

  public String getOptUserNickName() {
    return optUserNickName;
  }

  public String getOptUserPhone() {
    return optUserPhone;
  }

  public String getPayMarginRecordId() {
    return payMarginRecordId;
  }

  public Double getRefundMoney() {
    return refundMoney;
  }

  public Long getRefundTime() {
    return refundTime;
  }

  public String getShareMediaId() {
    return shareMediaId;
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, in the same order, so equal records always
    // hash alike; the two lists must be kept in step.
    return Objects.hash(asrrId, shareMediaId, optUserId, optUserPhone, optUserNickName, isSystemRefund, isAdminRefund, isUserRefund, refundMoney, refundTime, payMarginRecordId);
  }

  public ActivitySignUserRefundRecord isAdminRefund(Integer isAdminRefund) {
    this.isAdminRefund = isAdminRefund;
    return this;
  }

  public ActivitySignUserRefundRecord isSystemRefund(Integer isSystemRefund) {
    this.isSystemRefund = isSystemRefund;
    return this;
  }

  public ActivitySignUserRefundRecord isUserRefund(Integer isUserRefund) {
    this.isUserRefund = isUserRefund;
    return this;
  }

  public ActivitySignUserRefundRecord optUserId(String optUserId) {
    this.optUserId = optUserId;
    return this;
  }

  public ActivitySignUserRefundRecord optUserNickName(String optUserNickName) {
    this.optUserNickName = optUserNickName;
    return this;
  }

  public ActivitySignUserRefundRecord optUserPhone(String optUserPhone) {
    this.optUserPhone = optUserPhone;
    return this;
  }

  public ActivitySignUserRefundRecord payMarginRecordId(String payMarginRecordId) {
    this.payMarginRecordId = payMarginRecordId;
    return this;
  }

  public ActivitySignUserRefundRecord refundMoney(Double refundMoney) {
    this.refundMoney = refundMoney;
    return this;
  }

  public ActivitySignUserRefundRecord refundTime(Long refundTime) {
    this.refundTime = refundTime;
    return this;
  }

  public void setAsrrId(String asrrId) {
    this.asrrId = asrrId;
  }

  public void setIsAdminRefund(Integer isAdminRefund) {
    this.isAdminRefund = isAdminRefund;
  }

  public void setIsSystemRefund(Integer isSystemRefund) {
    this.isSystemRefund = isSystemRefund;
  }

  public void setIsUserRefund(Integer isUserRefund) {
    this.isUserRefund = isUserRefund;
  }

  public void setOptUserId(String optUserId) {
    this.optUserId = optUserId;
  }

  public void setOptUserNickName(String optUserNickName) {
    this.optUserNickName = optUserNickName;
  }

  public void setOptUserPhone(String optUserPhone) {
    this.optUserPhone = optUserPhone;
  }

  public void setPayMarginRecordId(String payMarginRecordId) {
    this.payMarginRecordId = payMarginRecordId;
  }

  public void setRefundMoney(Double refundMoney) {
    this.refundMoney = refundMoney;
  }

  public void setRefundTime(Long refundTime) {
    this.refundTime = refundTime;
  }

  public void setShareMediaId(String shareMediaId) {
    this.shareMediaId = shareMediaId;
  }

  public ActivitySignUserRefundRecord shareMediaId(String shareMediaId) {
    this.shareMediaId = shareMediaId;
    return this;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // A fresh record prints eleven indented key lines between the class header and the closing
    // brace, for example "    isAdminRefund: 0" and "    isSystemRefund: null".
    sb.append("class ActivitySignUserRefundRecord {\n");

    sb.append("    asrrId: ").append(toIndentedString(asrrId)).append("\n");
    sb.append("    shareMediaId: ").append(toIndentedString(shareMediaId)).append("\n");
    sb.append("    optUserId: ").append(toIndentedString(optUserId)).append("\n");
    sb.append("    optUserPhone: ").append(toIndentedString(optUserPhone)).append("\n");
    sb.append("    optUserNickName: ").append(toIndentedString(optUserNickName)).append("\n");
    sb.append("    isSystemRefund: ").append(toIndentedString(isSystemRefund)).append("\n");
    sb.append("    isAdminRefund: ").append(toIndentedString(isAdminRefund)).append("\n");
    sb.append("    isUserRefund: ").append(toIndentedString(isUserRefund)).append("\n");
    sb.append("    refundMoney: ").append(toIndentedString(refundMoney)).append("\n");
    sb.append("    refundTime: ").append(toIndentedString(refundTime)).append("\n");
    sb.append("    payMarginRecordId: ").append(toIndentedString(payMarginRecordId)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
