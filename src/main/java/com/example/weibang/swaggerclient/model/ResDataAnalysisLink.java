/*
 * Holds three values that Gson maps to and from the JSON keys canAnalysisLink, title and basicPic
 * through @SerializedName. Callers can chain the fluent methods, each of which stores its argument
 * and returns the same instance, or use the plain getters and setters; both paths write the same
 * fields. equals, hashCode and toString all read the same three fields, so two instances with
 * matching values compare equal and hash alike.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResDataAnalysisLink implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * All three fields start as null, so when Gson builds an instance from JSON that omits a key,
   * that field stays null and toString prints it as null.
   */
  @SerializedName("canAnalysisLink")
  private Integer canAnalysisLink = null;

  @SerializedName("title")
  private String title = null;

  @SerializedName("basicPic")
  private String basicPic = null;

  public ResDataAnalysisLink canAnalysisLink(Integer canAnalysisLink) {
    this.canAnalysisLink = canAnalysisLink;
    return this;
  }

  public Integer getCanAnalysisLink() {
    return canAnalysisLink;
  }

  public void setCanAnalysisLink(Integer canAnalysisLink) {
    this.canAnalysisLink = canAnalysisLink;
  }

  public ResDataAnalysisLink title(String title) {
    this.title = title;
    return this;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public ResDataAnalysisLink basicPic(String basicPic) {
    this.basicPic = basicPic;
    return this;
  }

  public String getBasicPic() {
    return basicPic;
  }

  public void setBasicPic(String basicPic) {
    this.basicPic = basicPic;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing exact classes means a subclass instance is never equal to a ResDataAnalysisLink,
    // which keeps equals symmetric.
    if (o == null || ResDataAnalysisLink.class != o.getClass()) {
      return false;
    }
    ResDataAnalysisLink resDataAnalysisLink = (ResDataAnalysisLink) o;
    return Objects.equals(this.canAnalysisLink, resDataAnalysisLink.canAnalysisLink) &&
        Objects.equals(this.title, resDataAnalysisLink.title) &&
        Objects.equals(this.basicPic, resDataAnalysisLink.basicPic);
  }

  @Override
  public int hashCode() {
    // A null field contributes 0, so a fresh instance hashes to 31*31*31 = 29791.
    return Objects.hash(canAnalysisLink, title, basicPic);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataAnalysisLink {\n");
    
    sb.append("    canAnalysisLink: ").append(toIndentedString(canAnalysisLink)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    basicPic: ").append(toIndentedString(basicPic)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }
}
