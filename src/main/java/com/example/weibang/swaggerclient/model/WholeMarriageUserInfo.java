/*
 * A full profile as Gson reads it: identity, sex, age, company, signature, city, six separate
 * picture fields and a list of categories. Only nickname and city have chaining setters that
 * return this; everything else arrives through deserialization and is read by getters. Equality
 * and hashing take all fourteen fields. toString prints one labelled line each, indenting the
 * category list's nested text.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 完整的婚恋用户资料
 */
public class WholeMarriageUserInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("uid")
  private String uid = null;

  @SerializedName("nickname")
  private String nickname = null;

  /**
   * sex and age start at 0, so a profile lacking either key reads 0; an explicit JSON null stores
   * null.
   */
  @SerializedName("sex")
  private Integer sex = 0;

  @SerializedName("age")
  private Integer age = 0;

  @SerializedName("company")
  private String company = null;

  @SerializedName("personalitySign")
  private String personalitySign = null;

  @SerializedName("city")
  private String city = null;

  /**
   * Each picture has its own key, img1 to img6; a missing key leaves that slot null, independent
   * of the others.
   */
  @SerializedName("img1")
  private String img1 = null;

  @SerializedName("img2")
  private String img2 = null;

  @SerializedName("img3")
  private String img3 = null;

  @SerializedName("img4")
  private String img4 = null;

  @SerializedName("img5")
  private String img5 = null;

  @SerializedName("img6")
  private String img6 = null;

  /**
   * Null when the response has no categories key. The getter hands out this same list, not a copy.
   */
  @SerializedName("categories")
  private List<MarriageUserInfoCategory> categories = null;

  public String getUid() {
    return uid;
  }

  /**
   * Sets nickname and returns this for chaining.
   */
  public WholeMarriageUserInfo nickname(String nickname) {
    this.nickname = nickname;
    return this;
  }

  public String getNickname() {
    return nickname;
  }

  public Integer getSex() {
    return sex;
  }

  public Integer getAge() {
    return age;
  }

  public String getCompany() {
    return company;
  }

  public String getPersonalitySign() {
    return personalitySign;
  }

  /**
   * Sets city and returns this, so calls such as info.nickname(n).city(c) chain.
   */
  public WholeMarriageUserInfo city(String city) {
    this.city = city;
    return this;
  }

  public String getCity() {
    return city;
  }

  public String getImg1() {
    return img1;
  }

  public String getImg2() {
    return img2;
  }

  public String getImg3() {
    return img3;
  }

  public String getImg4() {
    return img4;
  }

  public String getImg5() {
    return img5;
  }

  public String getImg6() {
    return img6;
  }

  public List<MarriageUserInfoCategory> getCategories() {
    return categories;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || WholeMarriageUserInfo.class != o.getClass()) {
      return false;
    }
    WholeMarriageUserInfo wholeMarriageUserInfo = (WholeMarriageUserInfo) o;
    // Compares all fourteen fields null-tolerantly. categories matches element by element in order
    // through MarriageUserInfoCategory.equals.
    return Objects.equals(this.uid, wholeMarriageUserInfo.uid) &&
        Objects.equals(this.nickname, wholeMarriageUserInfo.nickname) &&
        Objects.equals(this.sex, wholeMarriageUserInfo.sex) &&
        Objects.equals(this.age, wholeMarriageUserInfo.age) &&
        Objects.equals(this.company, wholeMarriageUserInfo.company) &&
        Objects.equals(this.personalitySign, wholeMarriageUserInfo.personalitySign) &&
        Objects.equals(this.city, wholeMarriageUserInfo.city) &&
        Objects.equals(this.img1, wholeMarriageUserInfo.img1) &&
        Objects.equals(this.img2, wholeMarriageUserInfo.img2) &&
        Objects.equals(this.img3, wholeMarriageUserInfo.img3) &&
        Objects.equals(this.img4, wholeMarriageUserInfo.img4) &&
        Objects.equals(this.img5, wholeMarriageUserInfo.img5) &&
        Objects.equals(this.img6, wholeMarriageUserInfo.img6) &&
        Objects.equals(this.categories, wholeMarriageUserInfo.categories);
  }

  @Override
  public int hashCode() {
    // Hashes the same fourteen fields as equals, so profiles equal by equals always share a hash.
    return Objects.hash(uid, nickname, sex, age, company, personalitySign, city, img1, img2, img3, img4, img5, img6, categories);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class WholeMarriageUserInfo {\n");
    sb.append("    uid: ").append(toIndentedString(uid)).append("\n");
    sb.append("    nickname: ").append(toIndentedString(nickname)).append("\n");
    sb.append("    sex: ").append(toIndentedString(sex)).append("\n");
    sb.append("    age: ").append(toIndentedString(age)).append("\n");
    sb.append("    company: ").append(toIndentedString(company)).append("\n");
    sb.append("    personalitySign: ").append(toIndentedString(personalitySign)).append("\n");
    sb.append("    city: ").append(toIndentedString(city)).append("\n");
    sb.append("    img1: ").append(toIndentedString(img1)).append("\n");
    sb.append("    img2: ").append(toIndentedString(img2)).append("\n");
    sb.append("    img3: ").append(toIndentedString(img3)).append("\n");
    sb.append("    img4: ").append(toIndentedString(img4)).append("\n");
    sb.append("    img5: ").append(toIndentedString(img5)).append("\n");
    sb.append("    img6: ").append(toIndentedString(img6)).append("\n");
    // A category list whose toString spans lines gets four spaces after each newline, keeping it
    // under the label.
    sb.append("    categories: ").append(toIndentedString(categories)).append("\n");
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
    // Null becomes "null"; other values have every newline followed by four spaces of indent.
    return o.toString().replace("\n", "\n    ");
  }

}
