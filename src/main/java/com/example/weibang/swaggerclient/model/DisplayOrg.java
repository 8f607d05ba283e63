/*
 * Carries no fields, so it marks only its type: every instance compares equal, hashes the same and
 * prints the same two-line text, and it can be written with Java serialization.
 */
package com.example.weibang.swaggerclient.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * 展示用的组织信息
 */
public class DisplayOrg implements Serializable {
  private static final long serialVersionUID = 1L;

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison rather than instanceof, so null, other types and subclass instances
    // are all rejected here.
    if (o == null || DisplayOrg.class != o.getClass()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Objects.hash with no arguments hashes an empty array, giving 1 for every instance, which
    // matches equals treating all instances as equal.
    return Objects.hash();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DisplayOrg {\n");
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
