/*
 * Carries a total count and a list of SayHelloItem entries, read by Gson from the keys
 * sayHelloAllCount and sayHelloList. The count starts at 0 while the list starts null. The two are
 * stored separately, and nothing here derives the count from the list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ResDataGetSayHelloList
 */



public class ResDataGetSayHelloList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Starts at 0 rather than null, so a fresh object reports 0 unless a setter or the JSON supplies
   * another value; passing null to a setter can still make it null.
   */
  @SerializedName("sayHelloAllCount")
  private Integer sayHelloAllCount = 0;

  @SerializedName("sayHelloList")
  private List<SayHelloItem> sayHelloList = null;

  public ResDataGetSayHelloList sayHelloAllCount(Integer sayHelloAllCount) {
    this.sayHelloAllCount = sayHelloAllCount;
    return this;
  }

   /**
   * Get sayHelloAllCount
   * @return sayHelloAllCount
  **/
  
  public Integer getSayHelloAllCount() {
    return sayHelloAllCount;
  }

  public void setSayHelloAllCount(Integer sayHelloAllCount) {
    this.sayHelloAllCount = sayHelloAllCount;
  }

  public ResDataGetSayHelloList sayHelloList(List<SayHelloItem> sayHelloList) {
    this.sayHelloList = sayHelloList;
    return this;
  }

  /**
   * Appending does not touch sayHelloAllCount: on a fresh object, one call leaves the list with
   * one item while getSayHelloAllCount still returns 0.
   */
  public ResDataGetSayHelloList addSayHelloListItem(SayHelloItem sayHelloListItem) {
    if (this.sayHelloList == null) {
      this.sayHelloList = new ArrayList<SayHelloItem>();
    }
    this.sayHelloList.add(sayHelloListItem);
    return this;
  }

   /**
   * Get sayHelloList
   * @return sayHelloList
  **/
  
  public List<SayHelloItem> getSayHelloList() {
    return sayHelloList;
  }

  public void setSayHelloList(List<SayHelloItem> sayHelloList) {
    this.sayHelloList = sayHelloList;
  }


  /**
   * Both fields must match; an object whose count is 0 and one whose count is null are unequal,
   * because Objects.equals compares the boxed Integer values.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetSayHelloList.class != o.getClass()) {
      return false;
    }
    ResDataGetSayHelloList resDataGetSayHelloList = (ResDataGetSayHelloList) o;
    return Objects.equals(this.sayHelloAllCount, resDataGetSayHelloList.sayHelloAllCount) &&
        Objects.equals(this.sayHelloList, resDataGetSayHelloList.sayHelloList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(sayHelloAllCount, sayHelloList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetSayHelloList {\n");
    
    sb.append("    sayHelloAllCount: ").append(toIndentedString(sayHelloAllCount)).append("\n");
    sb.append("    sayHelloList: ").append(toIndentedString(sayHelloList)).append("\n");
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
