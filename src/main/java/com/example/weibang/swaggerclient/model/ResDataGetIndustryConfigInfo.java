/*
 * Holds five values that Gson maps to and from the JSON keys isIndustry, industryName,
 * hasOrgSMSFeatures, industryShortName and joinAuthList. Two are BigDecimal numbers, two are
 * strings, and joinAuthList is a list of ResDataJoinAuthListGetIndustryConfigInfo entries. That
 * list can be replaced whole or grown one item at a time. Every field starts as null, and equals,
 * hashCode and toString each cover all five.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetIndustryConfigInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Kept as BigDecimal, so the JSON number keeps its exact digits and scale. That scale matters to
   * equals, hashCode and toString below.
   */
  @SerializedName("isIndustry")
  private BigDecimal isIndustry = null;

  @SerializedName("industryName")
  private String industryName = null;

  @SerializedName("hasOrgSMSFeatures")
  private BigDecimal hasOrgSMSFeatures = null;

  @SerializedName("industryShortName")
  private String industryShortName = null;

  /**
   * Starts as null rather than empty, so a reply without joinAuthList and a reply with an empty
   * array are told apart by null versus an empty list.
   */
  @SerializedName("joinAuthList")
  private List<ResDataJoinAuthListGetIndustryConfigInfo> joinAuthList = null;

  public ResDataGetIndustryConfigInfo isIndustry(BigDecimal isIndustry) {
    this.isIndustry = isIndustry;
    return this;
  }

  public BigDecimal getIsIndustry() {
    return isIndustry;
  }

  public void setIsIndustry(BigDecimal isIndustry) {
    this.isIndustry = isIndustry;
  }

  public ResDataGetIndustryConfigInfo industryName(String industryName) {
    this.industryName = industryName;
    return this;
  }

  public String getIndustryName() {
    return industryName;
  }

  public void setIndustryName(String industryName) {
    this.industryName = industryName;
  }

  public ResDataGetIndustryConfigInfo hasOrgSMSFeatures(BigDecimal hasOrgSMSFeatures) {
    this.hasOrgSMSFeatures = hasOrgSMSFeatures;
    return this;
  }

  public BigDecimal getHasOrgSMSFeatures() {
    return hasOrgSMSFeatures;
  }

  public void setHasOrgSMSFeatures(BigDecimal hasOrgSMSFeatures) {
    this.hasOrgSMSFeatures = hasOrgSMSFeatures;
  }

  public ResDataGetIndustryConfigInfo industryShortName(String industryShortName) {
    this.industryShortName = industryShortName;
    return this;
  }

  public String getIndustryShortName() {
    return industryShortName;
  }

  public void setIndustryShortName(String industryShortName) {
    this.industryShortName = industryShortName;
  }

  public ResDataGetIndustryConfigInfo joinAuthList(List<ResDataJoinAuthListGetIndustryConfigInfo> joinAuthList) {
    this.joinAuthList = joinAuthList;
    return this;
  }

  /**
   * Creates an ArrayList on the first add when the field is null. Otherwise it appends to the
   * stored list, which must accept add.
   */
  public ResDataGetIndustryConfigInfo addJoinAuthListItem(ResDataJoinAuthListGetIndustryConfigInfo joinAuthListItem) {
    if (this.joinAuthList == null) {
      this.joinAuthList = new ArrayList<ResDataJoinAuthListGetIndustryConfigInfo>();
    }
    this.joinAuthList.add(joinAuthListItem);
    return this;
  }

  /**
   * Returns the live list, so changes made to it also change this object's equality and hash.
   */
  public List<ResDataJoinAuthListGetIndustryConfigInfo> getJoinAuthList() {
    return joinAuthList;
  }

  public void setJoinAuthList(List<ResDataJoinAuthListGetIndustryConfigInfo> joinAuthList) {
    this.joinAuthList = joinAuthList;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetIndustryConfigInfo.class != o.getClass()) {
      return false;
    }
    ResDataGetIndustryConfigInfo resDataGetIndustryConfigInfo = (ResDataGetIndustryConfigInfo) o;
    // BigDecimal.equals also compares scale, so an isIndustry of 1 and one of 1.00 make two
    // otherwise identical instances unequal, although compareTo would treat the two numbers as the
    // same.
    return Objects.equals(this.isIndustry, resDataGetIndustryConfigInfo.isIndustry) &&
        Objects.equals(this.industryName, resDataGetIndustryConfigInfo.industryName) &&
        Objects.equals(this.hasOrgSMSFeatures, resDataGetIndustryConfigInfo.hasOrgSMSFeatures) &&
        Objects.equals(this.industryShortName, resDataGetIndustryConfigInfo.industryShortName) &&
        Objects.equals(this.joinAuthList, resDataGetIndustryConfigInfo.joinAuthList);
  }

  @Override
  public int hashCode() {
    // BigDecimal.hashCode also depends on scale, which keeps this hash consistent with the
    // scale-sensitive equals. A fresh all-null instance hashes to 31 to the fifth power, 28629151.
    return Objects.hash(isIndustry, industryName, hasOrgSMSFeatures, industryShortName, joinAuthList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetIndustryConfigInfo {\n");
    
    // BigDecimal.toString can use exponent notation; a value with unscaled 1 and scale -3 prints
    // as 1E+3.
    sb.append("    isIndustry: ").append(toIndentedString(isIndustry)).append("\n");
    sb.append("    industryName: ").append(toIndentedString(industryName)).append("\n");
    sb.append("    hasOrgSMSFeatures: ").append(toIndentedString(hasOrgSMSFeatures)).append("\n");
    sb.append("    industryShortName: ").append(toIndentedString(industryShortName)).append("\n");
    sb.append("    joinAuthList: ").append(toIndentedString(joinAuthList)).append("\n");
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
    // Nested multi-line text, such as list elements with their own toString, gets four extra
    // spaces on each following line.
    return o.toString().replace("\n", "\n    ");
  }
}
