/*
 * A Gson-mapped, Serializable wrapper for one entry of the collection list. type names the kind of
 * entry, and three nested slots hold the collected message, service point or shared media. Only id
 * can be changed after parsing. equals, hashCode and toString cover all six fields and recurse
 * into the nested objects.
 */
package com.youth.weibang.swagger.model;

import com.google.gson.annotations.SerializedName;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;

import java.io.Serializable;
import java.util.Objects;

/**
 * 我的收藏
 */
public class MyCollectDef implements Serializable {
  /**
   * Changing it makes earlier serialized forms fail to deserialize.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("id")
  private String id = null;

  /**
   * Point、CollectMsg 或 ShareMedia
   */
  @SerializedName("type")
  private String type = null;

  @SerializedName("collect_time")
  private Long collectTime = 0L;

  @SerializedName("collect_msg")
  private CollectMsgListDef collectMsg = null;

  @SerializedName("service_point")
  private ServicePointDef servicePoint = null;

  @SerializedName("share_media_info")
  private ShareMediaInfo shareMediaInfo = null;

  public String getId() {
    return id;
  }

  /**
   * The only setter: every other field stays as Gson filled it.
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * Point、CollectMsg 或 ShareMedia
   * @return type
   */
  public String getType() {
    return type;
  }

  public Long getCollectTime() {
    return collectTime;
  }

  public CollectMsgListDef getCollectMsg() {
    return collectMsg;
  }

  public ServicePointDef getServicePoint() {
    return servicePoint;
  }

  public ShareMediaInfo getShareMediaInfo() {
    return shareMediaInfo;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // An exact-class comparison, so a subclass never compares equal.
    if (o == null || MyCollectDef.class != o.getClass()) {
      return false;
    }
    MyCollectDef myCollectDef = (MyCollectDef) o;
    // Nested fields compare through their own equals, e.g. CollectMsgListDef's sixteen-field
    // check; nulls on both sides count as equal.
    return Objects.equals(this.id, myCollectDef.id) &&
        Objects.equals(this.type, myCollectDef.type) &&
        Objects.equals(this.collectTime, myCollectDef.collectTime) &&
        Objects.equals(this.collectMsg, myCollectDef.collectMsg) &&
        Objects.equals(this.servicePoint, myCollectDef.servicePoint) &&
        Objects.equals(this.shareMediaInfo, myCollectDef.shareMediaInfo);
  }

  @Override
  public int hashCode() {
    // Matches equals field for field, recursing into the nested hashCodes.
    return Objects.hash(id, type, collectTime, collectMsg, servicePoint, shareMediaInfo);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MyCollectDef {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    collectTime: ").append(toIndentedString(collectTime)).append("\n");
    // A nested def's multi-line toString is indented by toIndentedString so it sits under its
    // label.
    sb.append("    collectMsg: ").append(toIndentedString(collectMsg)).append("\n");
    sb.append("    servicePoint: ").append(toIndentedString(servicePoint)).append("\n");
    sb.append("    shareMediaInfo: ").append(toIndentedString(shareMediaInfo)).append("\n");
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
