/*
 * Payload read from the "data" member of a ResBodyGetOrgTags response, holding the "tags" array as
 * a List of Tag. The getter exposes that list, and the list alone decides equality, hashing and
 * printing.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 标签列表
 */
public class ResDataGetOrgTags implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("tags")
  private List<Tag> tags = null;

  /**
   * Returns the stored list itself, or null when no tags were mapped.
   */
  public List<Tag> getTags() {
    return tags;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetOrgTags.class != o.getClass()) {
      return false;
    }
    ResDataGetOrgTags resDataGetOrgTags = (ResDataGetOrgTags) o;
    // Two payloads are equal only when their tag lists match element by element in the same order.
    return Objects.equals(this.tags, resDataGetOrgTags.tags);
  }

  @Override
  public int hashCode() {
    return Objects.hash(tags);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetOrgTags {\n");
    sb.append("    tags: ").append(toIndentedString(tags)).append("\n");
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
