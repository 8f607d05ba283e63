/*
 * Carries a user's profile as a Gson-mapped value: identity, sex and age, company and signature,
 * three image URLs under the keys oUrl, mUrl and bUrl, greeting text with unread and total counts,
 * a list of tag strings, a time value and a status. Every scalar field starts at a non-null
 * default of "" or 0, so a JSON document missing a key still yields usable values. Only myTags
 * starts null, and it is created on the first addMyTagsItem call. Fluent methods and setters write
 * the fields, getters read them, and equals, hashCode and toString span all fifteen fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MarriageUserDetail implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("uid")
  private String uid = "";

  @SerializedName("nickname")
  private String nickname = "";

  /**
   * Sex and age are boxed Integers defaulting to 0; nothing here limits their range, so any int,
   * or null passed through a setter, is kept.
   */
  @SerializedName("sex")
  private Integer sex = 0;

  @SerializedName("age")
  private Integer age = 0;

  @SerializedName("company")
  private String company = "";

  @SerializedName("personalitySign")
  private String personalitySign = "";

  /**
   * The JSON key is the annotation's exact spelling, while the accessors are named getOUrl and
   * setOUrl; Gson binds by the annotation, so renaming the accessors does not change the wire
   * format.
   */
  @SerializedName("oUrl")
  private String oUrl = "";

  @SerializedName("mUrl")
  private String mUrl = "";

  @SerializedName("bUrl")
  private String bUrl = "";

  @SerializedName("sayHelloText")
  private String sayHelloText = "";

  /**
   * The unread and total counts are stored independently; nothing here keeps the unread count at
   * or below the total.
   */
  @SerializedName("sayHelloUnreadCount")
  private Integer sayHelloUnreadCount = 0;

  @SerializedName("sayHelloAllCount")
  private Integer sayHelloAllCount = 0;

  /**
   * This is the one field with no non-null default, so getMyTags returns null until a list is set
   * or addMyTagsItem runs.
   */
  @SerializedName("myTags")
  private List<String> myTags = null;

  /**
   * A Long with a 0L default, so an absent key reads as 0 rather than null.
   */
  @SerializedName("time")
  private Long time = 0L;

  @SerializedName("status")
  private Integer status = 0;

  public Integer getAge() {
    return age;
  }

  public String getBUrl() {
    return bUrl;
  }

  public String getCompany() {
    return company;
  }

  public String getMUrl() {
    return mUrl;
  }

  public List<String> getMyTags() {
    // Returns the stored list itself, so changes the caller makes to it also change this object
    // and its equals and hashCode results.
    return myTags;
  }

  public String getNickname() {
    return nickname;
  }

  public String getOUrl() {
    return oUrl;
  }

  public String getPersonalitySign() {
    return personalitySign;
  }

  public Integer getSayHelloAllCount() {
    return sayHelloAllCount;
  }

  public String getSayHelloText() {
    return sayHelloText;
  }

  public Integer getSayHelloUnreadCount() {
    return sayHelloUnreadCount;
  }

  public Integer getSex() {
    return sex;
  }

  public Integer getStatus() {
    return status;
  }

  public Long getTime() {
    return time;
  }

  public String getUid() {
    return uid;
  }

  public MarriageUserDetail addMyTagsItem(String myTagsItem) {
    // Creates the list on the first add: on a fresh object, addMyTagsItem("a").addMyTagsItem("b")
    // leaves ["a", "b"]; duplicates and null items are appended as given.
    if (this.myTags == null) {
      this.myTags = new ArrayList<>();
    }
    // If a list was supplied through myTags or setMyTags, the item goes into that same list, so
    // the caller sees it, and an unmodifiable list throws UnsupportedOperationException here.
    this.myTags.add(myTagsItem);
    return this;
  }

  public MarriageUserDetail age(Integer age) {
    this.age = age;
    return this;
  }

  public MarriageUserDetail bUrl(String bUrl) {
    this.bUrl = bUrl;
    return this;
  }

  public MarriageUserDetail company(String company) {
    this.company = company;
    return this;
  }

  public MarriageUserDetail mUrl(String mUrl) {
    this.mUrl = mUrl;
    return this;
  }

  public MarriageUserDetail myTags(List<String> myTags) {
    // Stores the caller's list reference as is, so later edits to that list show through this
    // object.
    this.myTags = myTags;
    return this;
  }

  public MarriageUserDetail nickname(String nickname) {
    this.nickname = nickname;
    return this;
  }

  public MarriageUserDetail oUrl(String oUrl) {
    this.oUrl = oUrl;
    return this;
  }

  public MarriageUserDetail personalitySign(String personalitySign) {
    this.personalitySign = personalitySign;
    return this;
  }

  public MarriageUserDetail sayHelloAllCount(Integer sayHelloAllCount) {
    this.sayHelloAllCount = sayHelloAllCount;
    return this;
  }

  public MarriageUserDetail sayHelloText(String sayHelloText) {
    this.sayHelloText = sayHelloText;
    return this;
  }

  public MarriageUserDetail sayHelloUnreadCount(Integer sayHelloUnreadCount) {
    this.sayHelloUnreadCount = sayHelloUnreadCount;
    return this;
  }

  public void setAge(Integer age) {
    this.age = age;
  }

  public void setBUrl(String bUrl) {
    this.bUrl = bUrl;
  }

  public void setCompany(String company) {
    this.company = company;
  }

  public void setMUrl(String mUrl) {
    this.mUrl = mUrl;
  }

  public void setMyTags(List<String> myTags) {
    this.myTags = myTags;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public void setOUrl(String oUrl) {
    this.oUrl = oUrl;
  }

  public void setPersonalitySign(String personalitySign) {
    this.personalitySign = personalitySign;
  }

  public void setSayHelloAllCount(Integer sayHelloAllCount) {
    this.sayHelloAllCount = sayHelloAllCount;
  }

  public void setSayHelloText(String sayHelloText) {
    this.sayHelloText = sayHelloText;
  }

  public void setSayHelloUnreadCount(Integer sayHelloUnreadCount) {
    this.sayHelloUnreadCount = sayHelloUnreadCount;
  }

  public void setSex(Integer sex) {
    this.sex = sex;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public void setTime(Long time) {
    this.time = time;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public MarriageUserDetail sex(Integer sex) {
    this.sex = sex;
    return this;
  }

  public MarriageUserDetail status(Integer status) {
    this.status = status;
    return this;
  }

  public MarriageUserDetail time(Long time) {
    this.time = time;
    return this;
  }

  public MarriageUserDetail uid(String uid) {
    this.uid = uid;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // getClass rather than instanceof, so a subclass instance never compares equal to a base
    // instance.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MarriageUserDetail marriageUserDetail = (MarriageUserDetail) o;
    // List equality is element by element and in order, so ["a", "b"] and ["b", "a"] make two
    // otherwise identical details unequal, and an empty list also differs from null.
    return Objects.equals(this.uid, marriageUserDetail.uid) &&
        Objects.equals(this.nickname, marriageUserDetail.nickname) &&
        Objects.equals(this.sex, marriageUserDetail.sex) &&
        Objects.equals(this.age, marriageUserDetail.age) &&
        Objects.equals(this.company, marriageUserDetail.company) &&
        Objects.equals(this.personalitySign, marriageUserDetail.personalitySign) &&
        Objects.equals(this.oUrl, marriageUserDetail.oUrl) &&
        Objects.equals(this.mUrl, marriageUserDetail.mUrl) &&
        Objects.equals(this.bUrl, marriageUserDetail.bUrl) &&
        Objects.equals(this.sayHelloText, marriageUserDetail.sayHelloText) &&
        Objects.equals(this.sayHelloUnreadCount, marriageUserDetail.sayHelloUnreadCount) &&
        Objects.equals(this.sayHelloAllCount, marriageUserDetail.sayHelloAllCount) &&
        Objects.equals(this.myTags, marriageUserDetail.myTags) &&
        Objects.equals(this.time, marriageUserDetail.time) &&
        Objects.equals(this.status, marriageUserDetail.status);
  }

  @Override
  public int hashCode() {
    // Covers the same fifteen fields as equals; the list's hash depends on its contents, so adding
    // a tag after using the object as a map key changes its hash.
    return Objects.hash(uid, nickname, sex, age, company, personalitySign, oUrl, mUrl, bUrl, sayHelloText, sayHelloUnreadCount, sayHelloAllCount, myTags, time, status);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MarriageUserDetail {\n");
    
    sb.append("    uid: ").append(toIndentedString(uid)).append("\n");
    sb.append("    nickname: ").append(toIndentedString(nickname)).append("\n");
    sb.append("    sex: ").append(toIndentedString(sex)).append("\n");
    sb.append("    age: ").append(toIndentedString(age)).append("\n");
    sb.append("    company: ").append(toIndentedString(company)).append("\n");
    sb.append("    personalitySign: ").append(toIndentedString(personalitySign)).append("\n");
    sb.append("    oUrl: ").append(toIndentedString(oUrl)).append("\n");
    sb.append("    mUrl: ").append(toIndentedString(mUrl)).append("\n");
    sb.append("    bUrl: ").append(toIndentedString(bUrl)).append("\n");
    sb.append("    sayHelloText: ").append(toIndentedString(sayHelloText)).append("\n");
    sb.append("    sayHelloUnreadCount: ").append(toIndentedString(sayHelloUnreadCount)).append("\n");
    sb.append("    sayHelloAllCount: ").append(toIndentedString(sayHelloAllCount)).append("\n");
    // Uses the list's own toString, e.g. [a, b], and a null list prints as null.
    sb.append("    myTags: ").append(toIndentedString(myTags)).append("\n");
    sb.append("    time: ").append(toIndentedString(time)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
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
    // Indents continuation lines, e.g. "x\ny" becomes "x\n    y", so multi-line values stay under
    // their label.
    return o.toString().replace("\n", "\n    ");
  }
}
