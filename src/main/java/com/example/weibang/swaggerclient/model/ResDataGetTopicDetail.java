/*
 * Wraps a single nested TopicDetail read from the "topicDetail" JSON key. equals, hashCode and
 * toString each hand off to the matching methods of that nested object.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 话题详情
 */
public class ResDataGetTopicDetail implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Remains null when the response has no topic detail.
   */
  @SerializedName("topicDetail")
  private TopicDetail topicDetail = null;

  public TopicDetail getTopicDetail() {
    return topicDetail;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetTopicDetail.class != o.getClass()) {
      return false;
    }
    ResDataGetTopicDetail resDataGetTopicDetail = (ResDataGetTopicDetail) o;
    // Objects.equals treats two null details as equal and calls TopicDetail's own equals
    // otherwise.
    return Objects.equals(this.topicDetail, resDataGetTopicDetail.topicDetail);
  }

  @Override
  public int hashCode() {
    return Objects.hash(topicDetail);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetTopicDetail {\n");
    // The nested object's text may run over several lines; the helper indents those lines so they
    // stay under this label.
    sb.append("    topicDetail: ").append(toIndentedString(topicDetail)).append("\n");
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
    // Returns "null" for a missing detail, so printing an empty response never throws.
    return o.toString().replace("\n", "\n    ");
  }

}
