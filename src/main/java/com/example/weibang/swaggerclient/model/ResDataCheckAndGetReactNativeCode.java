/*
 * Carries six values that Gson's @SerializedName maps to and from the JSON keys name, md5, gzip,
 * isforceupdate, ischeckupdateateverytimeload and checkupdatetimesecond. Each field starts as an
 * empty string or 0 rather than null, so an instance built without those keys reports those
 * values. The fluent methods and the setters write the same fields, and equals, hashCode and
 * toString each read all six.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResDataCheckAndGetReactNativeCode implements Serializable {
  /**
   * Fixes the Java serialization stream version, so a serialized instance is read back only by a
   * class declaring this same number.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The three string fields default to empty, so toString prints "name: " with nothing after it,
   * which tells an empty value apart from a printed null.
   */
  @SerializedName("name")
  private String name = "";

  @SerializedName("md5")
  private String md5 = "";

  @SerializedName("gzip")
  private String gzip = "";

  /**
   * The three Integer fields default to 0 but stay boxed, so a setter called with null can still
   * make one null, and unboxing that into an int throws NullPointerException.
   */
  @SerializedName("isforceupdate")
  private Integer isforceupdate = 0;

  @SerializedName("ischeckupdateateverytimeload")
  private Integer ischeckupdateateverytimeload = 0;

  @SerializedName("checkupdatetimesecond")
  private Integer checkupdatetimesecond = 0;

  public ResDataCheckAndGetReactNativeCode name(String name) {
    this.name = name;
    return this;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public ResDataCheckAndGetReactNativeCode md5(String md5) {
    this.md5 = md5;
    return this;
  }

  public String getMd5() {
    return md5;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public ResDataCheckAndGetReactNativeCode gzip(String gzip) {
    this.gzip = gzip;
    return this;
  }

  public String getGzip() {
    return gzip;
  }

  public void setGzip(String gzip) {
    this.gzip = gzip;
  }

  public ResDataCheckAndGetReactNativeCode isforceupdate(Integer isforceupdate) {
    this.isforceupdate = isforceupdate;
    return this;
  }

  public Integer getIsforceupdate() {
    return isforceupdate;
  }

  public void setIsforceupdate(Integer isforceupdate) {
    this.isforceupdate = isforceupdate;
  }

  public ResDataCheckAndGetReactNativeCode ischeckupdateateverytimeload(Integer ischeckupdateateverytimeload) {
    this.ischeckupdateateverytimeload = ischeckupdateateverytimeload;
    return this;
  }

  public Integer getIscheckupdateateverytimeload() {
    return ischeckupdateateverytimeload;
  }

  public void setIscheckupdateateverytimeload(Integer ischeckupdateateverytimeload) {
    this.ischeckupdateateverytimeload = ischeckupdateateverytimeload;
  }

  public ResDataCheckAndGetReactNativeCode checkupdatetimesecond(Integer checkupdatetimesecond) {
    this.checkupdatetimesecond = checkupdatetimesecond;
    return this;
  }

  public Integer getCheckupdatetimesecond() {
    return checkupdatetimesecond;
  }

  public void setCheckupdatetimesecond(Integer checkupdatetimesecond) {
    this.checkupdatetimesecond = checkupdatetimesecond;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison keeps subclass instances from ever being equal to this class, which
    // keeps equals symmetric.
    if (o == null || ResDataCheckAndGetReactNativeCode.class != o.getClass()) {
      return false;
    }
    ResDataCheckAndGetReactNativeCode resDataCheckAndGetReactNativeCode = (ResDataCheckAndGetReactNativeCode) o;
    return Objects.equals(this.name, resDataCheckAndGetReactNativeCode.name) &&
        Objects.equals(this.md5, resDataCheckAndGetReactNativeCode.md5) &&
        Objects.equals(this.gzip, resDataCheckAndGetReactNativeCode.gzip) &&
        Objects.equals(this.isforceupdate, resDataCheckAndGetReactNativeCode.isforceupdate) &&
        Objects.equals(this.ischeckupdateateverytimeload, resDataCheckAndGetReactNativeCode.ischeckupdateateverytimeload) &&
        Objects.equals(this.checkupdatetimesecond, resDataCheckAndGetReactNativeCode.checkupdatetimesecond);
  }

  @Override
  public int hashCode() {
    // With the defaults, each empty string and each 0 hashes to 0, so a fresh instance hashes to
    // 31 to the sixth power, 887503681. Equal instances hash alike because the same six fields
    // feed both methods.
    return Objects.hash(name, md5, gzip, isforceupdate, ischeckupdateateverytimeload, checkupdatetimesecond);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataCheckAndGetReactNativeCode {\n");
    
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    md5: ").append(toIndentedString(md5)).append("\n");
    sb.append("    gzip: ").append(toIndentedString(gzip)).append("\n");
    sb.append("    isforceupdate: ").append(toIndentedString(isforceupdate)).append("\n");
    sb.append("    ischeckupdateateverytimeload: ").append(toIndentedString(ischeckupdateateverytimeload)).append("\n");
    sb.append("    checkupdatetimesecond: ").append(toIndentedString(checkupdatetimesecond)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // A value whose text is "a\nb" prints as "a\n    b", so its continuation lines sit under the
    // field's four-space indent.
    return o.toString().replace("\n", "\n    ");
  }
}
