/*
 * Describes one entry that Gson maps to and from snake_case JSON keys such as action_type and
 * icon_url, as set in each @SerializedName. It nests two other model objects, urlDetail and
 * actionInfo, whose own toString, equals and hashCode are used when this object is printed,
 * compared or hashed. Every field can be filled by a chained method that returns this or by a void
 * set method, and read back by its getter. Most fields start with non-null defaults, while orgId,
 * urlDetail and actionInfo start as null.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class CanCreateShareMedia implements Serializable {
  /**
   * Pinned rather than computed, so changing the fields does not by itself alter the serialization
   * identity of this class.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("action_type")
  private String actionType = "";

  @SerializedName("name")
  private String name = "";

  @SerializedName("icon_url")
  private String iconUrl = "";

  @SerializedName("icon_bg_color")
  private String iconBgColor = "";

  /**
   * Starts at 0 rather than null, so getShareMediaType on an entry that was never assigned returns
   * 0.
   */
  @SerializedName("share_media_type")
  private Integer shareMediaType = 0;

  /**
   * Both currencyType and the title below default to the string "0", not to an empty string or
   * null, so an entry that was never assigned prints "0" for them.
   */
  @SerializedName("currency_type")
  private String currencyType = "0";

  @SerializedName("title")
  private String title = "0";

  @SerializedName("org_id")
  private String orgId = null;

  /**
   * A primitive float with a default of 0, so it can never be null. It is left out of equals,
   * hashCode and toString, so two entries that differ only in iconRatio compare equal and print
   * the same.
   */
  @SerializedName("icon_ratio")
  private float iconRatio = 0;

  /**
   * Compared, hashed and printed through UrlDetail's own methods, so this object's equality
   * depends on how that class defines them.
   */
  @SerializedName("url_detail")
  private UrlDetail urlDetail = null;

  @SerializedName("actionInfo")
  private GetCreateShareActionListActionInfo actionInfo = null;

  /**
   * Returns "null" for a null value; otherwise it adds four spaces after every newline, so the
   * multi-line toString of urlDetail or actionInfo nests one level deeper under its key.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  public CanCreateShareMedia actionInfo(GetCreateShareActionListActionInfo actionInfo) {
    this.actionInfo = actionInfo;
    return this;
  }

  public CanCreateShareMedia actionType(String actionType) {
    this.actionType = actionType;
    return this;
  }

  public CanCreateShareMedia currencyType(String currencyType) {
    this.currencyType = currencyType;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact runtime-class check, so an instance of a subclass never equals an instance of this
    // class.
    if ((o == null) || (CanCreateShareMedia.class != o.getClass())) {
      return false;
    }
    CanCreateShareMedia canCreateShareMedia = (CanCreateShareMedia)o;
    // Ten fields are compared with null-safe Objects.equals; the two nested objects are compared
    // through their own equals methods.
    return Objects.equals(this.actionType, canCreateShareMedia.actionType) &&
        Objects.equals(this.name, canCreateShareMedia.name) &&
        Objects.equals(this.iconUrl, canCreateShareMedia.iconUrl) &&
        Objects.equals(this.iconBgColor, canCreateShareMedia.iconBgColor) &&
        Objects.equals(this.shareMediaType, canCreateShareMedia.shareMediaType) &&
        Objects.equals(this.currencyType, canCreateShareMedia.currencyType) &&
        Objects.equals(this.title, canCreateShareMedia.title) &&
        Objects.equals(this.orgId, canCreateShareMedia.orgId) &&
        Objects.equals(this.urlDetail, canCreateShareMedia.urlDetail) &&
        Objects.equals(this.actionInfo, canCreateShareMedia.actionInfo);
  }

  public GetCreateShareActionListActionInfo getActionInfo() {
    return actionInfo;
  }

  public String getActionType() {
    return actionType;
  }

  public String getCurrencyType() {
    return currencyType;
  }

  public String getIconBgColor() {
    return iconBgColor;
  }

  public float getIconRatio() {
    return iconRatio;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public String getName() {
    return name;
  }

  public String getOrgId() {
    return orgId;
  }

  public Integer getShareMediaType() {
    return shareMediaType;
  }

  public String getTitle() {
    return title;
  }

  public UrlDetail getUrlDetail() {
    return urlDetail;
  }

  @Override
  public int hashCode() {
    // Covers the same ten fields as equals, leaving out iconRatio just as equals does, so equal
    // entries always produce equal hash codes.
    return Objects.hash(actionType, name, iconUrl, iconBgColor, shareMediaType, currencyType, title, orgId, urlDetail, actionInfo);
  }

  public CanCreateShareMedia iconBgColor(String iconBgColor) {
    this.iconBgColor = iconBgColor;
    return this;
  }

  /**
   * Chained form of setIconRatio; like every chained method here it returns the same object.
   */
  public CanCreateShareMedia iconRatio(float iconRatio) {
    this.iconRatio = iconRatio;
    return this;
  }

  public CanCreateShareMedia iconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
    return this;
  }

  public CanCreateShareMedia name(String name) {
    this.name = name;
    return this;
  }

  public CanCreateShareMedia orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

  public void setActionInfo(GetCreateShareActionListActionInfo actionInfo) {
    this.actionInfo = actionInfo;
  }

  public void setActionType(String actionType) {
    this.actionType = actionType;
  }

  public void setCurrencyType(String currencyType) {
    this.currencyType = currencyType;
  }

  public void setIconBgColor(String iconBgColor) {
    this.iconBgColor = iconBgColor;
  }

  public void setIconRatio(float iconRatio) {
    this.iconRatio = iconRatio;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public void setShareMediaType(Integer shareMediaType) {
    this.shareMediaType = shareMediaType;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUrlDetail(UrlDetail urlDetail) {
    this.urlDetail = urlDetail;
  }

  public CanCreateShareMedia shareMediaType(Integer shareMediaType) {
    this.shareMediaType = shareMediaType;
    return this;
  }

  public CanCreateShareMedia title(String title) {
    this.title = title;
    return this;
  }

  @Override
  public String toString()  {
    // A nested object's lines come out indented under its key by toIndentedString; a null
    // urlDetail prints as "    urlDetail: null".
    StringBuilder sb = new StringBuilder();
    sb.append("class CanCreateShareMedia {\n");

    sb.append("    actionType: ").append(toIndentedString(actionType)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    iconUrl: ").append(toIndentedString(iconUrl)).append("\n");
    sb.append("    iconBgColor: ").append(toIndentedString(iconBgColor)).append("\n");
    sb.append("    shareMediaType: ").append(toIndentedString(shareMediaType)).append("\n");
    sb.append("    currencyType: ").append(toIndentedString(currencyType)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    urlDetail: ").append(toIndentedString(urlDetail)).append("\n");
    sb.append("    actionInfo: ").append(toIndentedString(actionInfo)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  public CanCreateShareMedia urlDetail(UrlDetail urlDetail) {
    this.urlDetail = urlDetail;
    return this;
  }
}
