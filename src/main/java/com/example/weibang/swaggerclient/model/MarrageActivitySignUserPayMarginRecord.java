/*
 * Carries one margin payment record (an id, a share media id, the operating user's id, phone and
 * nickname, a Double amount, a Long time, an order id and an Integer refund flag) as fields Gson
 * maps to JSON keys through @SerializedName. Each property has a getter, a void setter and a
 * same-named setter that returns this, so calls can be chained. equals and hashCode compare all
 * nine fields with Objects.equals and Objects.hash, and toString prints one field per line through
 * toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * Gson model of one margin payment record. Every field starts as null, so callers must null-check
 * them, including the boxed numbers before unboxing.
 */
public class MarrageActivitySignUserPayMarginRecord implements Serializable {
  /**
   * Java serialization checks this value on reading, so changing it stops earlier serialized
   * records from loading.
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

  @SerializedName("payMoney")
  private Double payMoney = null;

  @SerializedName("payTime")
  private Long payTime = null;

  @SerializedName("payOrderId")
  private String payOrderId = null;

  @SerializedName("isRefund")
  private Integer isRefund = null;


   /**
   * 活动报名支付保证金记录ID
   * @return aspmrId
  **/
  public String getAspmrId() {
    return aspmrId;
  }

  public void setAspmrId(String aspmrId) {
    this.aspmrId = aspmrId;
  }

  public MarrageActivitySignUserPayMarginRecord aspmrId(String aspmrId) {
    this.aspmrId = aspmrId;
    return this;
  }

   /**
   * Get shareMediaId
   * @return shareMediaId
  **/
  public String getShareMediaId() {
    return shareMediaId;
  }

  public void setShareMediaId(String shareMediaId) {
    this.shareMediaId = shareMediaId;
  }

  public MarrageActivitySignUserPayMarginRecord shareMediaId(String shareMediaId) {
    this.shareMediaId = shareMediaId;
    return this;
  }

   /**
   * 支付人ID
   * @return optUserId
  **/
  public String getOptUserId() {
    return optUserId;
  }

  public void setOptUserId(String optUserId) {
    this.optUserId = optUserId;
  }

  public MarrageActivitySignUserPayMarginRecord optUserId(String optUserId) {
    this.optUserId = optUserId;
    return this;
  }

   /**
   * 支付人手机号码
   * @return optUserPhone
  **/
  public String getOptUserPhone() {
    return optUserPhone;
  }

  public void setOptUserPhone(String optUserPhone) {
    this.optUserPhone = optUserPhone;
  }

  public MarrageActivitySignUserPayMarginRecord optUserPhone(String optUserPhone) {
    this.optUserPhone = optUserPhone;
    return this;
  }

   /**
   * 支付人昵称
   * @return optUserNickName
  **/
  public String getOptUserNickName() {
    return optUserNickName;
  }

  public void setOptUserNickName(String optUserNickName) {
    this.optUserNickName = optUserNickName;
  }

  public MarrageActivitySignUserPayMarginRecord optUserNickName(String optUserNickName) {
    this.optUserNickName = optUserNickName;
    return this;
  }

   /**
   * 支付金额（保证金）
   * @return payMoney
  **/
  public Double getPayMoney() {
    return payMoney;
  }

  public void setPayMoney(Double payMoney) {
    this.payMoney = payMoney;
  }

  /**
   * Chaining form: assigns the amount and returns this, e.g. record.payMoney(50.0).isRefund(0).
   */
  public MarrageActivitySignUserPayMarginRecord payMoney(Double payMoney) {
    this.payMoney = payMoney;
    return this;
  }

   /**
   * 支付时间
   * @return payTime
  **/
  public Long getPayTime() {
    return payTime;
  }

  public void setPayTime(Long payTime) {
    this.payTime = payTime;
  }

  public MarrageActivitySignUserPayMarginRecord payTime(Long payTime) {
    this.payTime = payTime;
    return this;
  }

   /**
   * 支付订单ID
   * @return payOrderId
  **/
  public String getPayOrderId() {
    return payOrderId;
  }

  public void setPayOrderId(String payOrderId) {
    this.payOrderId = payOrderId;
  }

  public MarrageActivitySignUserPayMarginRecord payOrderId(String payOrderId) {
    this.payOrderId = payOrderId;
    return this;
  }

   /**
   * 是否退还保证金
   * @return isRefund
  **/
  public Integer getIsRefund() {
    return isRefund;
  }

  public void setIsRefund(Integer isRefund) {
    this.isRefund = isRefund;
  }

  public MarrageActivitySignUserPayMarginRecord isRefund(Integer isRefund) {
    this.isRefund = isRefund;
    return this;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison keeps subclasses unequal, so equals stays symmetric.
    if (o == null || MarrageActivitySignUserPayMarginRecord.class != o.getClass()) {
      return false;
    }
    MarrageActivitySignUserPayMarginRecord marrageActivitySignUserPayMarginRecord = (MarrageActivitySignUserPayMarginRecord) o;
    // Objects.equals treats two nulls as equal, so two freshly created records compare equal until
    // a field is set on one of them.
    return Objects.equals(this.aspmrId, marrageActivitySignUserPayMarginRecord.aspmrId) &&
        Objects.equals(this.shareMediaId, marrageActivitySignUserPayMarginRecord.shareMediaId) &&
        Objects.equals(this.optUserId, marrageActivitySignUserPayMarginRecord.optUserId) &&
        Objects.equals(this.optUserPhone, marrageActivitySignUserPayMarginRecord.optUserPhone) &&
        Objects.equals(this.optUserNickName, marrageActivitySignUserPayMarginRecord.optUserNickName) &&
        Objects.equals(this.payMoney, marrageActivitySignUserPayMarginRecord.payMoney) &&
        Objects.equals(this.payTime, marrageActivitySignUserPayMarginRecord.payTime) &&
        Objects.equals(this.payOrderId, marrageActivitySignUserPayMarginRecord.payOrderId) &&
        Objects.equals(this.isRefund, marrageActivitySignUserPayMarginRecord.isRefund);
  }

  @Override
  public int hashCode() {
    // Uses the same nine fields as equals, so equal records hash alike; mutating a record stored
    // in a hash-based collection changes its hash and breaks lookup.
    return Objects.hash(aspmrId, shareMediaId, optUserId, optUserPhone, optUserNickName, payMoney, payTime, payOrderId, isRefund);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MarrageActivitySignUserPayMarginRecord {\n");
    
    sb.append("    aspmrId: ").append(toIndentedString(aspmrId)).append("\n");
    sb.append("    shareMediaId: ").append(toIndentedString(shareMediaId)).append("\n");
    sb.append("    optUserId: ").append(toIndentedString(optUserId)).append("\n");
    sb.append("    optUserPhone: ").append(toIndentedString(optUserPhone)).append("\n");
    sb.append("    optUserNickName: ").append(toIndentedString(optUserNickName)).append("\n");
    // The Double prints through Double.toString, e.g. 50.0 prints as "50.0" and 10000000.0 as
    // "1.0E7".
    sb.append("    payMoney: ").append(toIndentedString(payMoney)).append("\n");
    sb.append("    payTime: ").append(toIndentedString(payTime)).append("\n");
    sb.append("    payOrderId: ").append(toIndentedString(payOrderId)).append("\n");
    sb.append("    isRefund: ").append(toIndentedString(isRefund)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null fields print as the text "null" instead of causing a NullPointerException.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
