/*
 * One source entry of a Tag, read by Gson from the elements of its beFromInfos array: a type
 * number, a name and an introduction. Tag.equals and Tag.hashCode reach these entries through List
 * equality and hashing. So this class's value equality decides whether two tags with the same
 * sources compare equal.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 标签来源
 */
public class TagBeFromInfos implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Starts at 0, so an entry lacking beFromType reads 0; an explicit null stores null.
   */
  @SerializedName("beFromType")
  private Integer beFromType = 0;

  @SerializedName("beFromName")
  private String beFromName = null;

  @SerializedName("beFromTagIntroduction")
  private String beFromTagIntroduction = null;

  public Integer getBeFromType() {
    return beFromType;
  }

  public String getBeFromName() {
    return beFromName;
  }

  public String getBeFromTagIntroduction() {
    return beFromTagIntroduction;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || TagBeFromInfos.class != o.getClass()) {
      return false;
    }
    TagBeFromInfos tagBeFromInfos = (TagBeFromInfos) o;
    // All three fields take part, null-tolerant, in declaration order.
    return Objects.equals(this.beFromType, tagBeFromInfos.beFromType) &&
        Objects.equals(this.beFromName, tagBeFromInfos.beFromName) &&
        Objects.equals(this.beFromTagIntroduction, tagBeFromInfos.beFromTagIntroduction);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, which keeps Tag's list-based hash consistent.
    return Objects.hash(beFromType, beFromName, beFromTagIntroduction);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TagBeFromInfos {\n");
    sb.append("    beFromType: ").append(toIndentedString(beFromType)).append("\n");
    sb.append("    beFromName: ").append(toIndentedString(beFromName)).append("\n");
    sb.append("    beFromTagIntroduction: ").append(toIndentedString(beFromTagIntroduction)).append("\n");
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
    // A null field prints as the text "null". Any other value has each newline followed by four
    // spaces, keeping multi-line values under their label.
    return o.toString().replace("\n", "\n    ");
  }

}
