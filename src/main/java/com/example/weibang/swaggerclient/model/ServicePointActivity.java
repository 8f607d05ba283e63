/*
 * Describes one activity at a service point: ids, a name, a position, two image lists, a visit
 * count and a display flag for that count. Gson maps snake_case JSON keys such as "org_id" onto
 * camelCase fields. The id and the visit count can also be changed through setters. All ten fields
 * feed equals, hashCode and toString, so any change to one of them changes both equality and the
 * hash code.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 服务点活动
 */
public class ServicePointActivity implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Null until Gson reads an "id" key or setId is called.
   */
  @SerializedName("id")
  private String id = null;

  /**
   * The annotation name must match the JSON key exactly, so renaming the field in Java does not
   * change what is read.
   */
  @SerializedName("org_id")
  private String orgId = null;

  /**
   * Its getter is named getSId, with a capital S after "get".
   */
  @SerializedName("s_id")
  private String sId = null;

  @SerializedName("sp_id")
  private String spId = null;

  @SerializedName("act_name")
  private String actName = null;

  /**
   * A nested object that is compared and printed through its own methods.
   */
  @SerializedName("pos")
  private Pos pos = null;

  /**
   * Null when the key is absent; the two image lists are read independently of each other.
   */
  @SerializedName("act_img_urls")
  private List<String> actImgUrls = null;

  @SerializedName("act_img_links")
  private List<String> actImgLinks = null;

  /**
   * 访问量
   */
  @SerializedName("v_count")
  private Integer vCount = 0;

  /**
   * 是否显示访问量：0-不显示；1-显示
   */
  @SerializedName("whether_show_visit_count")
  private Integer whetherShowVisitCount = 0;

  public String getId() {
    return id;
  }

  /**
   * Changes a field used by equals and hashCode, so do not call it on an instance stored in a
   * hash-based collection.
   */
  public void setId(String id) {
    this.id = id;
  }

  public String getOrgId() {
    return orgId;
  }

  public String getSId() {
    return sId;
  }

  public String getSpId() {
    return spId;
  }

  public String getActName() {
    return actName;
  }

  public Pos getPos() {
    return pos;
  }

  public List<String> getActImgUrls() {
    return actImgUrls;
  }

  public List<String> getActImgLinks() {
    return actImgLinks;
  }

  /**
   * 访问量
   * @return vCount
   */
  public Integer getVCount() {
    return vCount;
  }

  /**
   * Accepts null, which replaces the default 0, so callers doing arithmetic must check the result
   * of getVCount.
   */
  public void setVCount(Integer vCount) {
    this.vCount = vCount;
  }

  /**
   * 是否显示访问量：0-不显示；1-显示
   * @return whetherShowVisitCount
   */
  public Integer getWhetherShowVisitCount() {
    return whetherShowVisitCount;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ServicePointActivity.class != o.getClass()) {
      return false;
    }
    ServicePointActivity servicePointActivity = (ServicePointActivity) o;
    // Compares the ten fields in declaration order and stops at the first mismatch; list fields
    // match only with the same elements in the same order.
    return Objects.equals(this.id, servicePointActivity.id) &&
        Objects.equals(this.orgId, servicePointActivity.orgId) &&
        Objects.equals(this.sId, servicePointActivity.sId) &&
        Objects.equals(this.spId, servicePointActivity.spId) &&
        Objects.equals(this.actName, servicePointActivity.actName) &&
        Objects.equals(this.pos, servicePointActivity.pos) &&
        Objects.equals(this.actImgUrls, servicePointActivity.actImgUrls) &&
        Objects.equals(this.actImgLinks, servicePointActivity.actImgLinks) &&
        Objects.equals(this.vCount, servicePointActivity.vCount) &&
        Objects.equals(this.whetherShowVisitCount, servicePointActivity.whetherShowVisitCount);
  }

  @Override
  public int hashCode() {
    // Uses exactly the fields that equals compares, so equal activities always hash alike.
    return Objects.hash(id, orgId, sId, spId, actName, pos, actImgUrls, actImgLinks, vCount, whetherShowVisitCount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ServicePointActivity {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    sId: ").append(toIndentedString(sId)).append("\n");
    sb.append("    spId: ").append(toIndentedString(spId)).append("\n");
    sb.append("    actName: ").append(toIndentedString(actName)).append("\n");
    // The position may print over several lines; the helper indents them under the "pos" label.
    sb.append("    pos: ").append(toIndentedString(pos)).append("\n");
    sb.append("    actImgUrls: ").append(toIndentedString(actImgUrls)).append("\n");
    sb.append("    actImgLinks: ").append(toIndentedString(actImgLinks)).append("\n");
    sb.append("    vCount: ").append(toIndentedString(vCount)).append("\n");
    sb.append("    whetherShowVisitCount: ").append(toIndentedString(whetherShowVisitCount)).append("\n");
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
    // A missing field prints as "null", so toString works even on a freshly built instance.
    return o.toString().replace("\n", "\n    ");
  }

}
