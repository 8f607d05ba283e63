/*
 * Wraps a single Gson-mapped list of MarriageUserDetail entries under the JSON key userList, with
 * chainable and plain setters, a lazily created list for addUserListItem, and equals, hashCode and
 * toString built from that one field.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ResDataGetMarriageUserList
 */



public class ResDataGetMarriageUserList implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("userList")
  private List<MarriageUserDetail> userList = null;

  public ResDataGetMarriageUserList userList(List<MarriageUserDetail> userList) {
    this.userList = userList;
    return this;
  }

  /**
   * Creates the ArrayList on the first call when userList is null, then appends; a null item is
   * also stored, since ArrayList accepts null.
   */
  public ResDataGetMarriageUserList addUserListItem(MarriageUserDetail userListItem) {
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
    // Returns the stored list itself, so changes a caller makes through it also change this
    // object's equals and hashCode results.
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
    if (o == null || ResDataGetMarriageUserList.class != o.getClass()) {
      return false;
    }
    ResDataGetMarriageUserList resDataGetMarriageUserList = (ResDataGetMarriageUserList) o;
    return Objects.equals(this.userList, resDataGetMarriageUserList.userList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(userList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetMarriageUserList {\n");
    
    sb.append("    userList: ").append(toIndentedString(userList)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null list prints as the word null, which differs from an empty list, which prints as [].
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
