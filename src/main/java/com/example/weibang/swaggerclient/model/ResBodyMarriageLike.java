/*
 * Response body exposing a ResDataMarriageLike under "data". A newly constructed instance has null
 * data, prints "data: null" and hashes to 31.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyMarriageLike implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("data")
  private ResDataMarriageLike data = null;

  public ResDataMarriageLike getData() {
    return data;
  }

  public void setData(ResDataMarriageLike data) {
    this.data = data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResBodyMarriageLike.class != o.getClass()) {
      return false;
    }
    // The cast is only reached after the class check above, so it cannot fail.
    ResBodyMarriageLike resBodyMarriageLike = (ResBodyMarriageLike) o;
    return Objects.equals(this.data, resBodyMarriageLike.data);
  }

  @Override
  public int hashCode() {
    return Objects.hash(data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResBodyMarriageLike {\n");
    // The nested toString output follows "data: " on the same line, with its remaining lines
    // indented to sit inside this block.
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
