/*
 * Wraps one list of CreateOrgNoticeItem values that Gson maps to and from the JSON key actionList.
 * The list starts as null. It can be replaced whole through actionList(...) or setActionList,
 * which keep the caller's reference, or grown one item at a time through addActionListItem.
 * equals, hashCode and toString defer to the list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetCreateOrgNoticeList implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("actionList")
  private List<CreateOrgNoticeItem> actionList = null;

  public ResDataGetCreateOrgNoticeList actionList(List<CreateOrgNoticeItem> actionList) {
    this.actionList = actionList;
    return this;
  }

  /**
   * When the field is null, a new ArrayList is created first. Otherwise the item is appended to
   * whatever list is already stored.
   */
  public ResDataGetCreateOrgNoticeList addActionListItem(CreateOrgNoticeItem actionListItem) {
    if (this.actionList == null) {
      this.actionList = new ArrayList<CreateOrgNoticeItem>();
    }
    this.actionList.add(actionListItem);
    return this;
  }

  public List<CreateOrgNoticeItem> getActionList() {
    return actionList;
  }

  public void setActionList(List<CreateOrgNoticeItem> actionList) {
    this.actionList = actionList;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison means no subclass instance is equal to this one.
    if (o == null || ResDataGetCreateOrgNoticeList.class != o.getClass()) {
      return false;
    }
    ResDataGetCreateOrgNoticeList resDataGetCreateOrgNoticeList = (ResDataGetCreateOrgNoticeList) o;
    return Objects.equals(this.actionList, resDataGetCreateOrgNoticeList.actionList);
  }

  @Override
  public int hashCode() {
    // Objects.hash with one argument gives 31 plus the list's hash, so a null list hashes to 31
    // and an empty list to 32.
    return Objects.hash(actionList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetCreateOrgNoticeList {\n");
    
    sb.append("    actionList: ").append(toIndentedString(actionList)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
