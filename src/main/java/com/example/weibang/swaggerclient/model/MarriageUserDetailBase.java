/*
 * Holds a short summary of a user as a Gson-mapped value: uid, nickname, avatar and a marriage
 * status description, all defaulting to the empty string. Fields are written through fluent
 * methods or setters and read through getters. equals, hashCode and toString each span all four
 * fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class MarriageUserDetailBase implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * The "" defaults stay in place when the JSON lacks a key, so getters return "" rather than null
   * unless null is set explicitly.
   */
  @SerializedName("uid")
  private String uid = "";

  @SerializedName("nickname")
  private String nickname = "";

  @SerializedName("avatar")
  private String avatar = "";

  @SerializedName("marriageStatusDesc")
  private String marriageStatusDesc = "";

  public String getAvatar() {
    return avatar;
  }

  public String getMarriageStatusDesc() {
    return marriageStatusDesc;
  }

  public String getNickname() {
    return nickname;
  }

  public String getUid() {
    return uid;
  }

  public MarriageUserDetailBase avatar(String avatar) {
    this.avatar = avatar;
    return this;
  }

  public MarriageUserDetailBase marriageStatusDesc(String marriageStatusDesc) {
    this.marriageStatusDesc = marriageStatusDesc;
    return this;
  }

  public MarriageUserDetailBase nickname(String nickname) {
    this.nickname = nickname;
    return this;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setMarriageStatusDesc(String marriageStatusDesc) {
    this.marriageStatusDesc = marriageStatusDesc;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public MarriageUserDetailBase uid(String uid) {
    this.uid = uid;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // getClass rather than instanceof, so a subclass instance never equals a base instance.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MarriageUserDetailBase marriageUserDetailBase = (MarriageUserDetailBase) o;
    // Objects.equals tolerates null fields, and two freshly built instances are equal because all
    // four fields hold "".
    return Objects.equals(this.uid, marriageUserDetailBase.uid) &&
        Objects.equals(this.nickname, marriageUserDetailBase.nickname) &&
        Objects.equals(this.avatar, marriageUserDetailBase.avatar) &&
        Objects.equals(this.marriageStatusDesc, marriageUserDetailBase.marriageStatusDesc);
  }

  @Override
  public int hashCode() {
    // Same four fields as equals, so two fresh instances also share a hash code.
    return Objects.hash(uid, nickname, avatar, marriageStatusDesc);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MarriageUserDetailBase {\n");
    
    sb.append("    uid: ").append(toIndentedString(uid)).append("\n");
    sb.append("    nickname: ").append(toIndentedString(nickname)).append("\n");
    sb.append("    avatar: ").append(toIndentedString(avatar)).append("\n");
    sb.append("    marriageStatusDesc: ").append(toIndentedString(marriageStatusDesc)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Checked first so a field set to null prints as the text null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents continuation lines, e.g. "p\nq" becomes "p\n    q", keeping multi-line values
    // aligned in the dump.
    return o.toString().replace("\n", "\n    ");
  }
}
