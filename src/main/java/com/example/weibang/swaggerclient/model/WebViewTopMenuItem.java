/*
 * One menu item of a web page's top bar, read by Gson: title, icon, display type and click action,
 * all strings. title and icon have chaining setters and title also a plain one. showType and
 * action arrive only through deserialization. Equality and hashing cover all four fields, and
 * toString prints each on its own line.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 网页顶部菜单项
 */
public class WebViewTopMenuItem implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("title")
  private String title = null;

  /**
   * Null when absent; kept as given, with no check against showType.
   */
  @SerializedName("icon")
  private String icon = null;

  /**
   * image 或 font
   */
  @SerializedName("showType")
  private String showType = null;

  /**
   * 点击行为
   */
  @SerializedName("action")
  private String action = null;

  /**
   * Sets title and returns this so a menu item can be built in one chained expression.
   */
  public WebViewTopMenuItem title(String title) {
    this.title = title;
    return this;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Sets icon and returns this, like title(String).
   */
  public WebViewTopMenuItem icon(String icon) {
    this.icon = icon;
    return this;
  }

  public String getIcon() {
    return icon;
  }

  /**
   * image 或 font
   * @return showType
   */
  public String getShowType() {
    return showType;
  }

  /**
   * 点击行为
   * @return action
   */
  public String getAction() {
    return action;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || WebViewTopMenuItem.class != o.getClass()) {
      return false;
    }
    WebViewTopMenuItem webViewTopMenuItem = (WebViewTopMenuItem) o;
    // All four strings must match, with null equal to null, for two items to be equal.
    return Objects.equals(this.title, webViewTopMenuItem.title) &&
        Objects.equals(this.icon, webViewTopMenuItem.icon) &&
        Objects.equals(this.showType, webViewTopMenuItem.showType) &&
        Objects.equals(this.action, webViewTopMenuItem.action);
  }

  @Override
  public int hashCode() {
    // Same four fields as equals, so equal items hash alike.
    return Objects.hash(title, icon, showType, action);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class WebViewTopMenuItem {\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    icon: ").append(toIndentedString(icon)).append("\n");
    sb.append("    showType: ").append(toIndentedString(showType)).append("\n");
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
    // A null value prints "null"; newlines in a value are followed by four spaces so continuation
    // lines line up.
    return o.toString().replace("\n", "\n    ");
  }

}
