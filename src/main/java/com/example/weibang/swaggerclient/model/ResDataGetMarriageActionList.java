/*
 * Pairs a syncTag string with a list of MarriageAction entries, mapped by Gson to and from the
 * JSON keys syncTag and actionList. syncTag starts empty and the list starts as null. The list can
 * be replaced whole, keeping the caller's reference, or grown through addActionListItem. equals,
 * hashCode and toString all read both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetMarriageActionList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Defaults to an empty string rather than null, so a reply without syncTag still yields a
   * non-null value from getSyncTag.
   */
  @SerializedName("syncTag")
  private String syncTag = "";

  @SerializedName("actionList")
  private List<MarriageAction> actionList = null;

  public ResDataGetMarriageActionList syncTag(String syncTag) {
    this.syncTag = syncTag;
    return this;
  }

  public String getSyncTag() {
    return syncTag;
  }

  public void setSyncTag(String syncTag) {
    this.syncTag = syncTag;
  }

  public ResDataGetMarriageActionList actionList(List<MarriageAction> actionList) {
    this.actionList = actionList;
    return this;
  }

  /**
   * Creates the list on the first add when it is null. An earlier list set by the caller must
   * support add.
   */
  public ResDataGetMarriageActionList addActionListItem(MarriageAction actionListItem) {
    if (this.actionList == null) {
      this.actionList = new ArrayList<MarriageAction>();
    }
    this.actionList.add(actionListItem);
    return this;
  }

  public List<MarriageAction> getActionList() {
    return actionList;
  }

  public void setActionList(List<MarriageAction> actionList) {
    this.actionList = actionList;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetMarriageActionList.class != o.getClass()) {
      return false;
    }
    ResDataGetMarriageActionList resDataGetMarriageActionList = (ResDataGetMarriageActionList) o;
    // Both fields must match, and list equality checks entries in order.
    return Objects.equals(this.syncTag, resDataGetMarriageActionList.syncTag) &&
        Objects.equals(this.actionList, resDataGetMarriageActionList.actionList);
  }

  @Override
  public int hashCode() {
    // For a fresh instance, "" and null both hash to 0, giving (1*31+0)*31+0 = 961.
    return Objects.hash(syncTag, actionList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetMarriageActionList {\n");
    
    sb.append("    syncTag: ").append(toIndentedString(syncTag)).append("\n");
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
