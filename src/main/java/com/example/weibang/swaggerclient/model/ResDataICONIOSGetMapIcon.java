/*
 * Describes one map icon as a key, an English name, a Chinese name and an image URL. Gson fills
 * all four from JSON, and the key and both names can also be changed later through setters. All
 * four fields feed equals and hashCode, so changing one of them after the object is stored in a
 * hash set or used as a map key makes later lookups miss it.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 地图图标
 */
public class ResDataICONIOSGetMapIcon implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Together with the other three fields, this takes part in equality; two icons with the same key
   * but different names are not equal.
   */
  @SerializedName("key")
  private String key = null;

  @SerializedName("enName")
  private String enName = null;

  @SerializedName("cnName")
  private String cnName = null;

  /**
   * Only deserialization writes this field, since no method in the class assigns it.
   */
  @SerializedName("iconUrl")
  private String iconUrl = null;

  public String getKey() {
    return key;
  }

  /**
   * Accepts null; after that, equals matches this field only against another null key.
   */
  public void setKey(String key) {
    this.key = key;
  }

  public String getEnName() {
    return enName;
  }

  /**
   * Changes the hash code, so do not call it while the instance sits inside a hash-based
   * collection.
   */
  public void setEnName(String enName) {
    this.enName = enName;
  }

  public String getCnName() {
    return cnName;
  }

  public void setCnName(String cnName) {
    this.cnName = cnName;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataICONIOSGetMapIcon.class != o.getClass()) {
      return false;
    }
    ResDataICONIOSGetMapIcon resDataICONIOSGetMapIcon = (ResDataICONIOSGetMapIcon) o;
    // Compares the four fields in declaration order and stops at the first mismatch.
    return Objects.equals(this.key, resDataICONIOSGetMapIcon.key) &&
        Objects.equals(this.enName, resDataICONIOSGetMapIcon.enName) &&
        Objects.equals(this.cnName, resDataICONIOSGetMapIcon.cnName) &&
        Objects.equals(this.iconUrl, resDataICONIOSGetMapIcon.iconUrl);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, which keeps the two consistent.
    return Objects.hash(key, enName, cnName, iconUrl);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataICONIOSGetMapIcon {\n");
    sb.append("    key: ").append(toIndentedString(key)).append("\n");
    sb.append("    enName: ").append(toIndentedString(enName)).append("\n");
    sb.append("    cnName: ").append(toIndentedString(cnName)).append("\n");
    sb.append("    iconUrl: ").append(toIndentedString(iconUrl)).append("\n");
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
    // Each string field prints as is, because a line break inside a name or URL is the only thing
    // the replace step changes.
    return o.toString().replace("\n", "\n    ");
  }

}
