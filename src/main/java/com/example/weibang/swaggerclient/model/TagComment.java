/*
 * A comment on a tag as Gson reads it: id, message type, image URL, syncTag, author fields, text
 * and creation time. Some fields have plain setters, and syncTag has a chaining setter that
 * returns this. Equality, hashing and toString use only commentId, msgType, oImageUrl and syncTag.
 * Two comments that differ only in author, text or time compare equal and print alike.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 标签评论
 */
public class TagComment implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("commentId")
  private String commentId = null;

  /**
   * Defaults to 0 when the JSON omits msgType.
   */
  @SerializedName("msgType")
  private Integer msgType = 0;

  @SerializedName("oImageUrl")
  private String oImageUrl = null;

  @SerializedName("syncTag")
  private String syncTag = null;

  @SerializedName("aName")
  private String aName = null;

  @SerializedName("aUrl")
  private String aUrl = null;

  @SerializedName("text")
  private String text = null;

  /**
   * Defaults to 0L when the response has no ct key.
   */
  @SerializedName("ct")
  private Long ct = 0L;

  public String getCommentId() {
    return commentId;
  }

  public void setCommentId(String commentId) {
    this.commentId = commentId;
  }

  public Integer getMsgType() {
    return msgType;
  }

  public String getOImageUrl() {
    return oImageUrl;
  }

  public void setOImageUrl(String oImageUrl) {
    this.oImageUrl = oImageUrl;
  }

  /**
   * Returns this so calls chain, e.g. new TagComment().syncTag(s).
   */
  public TagComment syncTag(String syncTag) {
    this.syncTag = syncTag;
    return this;
  }

  public String getSyncTag() {
    return syncTag;
  }

  /** The commenter's name, as the comment was sent with it. */
  public String getAName() {
    return aName;
  }

  public void setAName(String aName) {
    this.aName = aName;
  }

  /** The commenter's avatar URL. */
  public String getAUrl() {
    return aUrl;
  }

  /** The comment's text (the description, for picture and video comments). */
  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  /** Creation time, ms. */
  public Long getCt() {
    return ct;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || TagComment.class != o.getClass()) {
      return false;
    }
    TagComment tagComment = (TagComment) o;
    // Only these four fields decide equality; aName, aUrl, text and ct are not compared.
    return Objects.equals(this.commentId, tagComment.commentId) &&
        Objects.equals(this.msgType, tagComment.msgType) &&
        Objects.equals(this.oImageUrl, tagComment.oImageUrl) &&
        Objects.equals(this.syncTag, tagComment.syncTag);
  }

  @Override
  public int hashCode() {
    // Matches equals by hashing the same four fields, so comments equal by equals share a hash.
    return Objects.hash(commentId, msgType, oImageUrl, syncTag);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TagComment {\n");
    // Prints only the four fields that equals uses; author, text and time do not appear.
    sb.append("    commentId: ").append(toIndentedString(commentId)).append("\n");
    sb.append("    msgType: ").append(toIndentedString(msgType)).append("\n");
    sb.append("    oImageUrl: ").append(toIndentedString(oImageUrl)).append("\n");
    sb.append("    syncTag: ").append(toIndentedString(syncTag)).append("\n");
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
    // Null becomes "null"; otherwise every newline gains four trailing spaces of indent.
    return o.toString().replace("\n", "\n    ");
  }

}
