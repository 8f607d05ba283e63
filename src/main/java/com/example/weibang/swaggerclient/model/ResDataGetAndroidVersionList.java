/*
 * Payload carrying the "versionInfoList" array as a List of VersionInfo, with a read-only getter
 * and value semantics taken from the list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 版本介绍列表
 */
public class ResDataGetAndroidVersionList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Null means the key was absent or the field was never filled. An empty JSON array gives an
   * empty list instead, and the two compare unequal.
   */
  @SerializedName("versionInfoList")
  private List<VersionInfo> versionInfoList = null;

  public List<VersionInfo> getVersionInfoList() {
    return versionInfoList;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetAndroidVersionList.class != o.getClass()) {
      return false;
    }
    ResDataGetAndroidVersionList resDataGetAndroidVersionList = (ResDataGetAndroidVersionList) o;
    return Objects.equals(this.versionInfoList, resDataGetAndroidVersionList.versionInfoList);
  }

  @Override
  public int hashCode() {
    // Objects.hash wraps the list's own hash, so a null list gives 31 and an empty list gives
    // 31*1+1, which is 32.
    return Objects.hash(versionInfoList);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetAndroidVersionList {\n");
    sb.append("    versionInfoList: ").append(toIndentedString(versionInfoList)).append("\n");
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
