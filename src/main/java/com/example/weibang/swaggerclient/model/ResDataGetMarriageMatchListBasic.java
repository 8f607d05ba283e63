/*
 * Holds one response body decoded by Gson: the caller's own profile under myUser and two lists of
 * profiles, matchUserList and disbandMatchUserList, each mapped from the JSON key of the same
 * name. All three fields start null. Callers fill them through the chainable methods, which return
 * this, through the void setters, or through the add-item methods, which create an ArrayList on
 * first use. equals, hashCode and toString all read the same three fields, so a field added here
 * must be added to all three to keep them consistent.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ResDataGetMarriageMatchListBasic
 */



public class ResDataGetMarriageMatchListBasic implements Serializable {
  /**
   * Fixed version stamp for Java serialization; serializing a filled object also requires the
   * stored MarriageUserDetailBase values and lists to be serializable.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("myUser")
  private MarriageUserDetailBase myUser = null;

  @SerializedName("matchUserList")
  private List<MarriageUserDetailBase> matchUserList = null;

  @SerializedName("disbandMatchUserList")
  private List<MarriageUserDetailBase> disbandMatchUserList = null;

  public ResDataGetMarriageMatchListBasic myUser(MarriageUserDetailBase myUser) {
    this.myUser = myUser;
    return this;
  }

   /**
   * Get myUser
   * @return myUser
  **/
  
  public MarriageUserDetailBase getMyUser() {
    return myUser;
  }

  public void setMyUser(MarriageUserDetailBase myUser) {
    this.myUser = myUser;
  }

  public ResDataGetMarriageMatchListBasic matchUserList(List<MarriageUserDetailBase> matchUserList) {
    this.matchUserList = matchUserList;
    return this;
  }

  /**
   * Appends one entry, first creating an empty ArrayList when the list is still null; after a
   * setter has stored a caller's list, the item goes into that same list object, because the
   * setters keep the reference rather than copying it.
   */
  public ResDataGetMarriageMatchListBasic addMatchUserListItem(MarriageUserDetailBase matchUserListItem) {
    if (this.matchUserList == null) {
      this.matchUserList = new ArrayList<MarriageUserDetailBase>();
    }
    this.matchUserList.add(matchUserListItem);
    return this;
  }

   /**
   * Get matchUserList
   * @return matchUserList
  **/
  
  public List<MarriageUserDetailBase> getMatchUserList() {
    return matchUserList;
  }

  public void setMatchUserList(List<MarriageUserDetailBase> matchUserList) {
    this.matchUserList = matchUserList;
  }

  public ResDataGetMarriageMatchListBasic disbandMatchUserList(List<MarriageUserDetailBase> disbandMatchUserList) {
    this.disbandMatchUserList = disbandMatchUserList;
    return this;
  }

  /**
   * Same create-then-append behaviour as addMatchUserListItem, applied to the disbanded list; the
   * two lists are separate objects unless a caller passes one list to both setters.
   */
  public ResDataGetMarriageMatchListBasic addDisbandMatchUserListItem(MarriageUserDetailBase disbandMatchUserListItem) {
    if (this.disbandMatchUserList == null) {
      this.disbandMatchUserList = new ArrayList<MarriageUserDetailBase>();
    }
    this.disbandMatchUserList.add(disbandMatchUserListItem);
    return this;
  }

   /**
   * Get disbandMatchUserList
   * @return disbandMatchUserList
  **/
  
  public List<MarriageUserDetailBase> getDisbandMatchUserList() {
    return disbandMatchUserList;
  }

  public void setDisbandMatchUserList(List<MarriageUserDetailBase> disbandMatchUserList) {
    this.disbandMatchUserList = disbandMatchUserList;
  }


  /**
   * Equality requires the exact same class, so a subclass instance is never equal to this one;
   * Objects.equals treats two nulls as equal, and the lists compare element by element in order.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetMarriageMatchListBasic.class != o.getClass()) {
      return false;
    }
    ResDataGetMarriageMatchListBasic resDataGetMarriageMatchListBasic = (ResDataGetMarriageMatchListBasic) o;
    return Objects.equals(this.myUser, resDataGetMarriageMatchListBasic.myUser) &&
        Objects.equals(this.matchUserList, resDataGetMarriageMatchListBasic.matchUserList) &&
        Objects.equals(this.disbandMatchUserList, resDataGetMarriageMatchListBasic.disbandMatchUserList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myUser, matchUserList, disbandMatchUserList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetMarriageMatchListBasic {\n");
    
    sb.append("    myUser: ").append(toIndentedString(myUser)).append("\n");
    sb.append("    matchUserList: ").append(toIndentedString(matchUserList)).append("\n");
    sb.append("    disbandMatchUserList: ").append(toIndentedString(disbandMatchUserList)).append("\n");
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
