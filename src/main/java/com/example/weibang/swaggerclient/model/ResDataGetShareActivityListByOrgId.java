/*
 * Holds the list of share activities for one organization, as read from a JSON response through
 * the Gson field mapping. That one list decides equals, hashCode and toString, so two instances
 * match only when their lists hold equal elements in the same order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 组织的活动列表
 */
public class ResDataGetShareActivityListByOrgId implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Stays null when the response has no "activityList" key, so callers must check for null before
   * they iterate.
   */
  @SerializedName("activityList")
  private List<ShareActivity> activityList = null;

  public List<ShareActivity> getActivityList() {
    return activityList;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact classes instead of using instanceof, so an instance of a subclass never
    // equals this type.
    if (o == null || ResDataGetShareActivityListByOrgId.class != o.getClass()) {
      return false;
    }
    ResDataGetShareActivityListByOrgId resDataGetShareActivityListByOrgId = (ResDataGetShareActivityListByOrgId) o;
    return Objects.equals(this.activityList, resDataGetShareActivityListByOrgId.activityList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(activityList);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetShareActivityListByOrgId {\n");
    sb.append("    activityList: ").append(toIndentedString(activityList)).append("\n");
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
    // Indents every line after the first, so an element whose text is "a\nb" prints as "a\n    b"
    // under the field label.
    return o.toString().replace("\n", "\n    ");
  }

}
