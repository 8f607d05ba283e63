/*
 * Wraps one list of ShareMediaInfo entries that Gson maps to and from the JSON key actionList. The
 * list starts as null and can be replaced whole, keeping the caller's reference, or grown one item
 * at a time. equals, hashCode and toString defer to that list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetMarriageActionList1 implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("actionList")
  private List<ShareMediaInfo> actionList = null;

  public ResDataGetMarriageActionList1 actionList(List<ShareMediaInfo> actionList) {
    this.actionList = actionList;
    return this;
  }

  /**
   * Creates an ArrayList on the first add when the field is null. Otherwise it appends to the
   * stored list.
   */
  public ResDataGetMarriageActionList1 addActionListItem(ShareMediaInfo actionListItem) {
    if (this.actionList == null) {
      this.actionList = new ArrayList<ShareMediaInfo>();
    }
    this.actionList.add(actionListItem);
    return this;
  }

  public List<ShareMediaInfo> getActionList() {
    return actionList;
  }

  public void setActionList(List<ShareMediaInfo> actionList) {
    this.actionList = actionList;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison means this class is never equal to ResDataGetMarriageActionList or to
    // any subclass, even though they share the actionList key.
    if (o == null || ResDataGetMarriageActionList1.class != o.getClass()) {
      return false;
    }
    ResDataGetMarriageActionList1 resDataGetMarriageActionList1 = (ResDataGetMarriageActionList1) o;
    return Objects.equals(this.actionList, resDataGetMarriageActionList1.actionList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(actionList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetMarriageActionList1 {\n");
    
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
    // Lines after the first in a nested value's text gain four spaces, so multi-line list elements
    // print one level deeper.
    return o.toString().replace("\n", "\n    ");
  }
}
