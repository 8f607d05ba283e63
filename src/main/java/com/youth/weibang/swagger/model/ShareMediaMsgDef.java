/*
 * Carries a shared media item inside a chat message, mapped to JSON by Gson through the
 * SerializedName keys. Fields can be set with plain setters or, for title and typeDesc, with
 * chained calls that return this. All four fields take part in equals, hashCode and toString.
 */
package com.youth.weibang.swagger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 聊天消息中的分享媒体
 */
public class ShareMediaMsgDef implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("id")
  private String id = null;

  @SerializedName("title")
  private String title = null;

  @SerializedName("top_pic_url")
  private String topPicUrl = null;

  @SerializedName("type_desc")
  private String typeDesc = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * Chained form of setTitle, e.g. new ShareMediaMsgDef().title("t").typeDesc("d") sets both
   * fields in one expression.
   */
  public ShareMediaMsgDef title(String title) {
    this.title = title;
    return this;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTopPicUrl() {
    return topPicUrl;
  }

  public void setTopPicUrl(String topPicUrl) {
    this.topPicUrl = topPicUrl;
  }

  /**
   * Does the same as setTypeDesc but returns this, so it can follow title(...) in a chain.
   */
  public ShareMediaMsgDef typeDesc(String typeDesc) {
    this.typeDesc = typeDesc;
    return this;
  }

  public String getTypeDesc() {
    return typeDesc;
  }

  public void setTypeDesc(String typeDesc) {
    this.typeDesc = typeDesc;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact classes, so a subclass instance never equals a ShareMediaMsgDef.
    if (o == null || ShareMediaMsgDef.class != o.getClass()) {
      return false;
    }
    ShareMediaMsgDef shareMediaMsgDef = (ShareMediaMsgDef) o;
    return Objects.equals(this.id, shareMediaMsgDef.id) &&
        Objects.equals(this.title, shareMediaMsgDef.title) &&
        Objects.equals(this.topPicUrl, shareMediaMsgDef.topPicUrl) &&
        Objects.equals(this.typeDesc, shareMediaMsgDef.typeDesc);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, keeping equal objects with equal hashes.
    return Objects.hash(id, title, topPicUrl, typeDesc);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ShareMediaMsgDef {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    topPicUrl: ").append(toIndentedString(topPicUrl)).append("\n");
    sb.append("    typeDesc: ").append(toIndentedString(typeDesc)).append("\n");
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
    // Indents every line of a multi-line value after the first by four spaces so it nests under
    // its field label.
    return o.toString().replace("\n", "\n    ");
  }

}
