/*
 * Describes one greeting record with a title, a text, an avatar URL, a time value and a click
 * action string, filled from JSON by Gson. Title and text each have both a chainable method and a
 * plain setter, time has only a chainable method, and all five fields take part in equals,
 * hashCode and toString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 打招呼记录
 */
public class SayHelloItem implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("title")
  private String title = null;

  @SerializedName("text")
  private String text = null;

  @SerializedName("avatarUrl")
  private String avatarUrl = null;

  /**
   * Starts at 0 instead of null, so a record without a "time" key still returns a number from
   * getTime.
   */
  @SerializedName("time")
  private Long time = 0L;

  /**
   * 点击行为
   */
  @SerializedName("action")
  private String action = null;

  /**
   * Does the same as setTitle but returns this, so calls can be chained, as in new
   * SayHelloItem().title("t").text("x").
   */
  public SayHelloItem title(String title) {
    this.title = title;
    return this;
  }

  public String getTitle() {
    return title;
  }

  /**
   * Gives the same result as the chainable title method, without a return value.
   */
  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Returns the same instance, so it can come after title or time in a chain.
   */
  public SayHelloItem text(String text) {
    this.text = text;
    return this;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  /**
   * Accepts null, after which getTime returns null instead of the default 0.
   */
  public SayHelloItem time(Long time) {
    this.time = time;
    return this;
  }

  public Long getTime() {
    return time;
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
    if (o == null || SayHelloItem.class != o.getClass()) {
      return false;
    }
    SayHelloItem sayHelloItem = (SayHelloItem) o;
    // All five fields must match, including action, which is compared as plain text.
    return Objects.equals(this.title, sayHelloItem.title) &&
        Objects.equals(this.text, sayHelloItem.text) &&
        Objects.equals(this.avatarUrl, sayHelloItem.avatarUrl) &&
        Objects.equals(this.time, sayHelloItem.time) &&
        Objects.equals(this.action, sayHelloItem.action);
  }

  @Override
  public int hashCode() {
    // Changing any field through the chainable methods or setters changes this hash.
    return Objects.hash(title, text, avatarUrl, time, action);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SayHelloItem {\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    text: ").append(toIndentedString(text)).append("\n");
    sb.append("    avatarUrl: ").append(toIndentedString(avatarUrl)).append("\n");
    // A Long prints as its decimal digits, for example 0 for a record read without a time.
    sb.append("    time: ").append(toIndentedString(time)).append("\n");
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
