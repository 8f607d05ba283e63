/*
 * Describes one sub-action for creating a share: a name, an action type string and a nested
 * UrlDetail. Gson fills all three from JSON, and the name can also be set afterwards through a
 * chainable method that returns the same instance. equals, hashCode and toString cover all three
 * fields, and urlDetail is compared and printed through its own methods.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 创建分享的子动作
 */
public class ResDataListGetCreateShareActionList implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("name")
  private String name = null;

  @SerializedName("actionType")
  private String actionType = null;

  /**
   * Null when the JSON has no "urlDetail"; equals then matches only another instance whose detail
   * is also missing.
   */
  @SerializedName("urlDetail")
  private UrlDetail urlDetail = null;

  /**
   * Returns this so calls can be chained, as in new
   * ResDataListGetCreateShareActionList().name("a"); because name is part of hashCode, renaming an
   * instance that is already stored in a hash set moves it to a different hash bucket.
   */
  public ResDataListGetCreateShareActionList name(String name) {
    this.name = name;
    return this;
  }

  public String getName() {
    return name;
  }

  public String getActionType() {
    return actionType;
  }

  public UrlDetail getUrlDetail() {
    return urlDetail;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataListGetCreateShareActionList.class != o.getClass()) {
      return false;
    }
    ResDataListGetCreateShareActionList resDataListGetCreateShareActionList = (ResDataListGetCreateShareActionList) o;
    // All three fields must match; actionType is compared as plain text, so it is case-sensitive.
    return Objects.equals(this.name, resDataListGetCreateShareActionList.name) &&
        Objects.equals(this.actionType, resDataListGetCreateShareActionList.actionType) &&
        Objects.equals(this.urlDetail, resDataListGetCreateShareActionList.urlDetail);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, actionType, urlDetail);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataListGetCreateShareActionList {\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    actionType: ").append(toIndentedString(actionType)).append("\n");
    // A multi-line UrlDetail text such as "x\ny" is printed as "x\n    y" so it nests under this
    // label.
    sb.append("    urlDetail: ").append(toIndentedString(urlDetail)).append("\n");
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
