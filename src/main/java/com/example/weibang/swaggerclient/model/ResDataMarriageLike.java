/*
 * Holds the reply to a like action as two Gson-mapped values, the Integer isMatch and the String
 * action, with chainable methods, void setters, getters, and equals, hashCode and toString over
 * both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * ResDataMarriageLike
 */



public class ResDataMarriageLike implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Starts at 0, not null, so a fresh object reports 0. Passing null to a setter makes it null,
   * after which unboxing the getter result into an int throws NullPointerException.
   */
  @SerializedName("isMatch")
  private Integer isMatch = 0;

  /**
   * Starts as an empty string, which equals treats as different from null.
   */
  @SerializedName("action")
  private String action = "";

  public ResDataMarriageLike isMatch(Integer isMatch) {
    this.isMatch = isMatch;
    return this;
  }

   /**
   * Get isMatch
   * @return isMatch
  **/
  
  public Integer getIsMatch() {
    return isMatch;
  }

  public void setIsMatch(Integer isMatch) {
    this.isMatch = isMatch;
  }

  public ResDataMarriageLike action(String action) {
    this.action = action;
    return this;
  }

   /**
   * Get action
   * @return action
  **/
  
  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }


  /**
   * Requires the exact same class and matching values for both fields; isMatch compares boxed
   * values, so 0 and null differ.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataMarriageLike.class != o.getClass()) {
      return false;
    }
    ResDataMarriageLike resDataMarriageLike = (ResDataMarriageLike) o;
    return Objects.equals(this.isMatch, resDataMarriageLike.isMatch) &&
        Objects.equals(this.action, resDataMarriageLike.action);
  }

  @Override
  public int hashCode() {
    return Objects.hash(isMatch, action);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataMarriageLike {\n");
    
    sb.append("    isMatch: ").append(toIndentedString(isMatch)).append("\n");
    sb.append("    action: ").append(toIndentedString(action)).append("\n");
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
