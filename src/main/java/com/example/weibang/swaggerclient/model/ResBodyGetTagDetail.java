/*
 * Response body whose "data" member deserializes directly into a single Tag rather than a wrapper
 * object. Equality, hashing and printing are all based on that Tag.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetTagDetail implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Starts null and remains so when the response has no "data" key, so callers must check getData
   * before using it.
   */
  @SerializedName("data")
  private Tag data = null;

  public Tag getData() {
    return data;
  }

  public void setData(Tag data) {
    this.data = data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResBodyGetTagDetail.class != o.getClass()) {
      return false;
    }
    ResBodyGetTagDetail resBodyGetTagDetail = (ResBodyGetTagDetail) o;
    return Objects.equals(this.data, resBodyGetTagDetail.data);
  }

  @Override
  public int hashCode() {
    return Objects.hash(data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResBodyGetTagDetail {\n");
    // Prints the Tag's own toString with its continuation lines pushed right, or "null" if no Tag
    // is set.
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
    return o.toString().replace("\n", "\n    ");
  }

}
