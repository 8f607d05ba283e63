/*
 * Holds a string id, a nested ShareMediaInfo content object and a Long pt, each mapped to a JSON
 * key by @SerializedName for Gson, with a getter, setter and chaining setter each. equals,
 * hashCode and toString cover all three fields and delegate to ShareMediaInfo for content.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class MarriageAction implements Serializable {
  private static final long serialVersionUID = 1L;
  
  @SerializedName("id")
  private String id = "";

  @SerializedName("content")
  private ShareMediaInfo content = null;

  @SerializedName("pt")
  private Long pt = 0L;


   /**
   * Get content
   * @return content
  **/
  public ShareMediaInfo getContent() {
    return content;
  }

  public void setContent(ShareMediaInfo content) {
    this.content = content;
  }

  /**
   * Stores the reference itself, so later changes to that ShareMediaInfo change this object's
   * equality and hash.
   */
  public MarriageAction content(ShareMediaInfo content) {
    this.content = content;
    return this;
  }

   /**
   * Get id
   * @return id
  **/
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public MarriageAction id(String id) {
    this.id = id;
    return this;
  }

   /**
   * Get pt
   * @return pt
  **/
  public Long getPt() {
    return pt;
  }

  public void setPt(Long pt) {
    this.pt = pt;
  }

  public MarriageAction pt(Long pt) {
    this.pt = pt;
    return this;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || MarriageAction.class != o.getClass()) {
      return false;
    }
    MarriageAction marriageAction = (MarriageAction) o;
    // Two nulls count as equal through Objects.equals, so instances whose content is still null
    // can still be equal.
    return Objects.equals(this.id, marriageAction.id) &&
        Objects.equals(this.content, marriageAction.content) &&
        Objects.equals(this.pt, marriageAction.pt);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, content, pt);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MarriageAction {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    content: ").append(toIndentedString(content)).append("\n");
    sb.append("    pt: ").append(toIndentedString(pt)).append("\n");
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
    // Example: "a\nb" becomes "a\n    b", nesting a multi-line content string under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
