/*
 * Response body that carries only an "error" member of type ResError. It has a getter plus a
 * chaining setter, and its equality, hash and printed form depend solely on that error.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodySendOrgShareMediaNotice implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("error")
  private ResError error = null;

  /**
   * Assigns the error and returns this same instance so calls can be chained; for example, new
   * ResBodySendOrgShareMediaNotice().error(e).getError() yields e.
   */
  public ResBodySendOrgShareMediaNotice error(ResError error) {
    this.error = error;
    return this;
  }

  public ResError getError() {
    return error;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResBodySendOrgShareMediaNotice.class != o.getClass()) {
      return false;
    }
    ResBodySendOrgShareMediaNotice resBodySendOrgShareMediaNotice = (ResBodySendOrgShareMediaNotice) o;
    // Two bodies with no error are equal; otherwise equality is left to ResError's equals.
    return Objects.equals(this.error, resBodySendOrgShareMediaNotice.error);
  }

  @Override
  public int hashCode() {
    return Objects.hash(error);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResBodySendOrgShareMediaNotice {\n");
    sb.append("    error: ").append(toIndentedString(error)).append("\n");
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
