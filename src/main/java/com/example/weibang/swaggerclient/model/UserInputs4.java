/*
 * Wraps a single ActivitySignUser under the JSON key joinUser, with a getter, a setter and a
 * chaining method for it. equals and hashCode delegate to that object, and toString nests its text
 * indented by four spaces.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class UserInputs4 implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Null until set, so under Gson's default settings a fresh instance is written without this key,
   * and two fresh instances are equal.
   */
  @SerializedName("joinUser")
  private ActivitySignUser joinUser = null;


  public UserInputs4 joinUser(ActivitySignUser joinUser) {
    this.joinUser = joinUser;
    return this;
  }

   /**
   * Get joinUser
   * @return joinUser
  **/

  public ActivitySignUser getJoinUser() {
    return joinUser;
  }


  public void setJoinUser(ActivitySignUser joinUser) {
    this.joinUser = joinUser;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || UserInputs4.class != o.getClass()) {
      return false;
    }
    UserInputs4 userInputs4 = (UserInputs4) o;
    return Objects.equals(this.joinUser, userInputs4.joinUser);
  }


  @Override
  public int hashCode() {
    return Objects.hash(joinUser);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UserInputs4 {\n");
    sb.append("    joinUser: ").append(toIndentedString(joinUser)).append("\n");
    sb.append("}");
    return sb.toString();
  }


  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
