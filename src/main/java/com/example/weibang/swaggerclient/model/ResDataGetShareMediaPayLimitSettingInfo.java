/*
 * Holds a settings record decoded by Gson: a string id and four Integer values, three of them read
 * from JSON keys that start with a capital letter and two from lower-camel keys. Each field has a
 * chainable method returning this, a getter and a void setter. equals, hashCode and toString each
 * use all five fields in the same order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResDataGetShareMediaPayLimitSettingInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * The JSON key is capitalised while the field is not, and the annotation supplies that exact
   * key, so renaming the Java field leaves the JSON mapping unchanged. The field starts as an
   * empty string, not null.
   */
  @SerializedName("LimitSettingId")
  private String limitSettingId = "";

  /**
   * A boxed Integer starting null, so an unset value can be told apart from 0; code that unboxes
   * the getter result into an int must check for null first, or unboxing throws
   * NullPointerException.
   */
  @SerializedName("SinglePayAmount")
  private Integer singlePayAmount = null;

  @SerializedName("ShareMediaTotalAmountNotice")
  private Integer shareMediaTotalAmountNotice = null;

  @SerializedName("autoTransferTotalAmount")
  private Integer autoTransferTotalAmount = null;

  /**
   * Although the name reads like a boolean, this is an Integer, and the matching method
   * isPause(Integer) below stores the value and returns this rather than testing anything.
   */
  @SerializedName("isPause")
  private Integer isPause = null;

  public ResDataGetShareMediaPayLimitSettingInfo limitSettingId(String limitSettingId) {
    this.limitSettingId = limitSettingId;
    return this;
  }

   /**
   * Get limitSettingId
   * @return limitSettingId
  **/
  public String getLimitSettingId() {
    return limitSettingId;
  }

  public void setLimitSettingId(String limitSettingId) {
    this.limitSettingId = limitSettingId;
  }

  public ResDataGetShareMediaPayLimitSettingInfo singlePayAmount(Integer singlePayAmount) {
    this.singlePayAmount = singlePayAmount;
    return this;
  }

   /**
   * Get singlePayAmount
   * @return singlePayAmount
  **/
  public Integer getSinglePayAmount() {
    return singlePayAmount;
  }

  public void setSinglePayAmount(Integer singlePayAmount) {
    this.singlePayAmount = singlePayAmount;
  }

  public ResDataGetShareMediaPayLimitSettingInfo shareMediaTotalAmountNotice(Integer shareMediaTotalAmountNotice) {
    this.shareMediaTotalAmountNotice = shareMediaTotalAmountNotice;
    return this;
  }

   /**
   * Get shareMediaTotalAmountNotice
   * @return shareMediaTotalAmountNotice
  **/
  public Integer getShareMediaTotalAmountNotice() {
    return shareMediaTotalAmountNotice;
  }

  public void setShareMediaTotalAmountNotice(Integer shareMediaTotalAmountNotice) {
    this.shareMediaTotalAmountNotice = shareMediaTotalAmountNotice;
  }

  public ResDataGetShareMediaPayLimitSettingInfo autoTransferTotalAmount(Integer autoTransferTotalAmount) {
    this.autoTransferTotalAmount = autoTransferTotalAmount;
    return this;
  }

   /**
   * Get autoTransferTotalAmount
   * @return autoTransferTotalAmount
  **/
  public Integer getAutoTransferTotalAmount() {
    return autoTransferTotalAmount;
  }

  public void setAutoTransferTotalAmount(Integer autoTransferTotalAmount) {
    this.autoTransferTotalAmount = autoTransferTotalAmount;
  }

  public ResDataGetShareMediaPayLimitSettingInfo isPause(Integer isPause) {
    this.isPause = isPause;
    return this;
  }

   /**
   * Get isPause
   * @return isPause
  **/
  public Integer getIsPause() {
    return isPause;
  }

  public void setIsPause(Integer isPause) {
    this.isPause = isPause;
  }


  /**
   * Compares all five fields by value; an empty limitSettingId and a null one are unequal, so a
   * fresh object and one whose id was set to null differ.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetShareMediaPayLimitSettingInfo.class != o.getClass()) {
      return false;
    }
    ResDataGetShareMediaPayLimitSettingInfo resDataGetShareMediaPayLimitSettingInfo = (ResDataGetShareMediaPayLimitSettingInfo) o;
    return Objects.equals(this.limitSettingId, resDataGetShareMediaPayLimitSettingInfo.limitSettingId) &&
        Objects.equals(this.singlePayAmount, resDataGetShareMediaPayLimitSettingInfo.singlePayAmount) &&
        Objects.equals(this.shareMediaTotalAmountNotice, resDataGetShareMediaPayLimitSettingInfo.shareMediaTotalAmountNotice) &&
        Objects.equals(this.autoTransferTotalAmount, resDataGetShareMediaPayLimitSettingInfo.autoTransferTotalAmount) &&
        Objects.equals(this.isPause, resDataGetShareMediaPayLimitSettingInfo.isPause);
  }

  @Override
  public int hashCode() {
    return Objects.hash(limitSettingId, singlePayAmount, shareMediaTotalAmountNotice, autoTransferTotalAmount, isPause);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetShareMediaPayLimitSettingInfo {\n");
    
    // On a fresh object this line prints limitSettingId: followed by nothing, because the field is
    // empty, while each Integer line prints null.
    sb.append("    limitSettingId: ").append(toIndentedString(limitSettingId)).append("\n");
    sb.append("    singlePayAmount: ").append(toIndentedString(singlePayAmount)).append("\n");
    sb.append("    shareMediaTotalAmountNotice: ").append(toIndentedString(shareMediaTotalAmountNotice)).append("\n");
    sb.append("    autoTransferTotalAmount: ").append(toIndentedString(autoTransferTotalAmount)).append("\n");
    sb.append("    isPause: ").append(toIndentedString(isPause)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Integer values print their digits unchanged because their text has no newline; only
    // multi-line values gain indentation.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
