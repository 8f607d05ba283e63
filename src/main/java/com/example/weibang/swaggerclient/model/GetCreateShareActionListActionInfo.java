/*
 * Gson-mapped menu entry holding a title string and a list of ResDataListGetCreateShareActionList
 * items. menuTitle has no setter in this class, so it is filled when Gson reads "menuTitle"; the
 * list can also be set through the chaining method list. Both fields take part in equality,
 * hashing and the text form.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 创建分享的动作菜单
 */
public class GetCreateShareActionListActionInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * With no setter here, this value is set from the "menuTitle" JSON key during deserialization.
   */
  @SerializedName("menuTitle")
  private String menuTitle = null;

  @SerializedName("list")
  private List<ResDataListGetCreateShareActionList> list = null;

  public String getMenuTitle() {
    return menuTitle;
  }

  /**
   * Fluent setter: stores the given list reference and returns this, so calls chain, e.g. new
   * GetCreateShareActionListActionInfo().list(items).
   */
  public GetCreateShareActionListActionInfo list(List<ResDataListGetCreateShareActionList> list) {
    this.list = list;
    return this;
  }

  public List<ResDataListGetCreateShareActionList> getList() {
    return list;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || GetCreateShareActionListActionInfo.class != o.getClass()) {
      return false;
    }
    GetCreateShareActionListActionInfo getCreateShareActionListActionInfo = (GetCreateShareActionListActionInfo) o;
    // Both fields must match; the lists are compared element by element in order, and null equals
    // only null.
    return Objects.equals(this.menuTitle, getCreateShareActionListActionInfo.menuTitle) &&
        Objects.equals(this.list, getCreateShareActionListActionInfo.list);
  }

  @Override
  public int hashCode() {
    // With both fields null this gives 961: 31*1+0 = 31, then 31*31+0.
    return Objects.hash(menuTitle, list);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GetCreateShareActionListActionInfo {\n");
    sb.append("    menuTitle: ").append(toIndentedString(menuTitle)).append("\n");
    sb.append("    list: ").append(toIndentedString(list)).append("\n");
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
    // Replaces every newline so lines after the first of a nested value gain four spaces, e.g.
    // "a\nb" becomes "a\n    b", keeping list entries nested under "    list: ".
    return o.toString().replace("\n", "\n    ");
  }

}
