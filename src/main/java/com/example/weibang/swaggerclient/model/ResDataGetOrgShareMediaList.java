/*
 * Payload mapping "shareMediaList" onto a List of ShareMediaInfo, with a getter only. The list
 * drives equality, hashing and the text dump.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 组织分享媒体列表
 */
public class ResDataGetOrgShareMediaList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Stays null when the response leaves out the key. That differs from an empty list both in
   * equals and in the hash (31 versus 32).
   */
  @SerializedName("shareMediaList")
  private List<ShareMediaInfo> shareMediaList = null;

  public List<ShareMediaInfo> getShareMediaList() {
    return shareMediaList;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetOrgShareMediaList.class != o.getClass()) {
      return false;
    }
    ResDataGetOrgShareMediaList resDataGetOrgShareMediaList = (ResDataGetOrgShareMediaList) o;
    return Objects.equals(this.shareMediaList, resDataGetOrgShareMediaList.shareMediaList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(shareMediaList);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetOrgShareMediaList {\n");
    // Printing the list uses each element's own toString, so nested model objects appear as
    // indented blocks under shareMediaList.
    sb.append("    shareMediaList: ").append(toIndentedString(shareMediaList)).append("\n");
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
