/*
 * Carries one page of tag comments from a JSON response: a flag for whether more pages follow, a
 * total count and the list of comments itself. All three fields take part in equals, hashCode and
 * toString, so two pages differ if any one of them differs.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 标签评论列表
 */
public class ResDataGetTagComments implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Starts at 0, and Gson builds this class through its no-argument constructor, so a response
   * without the key reads as 0 and not as null.
   */
  @SerializedName("hasMore")
  private Integer hasMore = 0;

  /**
   * Also starts at 0 when the key is absent; it is a separate value from the size of the comments
   * list and is not checked against it.
   */
  @SerializedName("allCount")
  private Integer allCount = 0;

  /**
   * Unlike the two counters, this stays null when the key is absent.
   */
  @SerializedName("comments")
  private List<TagComment> comments = null;

  public Integer getHasMore() {
    return hasMore;
  }

  public Integer getAllCount() {
    return allCount;
  }

  public List<TagComment> getComments() {
    return comments;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetTagComments.class != o.getClass()) {
      return false;
    }
    ResDataGetTagComments resDataGetTagComments = (ResDataGetTagComments) o;
    // Checks the fields in order and stops at the first one that differs.
    return Objects.equals(this.hasMore, resDataGetTagComments.hasMore) &&
        Objects.equals(this.allCount, resDataGetTagComments.allCount) &&
        Objects.equals(this.comments, resDataGetTagComments.comments);
  }

  @Override
  public int hashCode() {
    return Objects.hash(hasMore, allCount, comments);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetTagComments {\n");
    sb.append("    hasMore: ").append(toIndentedString(hasMore)).append("\n");
    sb.append("    allCount: ").append(toIndentedString(allCount)).append("\n");
    sb.append("    comments: ").append(toIndentedString(comments)).append("\n");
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
