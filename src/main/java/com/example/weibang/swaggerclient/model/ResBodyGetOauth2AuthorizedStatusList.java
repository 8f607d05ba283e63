/*
 * Response envelope wrapping a ResDataGetOauth2AuthorizedStatusList payload read by Gson from the
 * JSON key "data". Equality, hashing and the multi-line text form all depend on that payload
 * alone, and the class is Java-serializable with a fixed ID of 1.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetOauth2AuthorizedStatusList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Remains null when "data" is absent from the JSON, so getData callers must handle null.
   */
  @SerializedName("data")
  private ResDataGetOauth2AuthorizedStatusList data = null;

  public ResDataGetOauth2AuthorizedStatusList getData() {
    return data;
  }

  public void setData(ResDataGetOauth2AuthorizedStatusList data) {
    this.data = data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResBodyGetOauth2AuthorizedStatusList.class != o.getClass()) {
      return false;
    }
    ResBodyGetOauth2AuthorizedStatusList resBodyGetOauth2AuthorizedStatusList = (ResBodyGetOauth2AuthorizedStatusList) o;
    // Null-safe: two envelopes with no payload are equal, otherwise the payload's equals is used.
    return Objects.equals(this.data, resBodyGetOauth2AuthorizedStatusList.data);
  }

  @Override
  public int hashCode() {
    // A null payload hashes to 31; otherwise the result is 31 plus the payload's hash.
    return Objects.hash(data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResBodyGetOauth2AuthorizedStatusList {\n");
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
    // Shifts every line after the first of the payload's text four spaces right so it nests under
    // "    data: ".
    return o.toString().replace("\n", "\n    ");
  }

}
