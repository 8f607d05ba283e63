/*
 * Describes one service point as Gson reads it from JSON, covering its ids, organization, name,
 * links, position, pictures, visit count and display flags. After reading, only spName and vCount
 * can be changed; every other field is set by deserialization alone. equals, hashCode and toString
 * all walk the same thirteen fields in the same order, so two points are equal only when every
 * field matches.
 */
package com.youth.weibang.swagger.model;

import com.google.gson.annotations.SerializedName;
import com.example.weibang.swaggerclient.model.Pos;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 服务点
 */
public class ServicePointDef implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("spid")
  private String spid = null;

  @SerializedName("sid")
  private String sid = null;

  @SerializedName("org_id")
  private String orgId = null;

  @SerializedName("org_name")
  private String orgName = null;

  @SerializedName("sp_name")
  private String spName = null;

  @SerializedName("sp_o_a_url")
  private String spOAUrl = null;

  @SerializedName("show_type")
  private String showType = null;

  /**
   * Pos comes from another package, so whether two points are equal here depends on that class's
   * own equals.
   */
  @SerializedName("sp_pos")
  private Pos spPos = null;

  /**
   * Compared with List.equals, so order matters: the same URLs in a different order make two
   * points unequal.
   */
  @SerializedName("sp_top_pic_url")
  private List<String> spTopPicUrl = null;

  @SerializedName("sp_top_pic_link")
  private List<String> spTopPicLink = null;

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

  /**
   * Starts at 0L, so a reply that lacks the ct key keeps 0 rather than null.
   */
  @SerializedName("ct")
  private Long ct = 0L;

  public String getSpid() {
    return spid;
  }

  public String getSid() {
    return sid;
  }

  public String getOrgId() {
    return orgId;
  }

  public String getOrgName() {
    return orgName;
  }

  public String getSpName() {
    return spName;
  }

  /**
   * One of only two setters. Changing the name changes equals and hashCode for this object, so
   * don't change it while the point is a key in a HashMap or a member of a HashSet.
   */
  public void setSpName(String spName) {
    this.spName = spName;
  }

  public String getSpOAUrl() {
    return spOAUrl;
  }

  public String getShowType() {
    return showType;
  }

  public Pos getSpPos() {
    return spPos;
  }

  public List<String> getSpTopPicUrl() {
    return spTopPicUrl;
  }

  public List<String> getSpTopPicLink() {
    return spTopPicLink;
  }

  /**
   * 访问量
   * @return vCount
   */
  public Integer getVCount() {
    return vCount;
  }

  /**
   * The visit count is part of equals and hashCode too, so updating it changes this point's hash
   * and its place in any hash-based collection.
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

  public Long getCt() {
    return ct;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact classes, so a subclass instance never equals a plain ServicePointDef.
    if (o == null || ServicePointDef.class != o.getClass()) {
      return false;
    }
    ServicePointDef servicePointDef = (ServicePointDef) o;
    return Objects.equals(this.spid, servicePointDef.spid) &&
        Objects.equals(this.sid, servicePointDef.sid) &&
        Objects.equals(this.orgId, servicePointDef.orgId) &&
        Objects.equals(this.orgName, servicePointDef.orgName) &&
        Objects.equals(this.spName, servicePointDef.spName) &&
        Objects.equals(this.spOAUrl, servicePointDef.spOAUrl) &&
        Objects.equals(this.showType, servicePointDef.showType) &&
        Objects.equals(this.spPos, servicePointDef.spPos) &&
        Objects.equals(this.spTopPicUrl, servicePointDef.spTopPicUrl) &&
        Objects.equals(this.spTopPicLink, servicePointDef.spTopPicLink) &&
        Objects.equals(this.vCount, servicePointDef.vCount) &&
        Objects.equals(this.whetherShowVisitCount, servicePointDef.whetherShowVisitCount) &&
        Objects.equals(this.ct, servicePointDef.ct);
  }

  @Override
  public int hashCode() {
    // Uses the same thirteen fields as equals, so equal points always hash alike.
    return Objects.hash(spid, sid, orgId, orgName, spName, spOAUrl, showType, spPos, spTopPicUrl, spTopPicLink, vCount, whetherShowVisitCount, ct);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ServicePointDef {\n");
    sb.append("    spid: ").append(toIndentedString(spid)).append("\n");
    sb.append("    sid: ").append(toIndentedString(sid)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    orgName: ").append(toIndentedString(orgName)).append("\n");
    sb.append("    spName: ").append(toIndentedString(spName)).append("\n");
    sb.append("    spOAUrl: ").append(toIndentedString(spOAUrl)).append("\n");
    sb.append("    showType: ").append(toIndentedString(showType)).append("\n");
    sb.append("    spPos: ").append(toIndentedString(spPos)).append("\n");
    sb.append("    spTopPicUrl: ").append(toIndentedString(spTopPicUrl)).append("\n");
    sb.append("    spTopPicLink: ").append(toIndentedString(spTopPicLink)).append("\n");
    sb.append("    vCount: ").append(toIndentedString(vCount)).append("\n");
    sb.append("    whetherShowVisitCount: ").append(toIndentedString(whetherShowVisitCount)).append("\n");
    sb.append("    ct: ").append(toIndentedString(ct)).append("\n");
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
    // Pushes each line of a multi-line value four spaces right so it sits under its field name in
    // the block built above.
    return o.toString().replace("\n", "\n    ");
  }

}
