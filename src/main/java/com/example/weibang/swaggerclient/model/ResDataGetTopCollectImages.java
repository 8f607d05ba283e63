/*
 * Holds the list of collected images read from a JSON response. Equality, hashing and the text
 * form all use only that list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 收藏的表情图片列表
 */
public class ResDataGetTopCollectImages implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Null until Gson finds an "images" key, so an empty response gives null and not an empty list.
   */
  @SerializedName("images")
  private List<CollectImage> images = null;

  public List<CollectImage> getImages() {
    return images;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // An exact class match is required, so instances of subclasses are never treated as equal.
    if (o == null || ResDataGetTopCollectImages.class != o.getClass()) {
      return false;
    }
    ResDataGetTopCollectImages resDataGetTopCollectImages = (ResDataGetTopCollectImages) o;
    return Objects.equals(this.images, resDataGetTopCollectImages.images);
  }

  @Override
  public int hashCode() {
    // Uses the list's own hash, which depends on the order of its elements as well as their
    // values.
    return Objects.hash(images);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetTopCollectImages {\n");
    sb.append("    images: ").append(toIndentedString(images)).append("\n");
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
    // A null image list prints as the text null, and other values get four spaces after each line
    // break.
    return o.toString().replace("\n", "\n    ");
  }

}
