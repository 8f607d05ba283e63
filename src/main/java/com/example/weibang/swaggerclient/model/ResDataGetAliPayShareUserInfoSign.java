/*
 * Payload holding a single signature string read from the JSON key "signStr". Callers can only
 * read it, and equality, hashing and printing all use that string.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 支付宝授权签名
 */
public class ResDataGetAliPayShareUserInfoSign implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * No setter exists, so the value stays null unless a field-level mapper such as Gson populates
   * it from the response.
   */
  @SerializedName("signStr")
  private String signStr = null;

  public String getSignStr() {
    return signStr;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetAliPayShareUserInfoSign.class != o.getClass()) {
      return false;
    }
    ResDataGetAliPayShareUserInfoSign resDataGetAliPayShareUserInfoSign = (ResDataGetAliPayShareUserInfoSign) o;
    return Objects.equals(this.signStr, resDataGetAliPayShareUserInfoSign.signStr);
  }

  @Override
  public int hashCode() {
    return Objects.hash(signStr);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetAliPayShareUserInfoSign {\n");
    // toString prints the signature string in full, so any text dump of this object contains the
    // whole value.
    sb.append("    signStr: ").append(toIndentedString(signStr)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }

}
