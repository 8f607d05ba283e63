/*
 * Holds a recruit entry as an id, a nested ShareRecruit object, two Integer flags and two Long
 * times, each mapped to a JSON key by @SerializedName for Gson. Every property has a getter, a
 * void setter and a same-named setter that returns this for chaining. equals, hashCode and
 * toString cover all six fields and reach into recruitInfo through ShareRecruit's own methods.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class IndexShowRecruit implements Serializable {
  private static final long serialVersionUID = 1L;
  
  @SerializedName("recruitId")
  private String recruitId = "";

  @SerializedName("recruitInfo")
  private ShareRecruit recruitInfo = null;

  @SerializedName("isTop")
  private Integer isTop = 0;

  @SerializedName("isDelete")
  private Integer isDelete = 0;

  @SerializedName("createTime")
  private Long createTime = 0L;

  @SerializedName("topTime")
  private Long topTime = 0L;


   /**
   * Get createTime
   * @return createTime
  **/
  public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  public IndexShowRecruit createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

   /**
   * 是否删除
   * @return isDelete
  **/
  public Integer getIsDelete() {
    return isDelete;
  }

  public void setIsDelete(Integer isDelete) {
    this.isDelete = isDelete;
  }

  public IndexShowRecruit isDelete(Integer isDelete) {
    this.isDelete = isDelete;
    return this;
  }

   /**
   * 是否置顶
   * @return isTop
  **/
  public Integer getIsTop() {
    return isTop;
  }

  public void setIsTop(Integer isTop) {
    this.isTop = isTop;
  }

  public IndexShowRecruit isTop(Integer isTop) {
    this.isTop = isTop;
    return this;
  }

   /**
   * 招募ID
   * @return recruitId
  **/
  public String getRecruitId() {
    return recruitId;
  }

  public void setRecruitId(String recruitId) {
    this.recruitId = recruitId;
  }

  public IndexShowRecruit recruitId(String recruitId) {
    this.recruitId = recruitId;
    return this;
  }

   /**
   * Get recruitInfo
   * @return recruitInfo
  **/
  public ShareRecruit getRecruitInfo() {
    return recruitInfo;
  }

  public void setRecruitInfo(ShareRecruit recruitInfo) {
    this.recruitInfo = recruitInfo;
  }

  /**
   * Stores the given reference, not a copy, so later changes to that ShareRecruit also change this
   * entry's equals, hashCode and toString.
   */
  public IndexShowRecruit recruitInfo(ShareRecruit recruitInfo) {
    this.recruitInfo = recruitInfo;
    return this;
  }

   /**
   * 置顶时间
   * @return topTime
  **/
  public Long getTopTime() {
    return topTime;
  }

  public void setTopTime(Long topTime) {
    this.topTime = topTime;
  }

  public IndexShowRecruit topTime(Long topTime) {
    this.topTime = topTime;
    return this;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match means a subclass instance is never equal, which keeps equals symmetric.
    if (o == null || IndexShowRecruit.class != o.getClass()) {
      return false;
    }
    IndexShowRecruit indexShowRecruit = (IndexShowRecruit) o;
    return Objects.equals(this.recruitId, indexShowRecruit.recruitId) &&
        Objects.equals(this.recruitInfo, indexShowRecruit.recruitInfo) &&
        Objects.equals(this.isTop, indexShowRecruit.isTop) &&
        Objects.equals(this.isDelete, indexShowRecruit.isDelete) &&
        Objects.equals(this.createTime, indexShowRecruit.createTime) &&
        Objects.equals(this.topTime, indexShowRecruit.topTime);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields equals compares, so equal entries always share a hash code.
    return Objects.hash(recruitId, recruitInfo, isTop, isDelete, createTime, topTime);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IndexShowRecruit {\n");
    
    sb.append("    recruitId: ").append(toIndentedString(recruitId)).append("\n");
    // A multi-line ShareRecruit string is indented by toIndentedString so it nests under the
    // recruitInfo label.
    sb.append("    recruitInfo: ").append(toIndentedString(recruitInfo)).append("\n");
    sb.append("    isTop: ").append(toIndentedString(isTop)).append("\n");
    sb.append("    isDelete: ").append(toIndentedString(isDelete)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    topTime: ").append(toIndentedString(topTime)).append("\n");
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
    // Example: "x\ny" becomes "x\n    y"; a null argument is handled above by returning "null".
    return o.toString().replace("\n", "\n    ");
  }
}
