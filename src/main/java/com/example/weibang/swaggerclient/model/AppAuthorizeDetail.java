/*
 * Holds one authorized app's client id, name, icon address and authorization text, which Gson
 * reads from the JSON keys named in the SerializedName annotations. Only name has a fluent setter,
 * which returns this for chaining. The other three fields are set only by deserialization and read
 * through getters. equals and hashCode use all four fields, and toString prints them one per line.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 已授权的应用
 */
public class AppAuthorizeDetail implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Gson maps the JSON key named in the annotation, so renaming the field leaves the key unchanged
   * as long as the annotation stays.
   */
  @SerializedName("clientId")
  private String clientId = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("iconUrl")
  private String iconUrl = null;

  @SerializedName("authorizeContent")
  private String authorizeContent = null;

  public String getClientId() {
    return clientId;
  }

  public AppAuthorizeDetail name(String name) {
    this.name = name;
    return this;
  }

  public String getName() {
    return name;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public String getAuthorizeContent() {
    return authorizeContent;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The classes must match exactly, so subclasses never equal this class.
    if (o == null || AppAuthorizeDetail.class != o.getClass()) {
      return false;
    }
    AppAuthorizeDetail appAuthorizeDetail = (AppAuthorizeDetail) o;
    // Objects.equals treats two nulls as equal, so two details with all fields unset compare
    // equal.
    return Objects.equals(this.clientId, appAuthorizeDetail.clientId) &&
        Objects.equals(this.name, appAuthorizeDetail.name) &&
        Objects.equals(this.iconUrl, appAuthorizeDetail.iconUrl) &&
        Objects.equals(this.authorizeContent, appAuthorizeDetail.authorizeContent);
  }

  @Override
  public int hashCode() {
    // This hashes the same four fields that equals compares, so equal objects get equal hash
    // codes.
    return Objects.hash(clientId, name, iconUrl, authorizeContent);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AppAuthorizeDetail {\n");
    sb.append("    clientId: ").append(toIndentedString(clientId)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    iconUrl: ").append(toIndentedString(iconUrl)).append("\n");
    sb.append("    authorizeContent: ").append(toIndentedString(authorizeContent)).append("\n");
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
    // Continuation lines are indented under their label: a value of "a", a newline, then "b"
    // prints as "a", a newline, four spaces and "b".
    return o.toString().replace("\n", "\n    ");
  }

}
