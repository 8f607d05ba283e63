/*
 * Holds one collected image's id, name and url, which Gson reads from the JSON keys named in the
 * SerializedName annotations. name and url have fluent setters for chaining, and url also has a
 * plain setter. imageId is set only by deserialization. equals, hashCode and toString all use the
 * three fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 收藏的表情图片
 */
public class CollectImage implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("imageId")
  private String imageId = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("url")
  private String url = null;

  public String getImageId() {
    return imageId;
  }

  public CollectImage name(String name) {
    this.name = name;
    return this;
  }

  public String getName() {
    return name;
  }

  /**
   * This has the same effect as setUrl but returns this, so calls can be chained, as in new
   * CollectImage().name("x").url("y").
   */
  public CollectImage url(String url) {
    this.url = url;
    return this;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || CollectImage.class != o.getClass()) {
      return false;
    }
    CollectImage collectImage = (CollectImage) o;
    // All three fields must match, and two nulls count as equal.
    return Objects.equals(this.imageId, collectImage.imageId) &&
        Objects.equals(this.name, collectImage.name) &&
        Objects.equals(this.url, collectImage.url);
  }

  @Override
  public int hashCode() {
    return Objects.hash(imageId, name, url);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CollectImage {\n");
    sb.append("    imageId: ").append(toIndentedString(imageId)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    url: ").append(toIndentedString(url)).append("\n");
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
    // Continuation lines get four spaces, so multi-line values stay indented under their label in
    // toString.
    return o.toString().replace("\n", "\n    ");
  }

}
