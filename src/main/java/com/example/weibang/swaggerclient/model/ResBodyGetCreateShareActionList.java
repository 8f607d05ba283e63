/*
 * Response envelope wrapping a ResDataGetCreateShareActionList payload read from the JSON key
 * "data" by Gson. Equality, hashing and the multi-line text form all go through that one payload,
 * and the class serializes with a fixed ID of 1.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetCreateShareActionList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Stays null when "data" is absent from the response, so getData may return null.
   */
  @SerializedName("data")
  private ResDataGetCreateShareActionList data = null;

  public ResDataGetCreateShareActionList getData() {
    return data;
  }

  public void setData(ResDataGetCreateShareActionList data) {
    this.data = data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResBodyGetCreateShareActionList.class != o.getClass()) {
      return false;
    }
    ResBodyGetCreateShareActionList resBodyGetCreateShareActionList = (ResBodyGetCreateShareActionList) o;
    // Null-safe: envelopes with no data are equal to each other, otherwise the payload's equals is
    // used.
    return Objects.equals(this.data, resBodyGetCreateShareActionList.data);
  }

  @Override
  public int hashCode() {
    // Hash is 31 for a null payload, else 31 plus the payload's hash.
    return Objects.hash(data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResBodyGetCreateShareActionList {\n");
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
    // Nested payload text has each newline followed by four spaces, so its lines sit under "
    // data: ".
    return o.toString().replace("\n", "\n    ");
  }

}
