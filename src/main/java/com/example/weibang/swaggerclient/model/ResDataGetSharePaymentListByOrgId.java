/*
 * Wraps the payment list of one organization, read from JSON. The single list drives equals,
 * hashCode and toString together, so all three change in step if a field is ever added.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 组织的缴费列表
 */
public class ResDataGetSharePaymentListByOrgId implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Left null when "paymentList" is missing from the JSON; toString then prints the word null
   * instead of throwing.
   */
  @SerializedName("paymentList")
  private List<SharePayment> paymentList = null;

  public List<SharePayment> getPaymentList() {
    return paymentList;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact same class, which keeps equals symmetric between this type and any
    // subclass.
    if (o == null || ResDataGetSharePaymentListByOrgId.class != o.getClass()) {
      return false;
    }
    ResDataGetSharePaymentListByOrgId resDataGetSharePaymentListByOrgId = (ResDataGetSharePaymentListByOrgId) o;
    return Objects.equals(this.paymentList, resDataGetSharePaymentListByOrgId.paymentList);
  }

  @Override
  public int hashCode() {
    // Hashes the same single field that equals compares, so equal instances always get the same
    // hash code.
    return Objects.hash(paymentList);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetSharePaymentListByOrgId {\n");
    sb.append("    paymentList: ").append(toIndentedString(paymentList)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Shifts nested lines right by four spaces so a multi-line list text stays inside the braces
    // of this class.
    return o.toString().replace("\n", "\n    ");
  }

}
