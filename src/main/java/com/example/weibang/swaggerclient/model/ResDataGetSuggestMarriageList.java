/*
 * Holds a list of MarriageUserDetail entries with two accompanying strings, syncTag and
 * statisticsText, each read by Gson from the JSON key of the same name. The strings start empty
 * and the list starts null. Chainable methods return this, setters return nothing, and
 * addUserListItem creates the list on first use. equals, hashCode and toString all cover the same
 * three fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ResDataGetSuggestMarriageList
 */



public class ResDataGetSuggestMarriageList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Empty rather than null by default, so getSyncTag on a fresh object returns an empty string
   * that needs no null check, unless a setter later stores null.
   */
  @SerializedName("syncTag")
  private String syncTag = "";

  @SerializedName("statisticsText")
  private String statisticsText = "";

  @SerializedName("userList")
  private List<MarriageUserDetail> userList = null;

  public ResDataGetSuggestMarriageList syncTag(String syncTag) {
    this.syncTag = syncTag;
    return this;
  }

   /**
   * Get syncTag
   * @return syncTag
  **/
  
  public String getSyncTag() {
    return syncTag;
  }

  public void setSyncTag(String syncTag) {
    this.syncTag = syncTag;
  }

  public ResDataGetSuggestMarriageList statisticsText(String statisticsText) {
    this.statisticsText = statisticsText;
    return this;
  }

   /**
   * Get statisticsText
   * @return statisticsText
  **/
  
  public String getStatisticsText() {
    return statisticsText;
  }

  public void setStatisticsText(String statisticsText) {
    this.statisticsText = statisticsText;
  }

  public ResDataGetSuggestMarriageList userList(List<MarriageUserDetail> userList) {
    this.userList = userList;
    return this;
  }

  /**
   * Creates an ArrayList when userList is null, then appends; repeated calls keep insertion order,
   * which matters because equals compares lists in order.
   */
  public ResDataGetSuggestMarriageList addUserListItem(MarriageUserDetail userListItem) {
    if (this.userList == null) {
      this.userList = new ArrayList<MarriageUserDetail>();
    }
    this.userList.add(userListItem);
    return this;
  }

   /**
   * Get userList
   * @return userList
  **/
  
  public List<MarriageUserDetail> getUserList() {
    return userList;
  }

  public void setUserList(List<MarriageUserDetail> userList) {
    this.userList = userList;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetSuggestMarriageList.class != o.getClass()) {
      return false;
    }
    ResDataGetSuggestMarriageList resDataGetSuggestMarriageList = (ResDataGetSuggestMarriageList) o;
    return Objects.equals(this.syncTag, resDataGetSuggestMarriageList.syncTag) &&
        Objects.equals(this.statisticsText, resDataGetSuggestMarriageList.statisticsText) &&
        Objects.equals(this.userList, resDataGetSuggestMarriageList.userList);
  }

  /**
   * Built from the same three fields as equals, so two equal objects produce the same hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(syncTag, statisticsText, userList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetSuggestMarriageList {\n");
    
    // An empty syncTag prints as nothing after its label, whereas a null userList prints as null.
    sb.append("    syncTag: ").append(toIndentedString(syncTag)).append("\n");
    sb.append("    statisticsText: ").append(toIndentedString(statisticsText)).append("\n");
    sb.append("    userList: ").append(toIndentedString(userList)).append("\n");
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
