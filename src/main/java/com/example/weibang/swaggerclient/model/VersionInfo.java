/*
 * A version-note or help entry read by Gson: a title, a publish time and a nested UrlDetail. title
 * can be set by a plain setter or by a chaining one returning this, while pt and urlDetail come
 * only from deserialization. Equality and hashing cover all three fields. Comparing urlDetail goes
 * through UrlDetail's own equals.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 版本介绍 / 使用帮助项
 */
public class VersionInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("title")
  private String title = null;

  /**
   * 发布时间
   */
  @SerializedName("pt")
  private Long pt = 0L;

  @SerializedName("urlDetail")
  private UrlDetail urlDetail = null;

  /**
   * Chaining form of setTitle: it sets the same field and returns this.
   */
  public VersionInfo title(String title) {
    this.title = title;
    return this;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * 发布时间
   * @return pt
   */
  public Long getPt() {
    return pt;
  }

  public UrlDetail getUrlDetail() {
    return urlDetail;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || VersionInfo.class != o.getClass()) {
      return false;
    }
    VersionInfo versionInfo = (VersionInfo) o;
    // Three null-tolerant comparisons; urlDetail delegates to its class's equals.
    return Objects.equals(this.title, versionInfo.title) &&
        Objects.equals(this.pt, versionInfo.pt) &&
        Objects.equals(this.urlDetail, versionInfo.urlDetail);
  }

  @Override
  public int hashCode() {
    return Objects.hash(title, pt, urlDetail);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VersionInfo {\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    pt: ").append(toIndentedString(pt)).append("\n");
    // A multi-line UrlDetail text is indented by toIndentedString so it nests under this label.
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
