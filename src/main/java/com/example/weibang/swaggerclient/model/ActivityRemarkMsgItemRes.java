package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 评论消息
 */
public class ActivityRemarkMsgItemRes  implements Serializable{
  /**
   * Serializable model. Changing the fields without changing this value can stop earlier
   * serialized objects from being read back.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("remarkId")
  private String remarkId = "";

  @SerializedName("activityId")
  private String activityId = "";

  /**
   * Unlike the string fields, which default to empty, the time defaults to null, so check it
   * before unboxing.
   */
  @SerializedName("remarkTime")
  private Long remarkTime = null;

  @SerializedName("remarkUserId")
  private String remarkUserId = "";

  /**
   * The JSON key is exactly reamrkUserDisplayName. Gson fills this field only when the incoming
   * name matches this string.
   */
  @SerializedName("reamrkUserDisplayName")
  private String reamrkUserDisplayName = "";

  @SerializedName("remarkContent")
  private String remarkContent = "";

  public ActivityRemarkMsgItemRes() {
  }

  /**
   * 评论活动ID
   * @return 评论活动ID
  **/
  public String getActivityId() {
      return activityId;
  }

  /**
   * 评论用户的显示名称
   * @return 评论用户的显示名称
  **/
  public String getReamrkUserDisplayName() {
      return reamrkUserDisplayName;
  }

  /**
   * 评论内容，文字
   * @return 评论内容，文字
  **/
  public String getRemarkContent() {
      return remarkContent;
  }

  /**
   * 评论ID
   * @return 评论ID
  **/
  public String getRemarkId() {
      return remarkId;
  }

  /**
   * 评论的时间。
   * @return 评论的时间。
  **/
  public Long getRemarkTime() {
      return remarkTime;
  }

  /**
   * 评论用户ID
   * @return 评论用户ID
  **/
  public String getRemarkUserId() {
      return remarkUserId;
  }

  public void setActivityId(String activityId) {
      this.activityId = activityId;
  }

  public void setReamrkUserDisplayName(String areamrkUserDisplayName) {
      this.reamrkUserDisplayName = areamrkUserDisplayName;
  }

  public void setRemarkContent(String aremarkContent) {
      this.remarkContent = aremarkContent;
  }

  public void setRemarkId(String aremarkId) {
      this.remarkId = aremarkId;
  }

  public void setRemarkTime(Long aremarkTime) {
      this.remarkTime = aremarkTime;
  }

  public void setRemarkUserId(String aremarkUserId) {
      this.remarkUserId = aremarkUserId;
  }

  /**
   * Fluent setters return this for chaining, and they set the same fields as the setXxx methods.
   */
  public ActivityRemarkMsgItemRes activityId(String activityId) {
    this.activityId = activityId;
    return this;
  }

  public ActivityRemarkMsgItemRes reamrkUserDisplayName(String reamrkUserDisplayName) {
    this.reamrkUserDisplayName = reamrkUserDisplayName;
    return this;
  }

  public ActivityRemarkMsgItemRes remarkContent(String remarkContent) {
    this.remarkContent = remarkContent;
    return this;
  }

  public ActivityRemarkMsgItemRes remarkId(String remarkId) {
    this.remarkId = remarkId;
    return this;
  }

  public ActivityRemarkMsgItemRes remarkTime(Long remarkTime) {
    this.remarkTime = remarkTime;
    return this;
  }

  public ActivityRemarkMsgItemRes remarkUserId(String remarkUserId) {
    this.remarkUserId = remarkUserId;
    return this;
  }


  @Override
 public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // An exact class comparison instead of instanceof, so a subclass instance never equals this
    // one.
    if ((o == null) || (ActivityRemarkMsgItemRes.class != o.getClass())) {
      return false;
    }
    ActivityRemarkMsgItemRes activityRemarkMsgItemRes = (ActivityRemarkMsgItemRes) o;
    // Objects.equals treats two nulls as equal, so a remarkTime missing on both sides still
    // matches.
    return Objects.equals(this.remarkId, activityRemarkMsgItemRes.remarkId) &&
        Objects.equals(this.activityId, activityRemarkMsgItemRes.activityId) &&
        Objects.equals(this.remarkTime, activityRemarkMsgItemRes.remarkTime) &&
        Objects.equals(this.remarkUserId, activityRemarkMsgItemRes.remarkUserId) &&
        Objects.equals(this.reamrkUserDisplayName, activityRemarkMsgItemRes.reamrkUserDisplayName) &&
        Objects.equals(this.remarkContent, activityRemarkMsgItemRes.remarkContent);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, so equal objects get equal hashes. Change
    // both together.
    return Objects.hash(remarkId, activityId, remarkTime, remarkUserId, reamrkUserDisplayName, remarkContent);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ActivityRemarkMsgItemRes {\n");

    sb.append("    remarkId: ").append(toIndentedString(remarkId)).append("\n");
    sb.append("    activityId: ").append(toIndentedString(activityId)).append("\n");
    sb.append("    remarkTime: ").append(toIndentedString(remarkTime)).append("\n");
    sb.append("    remarkUserId: ").append(toIndentedString(remarkUserId)).append("\n");
    sb.append("    reamrkUserDisplayName: ").append(toIndentedString(reamrkUserDisplayName)).append("\n");
    sb.append("    remarkContent: ").append(toIndentedString(remarkContent)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Each newline in a nested value gets 4 extra spaces so multi-line values stay aligned under
    // their field name. A null prints as the text null.
    return o.toString().replace("\n", "\n    ");
  }

}
