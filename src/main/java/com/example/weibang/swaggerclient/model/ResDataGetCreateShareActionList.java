/*
 * Payload mapping the JSON array "createShareActionList" onto a List of CanCreateShareMedia. The
 * getter returns that list, and equals, hashCode and toString all follow its contents.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 可创建的分享列表
 */
public class ResDataGetCreateShareActionList implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("createShareActionList")
  private List<CanCreateShareMedia> createShareActionList = null;

  /**
   * May return null when nothing was mapped, so callers that iterate the result should guard
   * against it.
   */
  public List<CanCreateShareMedia> getCreateShareActionList() {
    return createShareActionList;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetCreateShareActionList.class != o.getClass()) {
      return false;
    }
    ResDataGetCreateShareActionList resDataGetCreateShareActionList = (ResDataGetCreateShareActionList) o;
    // Order matters: two payloads listing the same entries in a different order are unequal,
    // because List equality compares position by position.
    return Objects.equals(this.createShareActionList, resDataGetCreateShareActionList.createShareActionList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(createShareActionList);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetCreateShareActionList {\n");
    // The list prints on the same line as its label, with any multi-line element output indented
    // beneath it.
    sb.append("    createShareActionList: ").append(toIndentedString(createShareActionList)).append("\n");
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
