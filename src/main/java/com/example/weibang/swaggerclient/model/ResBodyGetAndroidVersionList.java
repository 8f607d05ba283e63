/*
 * Response envelope carrying one ResDataGetAndroidVersionList payload from the JSON key "data",
 * mapped by Gson. Equality, hashing and the text form all delegate to that payload, and the class
 * serializes with a fixed ID of 1.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetAndroidVersionList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Remains null if the JSON omits "data", so getData can return null.
   */
  @SerializedName("data")
  private ResDataGetAndroidVersionList data = null;

  public ResDataGetAndroidVersionList getData() {
    return data;
  }

  public void setData(ResDataGetAndroidVersionList data) {
    this.data = data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResBodyGetAndroidVersionList.class != o.getClass()) {
      return false;
    }
    ResBodyGetAndroidVersionList resBodyGetAndroidVersionList = (ResBodyGetAndroidVersionList) o;
    // Null-safe comparison: envelopes with no payload are equal, otherwise the payload's equals
    // decides.
    return Objects.equals(this.data, resBodyGetAndroidVersionList.data);
  }

  @Override
  public int hashCode() {
    // One-element hash: 31 when data is null, otherwise 31 plus data's hash.
    return Objects.hash(data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResBodyGetAndroidVersionList {\n");
    sb.append("    data: ").append(toIndentedString(data)).append("\n");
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
    // Continuation lines of the payload's text get four extra spaces so they nest under the data
    // label.
    return o.toString().replace("\n", "\n    ");
  }

}
