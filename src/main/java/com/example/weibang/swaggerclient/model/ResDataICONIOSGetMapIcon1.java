/*
 * Describes one icon entry that Gson decodes from five string keys: key, enName, cnName, iconUrl
 * and showUrl. All five start null, and each has a chainable method returning this, a getter and a
 * void setter. ResDataIOSGetMapIcon1 keeps these entries in its icons list and nests this class's
 * multi-line toString output.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * ResDataICONIOSGetMapIcon1
 */



public class ResDataICONIOSGetMapIcon1 implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Every string field here starts null, unlike the empty-string defaults in some sibling classes,
   * so getters on a fresh object return null.
   */
  @SerializedName("key")
  private String key = null;

  @SerializedName("enName")
  private String enName = null;

  @SerializedName("cnName")
  private String cnName = null;

  @SerializedName("iconUrl")
  private String iconUrl = null;

  @SerializedName("showUrl")
  private String showUrl = null;

  public ResDataICONIOSGetMapIcon1 key(String key) {
    this.key = key;
    return this;
  }

   /**
   * Get key
   * @return key
  **/
  
  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public ResDataICONIOSGetMapIcon1 enName(String enName) {
    this.enName = enName;
    return this;
  }

   /**
   * Get enName
   * @return enName
  **/
  
  public String getEnName() {
    return enName;
  }

  public void setEnName(String enName) {
    this.enName = enName;
  }

  public ResDataICONIOSGetMapIcon1 cnName(String cnName) {
    this.cnName = cnName;
    return this;
  }

   /**
   * Get cnName
   * @return cnName
  **/
  
  public String getCnName() {
    return cnName;
  }

  public void setCnName(String cnName) {
    this.cnName = cnName;
  }

  public ResDataICONIOSGetMapIcon1 iconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
    return this;
  }

   /**
   * Get iconUrl
   * @return iconUrl
  **/
  
  public String getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public ResDataICONIOSGetMapIcon1 showUrl(String showUrl) {
    this.showUrl = showUrl;
    return this;
  }

   /**
   * Get showUrl
   * @return showUrl
  **/
  
  public String getShowUrl() {
    return showUrl;
  }

  public void setShowUrl(String showUrl) {
    this.showUrl = showUrl;
  }


  /**
   * Two entries are equal only when all five strings match exactly, including case; entries with
   * the same key but different URLs are not equal, so equals-based collections keep both.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataICONIOSGetMapIcon1.class != o.getClass()) {
      return false;
    }
    ResDataICONIOSGetMapIcon1 resDataICONIOSGetMapIcon1 = (ResDataICONIOSGetMapIcon1) o;
    return Objects.equals(this.key, resDataICONIOSGetMapIcon1.key) &&
        Objects.equals(this.enName, resDataICONIOSGetMapIcon1.enName) &&
        Objects.equals(this.cnName, resDataICONIOSGetMapIcon1.cnName) &&
        Objects.equals(this.iconUrl, resDataICONIOSGetMapIcon1.iconUrl) &&
        Objects.equals(this.showUrl, resDataICONIOSGetMapIcon1.showUrl);
  }

  @Override
  public int hashCode() {
    // Objects.hash accepts nulls, so a fresh object with all five fields null still hashes without
    // error.
    return Objects.hash(key, enName, cnName, iconUrl, showUrl);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataICONIOSGetMapIcon1 {\n");
    
    sb.append("    key: ").append(toIndentedString(key)).append("\n");
    sb.append("    enName: ").append(toIndentedString(enName)).append("\n");
    sb.append("    cnName: ").append(toIndentedString(cnName)).append("\n");
    sb.append("    iconUrl: ").append(toIndentedString(iconUrl)).append("\n");
    sb.append("    showUrl: ").append(toIndentedString(showUrl)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null, so in this output a field holding the text null looks
    // the same as a null field.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
