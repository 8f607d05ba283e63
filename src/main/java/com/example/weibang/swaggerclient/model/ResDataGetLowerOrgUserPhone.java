/*
 * Payload pairing a "toUid" string with a "toPhone" string. Both are read-only through getters,
 * and both take part in equality, hashing and the printed form.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 下级组织成员的电话
 */
public class ResDataGetLowerOrgUserPhone implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("toUid")
  private String toUid = null;

  @SerializedName("toPhone")
  private String toPhone = null;

  public String getToUid() {
    return toUid;
  }

  public String getToPhone() {
    return toPhone;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetLowerOrgUserPhone.class != o.getClass()) {
      return false;
    }
    ResDataGetLowerOrgUserPhone resDataGetLowerOrgUserPhone = (ResDataGetLowerOrgUserPhone) o;
    // Both strings must match, so the same uid with a different or missing phone counts as a
    // different value.
    return Objects.equals(this.toUid, resDataGetLowerOrgUserPhone.toUid) &&
        Objects.equals(this.toPhone, resDataGetLowerOrgUserPhone.toPhone);
  }

  @Override
  public int hashCode() {
    // For toUid "a" and toPhone null the hash is 31*(31+97)+0, which is 3968.
    return Objects.hash(toUid, toPhone);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetLowerOrgUserPhone {\n");
    sb.append("    toUid: ").append(toIndentedString(toUid)).append("\n");
    // The phone string is printed in full, so any text dump of this object includes the number.
    sb.append("    toPhone: ").append(toIndentedString(toPhone)).append("\n");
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
