/*
 * Wraps one Gson-mapped list of EditMarriageUserAttribute items read from the JSON key
 * "attributes". Equality, hashing and the text form all derive from that list alone.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 可编辑的婚恋资料分类
 */
public class EditMarriageUserInfoCategory implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Stays null when the JSON has no "attributes" key, so callers of getAttributes must handle null
   * as well as an empty list.
   */
  @SerializedName("attributes")
  private List<EditMarriageUserAttribute> attributes = null;

  public List<EditMarriageUserAttribute> getAttributes() {
    return attributes;
  }

  public void setAttributes(List<EditMarriageUserAttribute> attributes) {
    // Stores the caller's list reference as it is, so later changes to that list show through this
    // object.
    this.attributes = attributes;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || EditMarriageUserInfoCategory.class != o.getClass()) {
      return false;
    }
    EditMarriageUserInfoCategory editMarriageUserInfoCategory = (EditMarriageUserInfoCategory) o;
    // Delegates to List equality, which compares elements pairwise in order; two categories whose
    // lists are both null are equal.
    return Objects.equals(this.attributes, editMarriageUserInfoCategory.attributes);
  }

  @Override
  public int hashCode() {
    // A null list gives 31 here (31*1 + 0).
    return Objects.hash(attributes);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EditMarriageUserInfoCategory {\n");
    sb.append("    attributes: ").append(toIndentedString(attributes)).append("\n");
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
    // Each line after the first of a nested value is shifted four spaces, so a multi-line list
    // entry lines up under the "    attributes: " label; null prints as the word null.
    return o.toString().replace("\n", "\n    ");
  }

}
