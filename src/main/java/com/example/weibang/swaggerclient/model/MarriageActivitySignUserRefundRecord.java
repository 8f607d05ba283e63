/*
 * Holds one refund record as a Gson-mapped value object. Each field carries a @SerializedName key
 * equal to its own name, so JSON read into it or written from it uses those exact keys. Fields are
 * written through void setters or through same-named fluent methods that return this for chaining,
 * and read back through getters. Nothing validates input, so any value, null included, is stored
 * as given. equals and hashCode both cover all eleven fields, and toString prints them one per
 * line through toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class MarriageActivitySignUserRefundRecord implements Serializable {

  /**
   * Fixed stream version for Java serialization; changing it makes instances written under the old
   * value fail to deserialize with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Starts as the empty string rather than null; because the class has an implicit no-argument
   * constructor, Gson runs these initializers, so a JSON document lacking the key leaves "" here.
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
   * Unlike the admin and user flags below, which start at 0, this flag starts at null, so a record
   * built in code without setting it reports null, and equals treats that null as different from
   * 0.
   */
  @SerializedName("isSystemRefund")
  private Integer isSystemRefund = null;

  @SerializedName("isAdminRefund")
  private Integer isAdminRefund = 0;

  @SerializedName("isUserRefund")
  private Integer isUserRefund = 0;

  /**
   * Boxed Double compared in equals via Double.equals, so 0.0 and -0.0 count as unequal while two
   * NaN values count as equal.
   */
  @SerializedName("refundMoney")
  private Double refundMoney = null;

  /**
   * Boxed so an unset time stays null rather than reading as 0.
   */
  @SerializedName("refundTime")
  private Long refundTime = null;

  @SerializedName("payMarginRecordId")
  private String payMarginRecordId = null;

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

  /**
   * Same assignment as setAsrrId but returns this, so several fields can be set in one expression,
   * e.g. new MarriageActivitySignUserRefundRecord().asrrId("a").refundMoney(5.0).
   */
  public MarriageActivitySignUserRefundRecord asrrId(String asrrId) {
    this.asrrId = asrrId;
    return this;
  }

  public MarriageActivitySignUserRefundRecord isAdminRefund(Integer isAdminRefund) {
    this.isAdminRefund = isAdminRefund;
    return this;
  }

  public MarriageActivitySignUserRefundRecord isSystemRefund(Integer isSystemRefund) {
    this.isSystemRefund = isSystemRefund;
    return this;
  }

  public MarriageActivitySignUserRefundRecord isUserRefund(Integer isUserRefund) {
    this.isUserRefund = isUserRefund;
    return this;
  }

  public MarriageActivitySignUserRefundRecord optUserId(String optUserId) {
    this.optUserId = optUserId;
    return this;
  }

  public MarriageActivitySignUserRefundRecord optUserNickName(String optUserNickName) {
    this.optUserNickName = optUserNickName;
    return this;
  }

  public MarriageActivitySignUserRefundRecord optUserPhone(String optUserPhone) {
    this.optUserPhone = optUserPhone;
    return this;
  }

  public MarriageActivitySignUserRefundRecord payMarginRecordId(String payMarginRecordId) {
    this.payMarginRecordId = payMarginRecordId;
    return this;
  }

  public MarriageActivitySignUserRefundRecord refundMoney(Double refundMoney) {
    this.refundMoney = refundMoney;
    return this;
  }

  public MarriageActivitySignUserRefundRecord refundTime(Long refundTime) {
    this.refundTime = refundTime;
    return this;
  }

  /**
   * The void setters mirror the fluent methods field for field, and either form may be used.
   */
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

  public MarriageActivitySignUserRefundRecord shareMediaId(String shareMediaId) {
    this.shareMediaId = shareMediaId;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // getClass rather than instanceof, so a subclass instance never equals a base instance and
    // equals stays symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MarriageActivitySignUserRefundRecord marriageActivitySignUserRefundRecord = (MarriageActivitySignUserRefundRecord) o;
    // Objects.equals treats two nulls as equal and does not throw when a field is unset, so
    // partially filled records compare without a NullPointerException.
    return Objects.equals(this.asrrId, marriageActivitySignUserRefundRecord.asrrId) &&
        Objects.equals(this.shareMediaId, marriageActivitySignUserRefundRecord.shareMediaId) &&
        Objects.equals(this.optUserId, marriageActivitySignUserRefundRecord.optUserId) &&
        Objects.equals(this.optUserPhone, marriageActivitySignUserRefundRecord.optUserPhone) &&
        Objects.equals(this.optUserNickName, marriageActivitySignUserRefundRecord.optUserNickName) &&
        Objects.equals(this.isSystemRefund, marriageActivitySignUserRefundRecord.isSystemRefund) &&
        Objects.equals(this.isAdminRefund, marriageActivitySignUserRefundRecord.isAdminRefund) &&
        Objects.equals(this.isUserRefund, marriageActivitySignUserRefundRecord.isUserRefund) &&
        Objects.equals(this.refundMoney, marriageActivitySignUserRefundRecord.refundMoney) &&
        Objects.equals(this.refundTime, marriageActivitySignUserRefundRecord.refundTime) &&
        Objects.equals(this.payMarginRecordId, marriageActivitySignUserRefundRecord.payMarginRecordId);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal records share a hash code; changing any
    // field after using a record as a HashMap key or HashSet element changes its hash and the
    // collection can no longer find it.
    return Objects.hash(asrrId, shareMediaId, optUserId, optUserPhone, optUserNickName, isSystemRefund, isAdminRefund, isUserRefund, refundMoney, refundTime, payMarginRecordId);
  }

  @Override
  public String toString() {
    // Produces a multi-line dump with one indented "name: value" line per field, intended for logs
    // and debugging rather than parsing.
    StringBuilder sb = new StringBuilder();
    sb.append("class MarriageActivitySignUserRefundRecord {\n");
    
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

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Checked first so an unset field prints as the text null instead of throwing when toString is
    // called on it.
    if (o == null) {
      return "null";
    }
    // Indents continuation lines of a value's own multi-line output, e.g. "a\nb" becomes "a\n
    // b", so nested lines stay under the field's indentation.
    return o.toString().replace("\n", "\n    ");
  }
}
