/*
 * Carries the numeric error code from a JSON error response. The code defaults to 0 when the key
 * is absent, and equality and hashing use only that code.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 错误信息
 */
public class ResError implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Because Gson creates the object through its no-argument constructor, a missing "code" key
   * reads as 0 and not as null.
   */
  @SerializedName("code")
  private Integer code = 0;

  public Integer getCode() {
    return code;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResError.class != o.getClass()) {
      return false;
    }
    ResError resError = (ResError) o;
    // Objects.equals compares Integer values, not references, so equal codes outside the small
    // cached range still match.
    return Objects.equals(this.code, resError.code);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResError {\n");
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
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
    // A code prints as plain digits; the newline replacement only matters for values whose text
    // spans several lines.
    return o.toString().replace("\n", "\n    ");
  }

}
