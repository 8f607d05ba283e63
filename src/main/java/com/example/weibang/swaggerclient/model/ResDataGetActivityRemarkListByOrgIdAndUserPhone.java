/*
 * Wraps one list of OrgUserActivityInfo entries that Gson reads from the JSON key remarkList. The
 * list starts as null. remarkList(...) and setRemarkList store the caller's list reference as
 * given, while addRemarkListItem creates an ArrayList on first use and appends to it. equals,
 * hashCode and toString defer to the list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetActivityRemarkListByOrgIdAndUserPhone implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("remarkList")
  private List<OrgUserActivityInfo> remarkList = null;

  public ResDataGetActivityRemarkListByOrgIdAndUserPhone remarkList(List<OrgUserActivityInfo> remarkList) {
    this.remarkList = remarkList;
    return this;
  }

  /**
   * Creating the list lazily lets items be added while the field is still null. If a list was set
   * earlier, the item goes into that same list, so that list must accept add.
   */
  public ResDataGetActivityRemarkListByOrgIdAndUserPhone addRemarkListItem(OrgUserActivityInfo remarkListItem) {
    if (this.remarkList == null) {
      this.remarkList = new ArrayList<OrgUserActivityInfo>();
    }
    this.remarkList.add(remarkListItem);
    return this;
  }

  public List<OrgUserActivityInfo> getRemarkList() {
    // Returns the stored reference itself, so changes made to the returned list also change this
    // object's equals and hashCode results.
    return remarkList;
  }

  public void setRemarkList(List<OrgUserActivityInfo> remarkList) {
    this.remarkList = remarkList;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetActivityRemarkListByOrgIdAndUserPhone.class != o.getClass()) {
      return false;
    }
    ResDataGetActivityRemarkListByOrgIdAndUserPhone resDataGetActivityRemarkListByOrgIdAndUserPhone = (ResDataGetActivityRemarkListByOrgIdAndUserPhone) o;
    // List equality checks elements one by one in order, so the same entries in a different order
    // are not equal. Two null lists are equal.
    return Objects.equals(this.remarkList, resDataGetActivityRemarkListByOrgIdAndUserPhone.remarkList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(remarkList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetActivityRemarkListByOrgIdAndUserPhone {\n");
    
    sb.append("    remarkList: ").append(toIndentedString(remarkList)).append("\n");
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
