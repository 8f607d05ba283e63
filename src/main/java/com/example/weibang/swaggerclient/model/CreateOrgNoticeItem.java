/*
 * Holds a name, an icon and an action string, which Gson fills from the JSON keys named in the
 * SerializedName annotations. name and icon have fluent setters that return this. action is set
 * only by deserialization and read through getAction. equals, hashCode and toString cover all
 * three fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 可创建的组织公告类型
 */
public class CreateOrgNoticeItem implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("name")
  private String name = null;

  @SerializedName("icon")
  private String icon = null;

  /**
   * 点击行为
   */
  @SerializedName("action")
  private String action = null;

  public CreateOrgNoticeItem name(String name) {
    this.name = name;
    return this;
  }

  public String getName() {
    return name;
  }

  public CreateOrgNoticeItem icon(String icon) {
    this.icon = icon;
    return this;
  }

  public String getIcon() {
    return icon;
  }

  /**
   * 点击行为
   * @return action
   */
  public String getAction() {
    return action;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || CreateOrgNoticeItem.class != o.getClass()) {
      return false;
    }
    CreateOrgNoticeItem createOrgNoticeItem = (CreateOrgNoticeItem) o;
    // All three fields must match for equality, and two nulls count as equal.
    return Objects.equals(this.name, createOrgNoticeItem.name) &&
        Objects.equals(this.icon, createOrgNoticeItem.icon) &&
        Objects.equals(this.action, createOrgNoticeItem.action);
  }

  @Override
  public int hashCode() {
    // This hashes the same three fields that equals compares, so equal objects get equal hash
    // codes.
    return Objects.hash(name, icon, action);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CreateOrgNoticeItem {\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    icon: ").append(toIndentedString(icon)).append("\n");
    sb.append("    action: ").append(toIndentedString(action)).append("\n");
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
    // Continuation lines get four spaces, so a multi-line action stays indented under its label in
    // toString.
    return o.toString().replace("\n", "\n    ");
  }

}
