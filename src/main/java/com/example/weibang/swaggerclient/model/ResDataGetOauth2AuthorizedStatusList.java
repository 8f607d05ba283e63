/*
 * Payload mapping the JSON array "appAuthorizeList" onto a List of AppAuthorizeDetail. Callers can
 * only read it through the getter, and the object compares, hashes and prints by that list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 已授权应用列表
 */
public class ResDataGetOauth2AuthorizedStatusList implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("appAuthorizeList")
  private List<AppAuthorizeDetail> appAuthorizeList = null;

  /**
   * Hands out the internal list itself. If that list is mutable, entries a caller adds or removes
   * change this object's equality and hash.
   */
  public List<AppAuthorizeDetail> getAppAuthorizeList() {
    return appAuthorizeList;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetOauth2AuthorizedStatusList.class != o.getClass()) {
      return false;
    }
    ResDataGetOauth2AuthorizedStatusList resDataGetOauth2AuthorizedStatusList = (ResDataGetOauth2AuthorizedStatusList) o;
    // Equal when both lists are null, or when they hold equal AppAuthorizeDetail entries in the
    // same order.
    return Objects.equals(this.appAuthorizeList, resDataGetOauth2AuthorizedStatusList.appAuthorizeList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(appAuthorizeList);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetOauth2AuthorizedStatusList {\n");
    sb.append("    appAuthorizeList: ").append(toIndentedString(appAuthorizeList)).append("\n");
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
