/*
 * Holds one payment record as a mutable bean whose nine fields Gson maps to and from the JSON keys
 * named in each @SerializedName. Callers fill it either through the chained methods, which assign
 * one field and return this so calls can be strung together, or through the void set methods, and
 * read it back through the getters. Every field starts as null, so a value never assigned reads
 * back as null rather than a zero or empty default. equals, hashCode and toString all cover the
 * same nine fields, and toString passes each value through toIndentedString for layout.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ActivitySignUserPayMarginRecord implements Serializable {
  /**
   * Pinned rather than computed, so adding or removing fields does not by itself change the
   * serialization identity of this class.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("aspmrId")
  private String aspmrId = null;

  @SerializedName("shareMediaId")
  private String shareMediaId = null;

  @SerializedName("optUserId")
  private String optUserId = null;

  @SerializedName("optUserPhone")
  private String optUserPhone = null;

  @SerializedName("optUserNickName")
  private String optUserNickName = null;

  /**
   * Boxed so an unset amount stays null instead of 0.0; equals compares it with Double.equals,
   * under which 0.0 and -0.0 count as different.
   */
  @SerializedName("payMoney")
  private Double payMoney = null;

  /**
   * Boxed for the same reason as payMoney, so null means unset and is kept apart from 0.
   */
  @SerializedName("payTime")
  private Long payTime = null;

  @SerializedName("payOrderId")
  private String payOrderId = null;

  @SerializedName("isRefund")
  private Integer isRefund = null;

  /**
   * Returns the text "null" for a null value; otherwise it puts four spaces after every newline,
   * so a value whose own toString spans lines stays indented under its key. For example "a\nb"
   * becomes "a\n    b".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Chained form of setAspmrId: new ActivitySignUserPayMarginRecord().aspmrId(x).payMoney(5.0)
   * builds a record in one expression, because each step returns the same object.
   */
  public ActivitySignUserPayMarginRecord aspmrId(String aspmrId) {
    this.aspmrId = aspmrId;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact runtime classes rather than using instanceof, so an instance of a subclass is
    // never equal to an instance of this class.
    if ((o == null) || (ActivitySignUserPayMarginRecord.class != o.getClass())) {
      return false;
    }
    ActivitySignUserPayMarginRecord activitySignUserPayMarginRecord = (ActivitySignUserPayMarginRecord)o;
    // Objects.equals treats two nulls as equal, so two fresh records with no fields set compare
    // equal.
    return Objects.equals(this.aspmrId, activitySignUserPayMarginRecord.aspmrId) &&
        Objects.equals(this.shareMediaId, activitySignUserPayMarginRecord.shareMediaId) &&
        Objects.equals(this.optUserId, activitySignUserPayMarginRecord.optUserId) &&
        Objects.equals(this.optUserPhone, activitySignUserPayMarginRecord.optUserPhone) &&
        Objects.equals(this.optUserNickName, activitySignUserPayMarginRecord.optUserNickName) &&
        Objects.equals(this.payMoney, activitySignUserPayMarginRecord.payMoney) &&
        Objects.equals(this.payTime, activitySignUserPayMarginRecord.payTime) &&
        Objects.equals(this.payOrderId, activitySignUserPayMarginRecord.payOrderId) &&
        Objects.equals(this.isRefund, activitySignUserPayMarginRecord.isRefund);
  }

  public String getAspmrId() {
    return aspmrId;
  }

  public Integer getIsRefund() {
    return isRefund;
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

  public Double getPayMoney() {
    return payMoney;
  }

  public String getPayOrderId() {
    return payOrderId;
  }

  public Long getPayTime() {
    return payTime;
  }

  public String getShareMediaId() {
    return shareMediaId;
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, which keeps equal records on equal hash
    // codes; any field added to equals must be added here too.
    return Objects.hash(aspmrId, shareMediaId, optUserId, optUserPhone, optUserNickName, payMoney, payTime, payOrderId, isRefund);
  }

  public ActivitySignUserPayMarginRecord isRefund(Integer isRefund) {
    this.isRefund = isRefund;
    return this;
  }

  public ActivitySignUserPayMarginRecord optUserId(String optUserId) {
    this.optUserId = optUserId;
    return this;
  }

  public ActivitySignUserPayMarginRecord optUserNickName(String optUserNickName) {
    this.optUserNickName = optUserNickName;
    return this;
  }

  public ActivitySignUserPayMarginRecord optUserPhone(String optUserPhone) {
    this.optUserPhone = optUserPhone;
    return this;
  }

  public ActivitySignUserPayMarginRecord payMoney(Double payMoney) {
    this.payMoney = payMoney;
    return this;
  }

  public ActivitySignUserPayMarginRecord payOrderId(String payOrderId) {
    this.payOrderId = payOrderId;
    return this;
  }

  public ActivitySignUserPayMarginRecord payTime(Long payTime) {
    this.payTime = payTime;
    return this;
  }

  public void setAspmrId(String aspmrId) {
    this.aspmrId = aspmrId;
  }

  public void setIsRefund(Integer isRefund) {
    this.isRefund = isRefund;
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

  public void setPayMoney(Double payMoney) {
    this.payMoney = payMoney;
  }

  public void setPayOrderId(String payOrderId) {
    this.payOrderId = payOrderId;
  }

  public void setPayTime(Long payTime) {
    this.payTime = payTime;
  }

  public void setShareMediaId(String shareMediaId) {
    this.shareMediaId = shareMediaId;
  }

  public ActivitySignUserPayMarginRecord shareMediaId(String shareMediaId) {
    this.shareMediaId = shareMediaId;
    return this;
  }

  @Override
  public String toString()  {
    // With only payMoney set to 5.0, the output has nine indented key lines, such as "
    // payMoney: 5.0" and "    aspmrId: null", between the class header line and the closing brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class ActivitySignUserPayMarginRecord {\n");

    sb.append("    aspmrId: ").append(toIndentedString(aspmrId)).append("\n");
    sb.append("    shareMediaId: ").append(toIndentedString(shareMediaId)).append("\n");
    sb.append("    optUserId: ").append(toIndentedString(optUserId)).append("\n");
    sb.append("    optUserPhone: ").append(toIndentedString(optUserPhone)).append("\n");
    sb.append("    optUserNickName: ").append(toIndentedString(optUserNickName)).append("\n");
    sb.append("    payMoney: ").append(toIndentedString(payMoney)).append("\n");
    sb.append("    payTime: ").append(toIndentedString(payTime)).append("\n");
    sb.append("    payOrderId: ").append(toIndentedString(payOrderId)).append("\n");
    sb.append("    isRefund: ").append(toIndentedString(isRefund)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
