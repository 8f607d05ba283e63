/*
 * Holds one tag as read by Gson: its ids, name, introduction, counters and flags, and the list of
 * sources it came from. Each private field is bound to the JSON key in its @SerializedName, so
 * renaming a field is safe but changing the annotation string breaks parsing. Value equality and
 * hashing cover all ten fields. toString prints them one per line, indenting nested values through
 * toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 标签
 */
public class Tag implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("id")
  private String id = null;

  @SerializedName("uid")
  private String uid = null;

  @SerializedName("tagName")
  private String tagName = null;

  @SerializedName("tagIntroduction")
  private String tagIntroduction = null;

  /**
   * Boxed counters start at 0, so a response without the key reads 0 rather than null. An explicit
   * JSON null still stores null.
   */
  @SerializedName("praiseCount")
  private Integer praiseCount = 0;

  /**
   * 是否禁止评论：0-允许；1-禁止
   */
  @SerializedName("unalbeComment")
  private Integer unalbeComment = 0;

  @SerializedName("memberHasTag")
  private Integer memberHasTag = 0;

  @SerializedName("lowerHasTag")
  private Integer lowerHasTag = 0;

  @SerializedName("lowerMemberHasTag")
  private Integer lowerMemberHasTag = 0;

  /**
   * Null when the response has no beFromInfos key. The getter returns this same list, so changes
   * made through it change this tag.
   */
  @SerializedName("beFromInfos")
  private List<TagBeFromInfos> beFromInfos = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * uid, tagIntroduction, praiseCount, unalbeComment, the three has-tag flags and beFromInfos have
   * no setters here; they are filled by deserialization.
   */
  public String getUid() {
    return uid;
  }

  public String getTagName() {
    return tagName;
  }

  public void setTagName(String tagName) {
    this.tagName = tagName;
  }

  public String getTagIntroduction() {
    return tagIntroduction;
  }

  public Integer getPraiseCount() {
    return praiseCount;
  }

  /**
   * 是否禁止评论：0-允许；1-禁止
   * @return unalbeComment
   */
  public Integer getUnalbeComment() {
    return unalbeComment;
  }

  public Integer getMemberHasTag() {
    return memberHasTag;
  }

  public Integer getLowerHasTag() {
    return lowerHasTag;
  }

  public Integer getLowerMemberHasTag() {
    return lowerMemberHasTag;
  }

  public List<TagBeFromInfos> getBeFromInfos() {
    return beFromInfos;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || Tag.class != o.getClass()) {
      return false;
    }
    Tag tag = (Tag) o;
    // Every field goes through Objects.equals, so two nulls match. beFromInfos matches element by
    // element in order, using TagBeFromInfos.equals.
    return Objects.equals(this.id, tag.id) &&
        Objects.equals(this.uid, tag.uid) &&
        Objects.equals(this.tagName, tag.tagName) &&
        Objects.equals(this.tagIntroduction, tag.tagIntroduction) &&
        Objects.equals(this.praiseCount, tag.praiseCount) &&
        Objects.equals(this.unalbeComment, tag.unalbeComment) &&
        Objects.equals(this.memberHasTag, tag.memberHasTag) &&
        Objects.equals(this.lowerHasTag, tag.lowerHasTag) &&
        Objects.equals(this.lowerMemberHasTag, tag.lowerMemberHasTag) &&
        Objects.equals(this.beFromInfos, tag.beFromInfos);
  }

  @Override
  public int hashCode() {
    // Hashes the same ten fields in the same set as equals, so equal tags always produce equal
    // hashes.
    return Objects.hash(id, uid, tagName, tagIntroduction, praiseCount, unalbeComment, memberHasTag, lowerHasTag, lowerMemberHasTag, beFromInfos);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Tag {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    uid: ").append(toIndentedString(uid)).append("\n");
    sb.append("    tagName: ").append(toIndentedString(tagName)).append("\n");
    sb.append("    tagIntroduction: ").append(toIndentedString(tagIntroduction)).append("\n");
    sb.append("    praiseCount: ").append(toIndentedString(praiseCount)).append("\n");
    sb.append("    unalbeComment: ").append(toIndentedString(unalbeComment)).append("\n");
    sb.append("    memberHasTag: ").append(toIndentedString(memberHasTag)).append("\n");
    sb.append("    lowerHasTag: ").append(toIndentedString(lowerHasTag)).append("\n");
    sb.append("    lowerMemberHasTag: ").append(toIndentedString(lowerMemberHasTag)).append("\n");
    // The list's toString spans several lines, one per nested object line, which toIndentedString
    // shifts right under this label.
    sb.append("    beFromInfos: ").append(toIndentedString(beFromInfos)).append("\n");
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
    // Adds four spaces after each newline. A nested "class TagBeFromInfos {\n    beFromType: 0"
    // therefore becomes "class TagBeFromInfos {\n        beFromType: 0", sitting eight spaces in.
    return o.toString().replace("\n", "\n    ");
  }

}
