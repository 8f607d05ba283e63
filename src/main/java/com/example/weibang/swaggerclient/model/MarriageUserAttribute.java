/*
 * Describes one user attribute as a key, a display name, a value and a display type, mapped to
 * JSON by Gson. The type is the nested AttrTypeEnum, whose own adapter writes and reads wire
 * strings such as "HasRightArrow" instead of the constant names, using fromValue for the lookup
 * when reading. Fluent methods and setters fill the four fields, and equals, hashCode and toString
 * cover all four.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.Objects;

public class MarriageUserAttribute implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("attrKey")
  private String attrKey = "";

  @SerializedName("attrName")
  private String attrName = "";

  @JsonAdapter(AttrTypeEnum.Adapter.class)
  public enum AttrTypeEnum {
    ONLYSHOW("OnlyShow"),
    
    HASRIGHTARROW("HasRightArrow"),
    
    TAG("Tag"),
    
    COMPANYTAG("CompanyTag");

    private String value;

    AttrTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      // Returns the wire string, so the enclosing object's toString shows attrType: OnlyShow
      // rather than ONLYSHOW.
      return String.valueOf(value);
    }

    /**
     * Linear scan over the four constants with an exact, case-sensitive match: "Tag" gives TAG,
     * while "tag" or any unknown text gives null rather than an exception.
     */
    public static AttrTypeEnum fromValue(String text) {
      for (AttrTypeEnum b : AttrTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<AttrTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final AttrTypeEnum enumeration) throws IOException {
        // Writes the wire string, e.g. COMPANYTAG becomes "CompanyTag".
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public AttrTypeEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        // Text the enum does not know maps to null, so attrType can be null after parsing even
        // though its default is ONLYSHOW.
        return AttrTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("attrType")
  private AttrTypeEnum attrType = AttrTypeEnum.ONLYSHOW;

  @SerializedName("attrValue")
  private String attrValue = "";

  public String getAttrKey() {
    return attrKey;
  }

  public String getAttrName() {
    return attrName;
  }

  public AttrTypeEnum getAttrType() {
    return attrType;
  }

  public String getAttrValue() {
    return attrValue;
  }

  public MarriageUserAttribute attrKey(String attrKey) {
    this.attrKey = attrKey;
    return this;
  }

  public MarriageUserAttribute attrName(String attrName) {
    this.attrName = attrName;
    return this;
  }

  public MarriageUserAttribute attrType(AttrTypeEnum attrType) {
    this.attrType = attrType;
    return this;
  }

  public MarriageUserAttribute attrValue(String attrValue) {
    this.attrValue = attrValue;
    return this;
  }

  public void setAttrKey(String attrKey) {
    this.attrKey = attrKey;
  }

  public void setAttrName(String attrName) {
    this.attrName = attrName;
  }

  public void setAttrType(AttrTypeEnum attrType) {
    this.attrType = attrType;
  }

  public void setAttrValue(String attrValue) {
    this.attrValue = attrValue;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MarriageUserAttribute marriageUserAttribute = (MarriageUserAttribute) o;
    // Enum constants are singletons, so Objects.equals on attrType is an identity comparison.
    return Objects.equals(this.attrKey, marriageUserAttribute.attrKey) &&
        Objects.equals(this.attrName, marriageUserAttribute.attrName) &&
        Objects.equals(this.attrType, marriageUserAttribute.attrType) &&
        Objects.equals(this.attrValue, marriageUserAttribute.attrValue);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, keeping equal attributes on equal hash codes.
    return Objects.hash(attrKey, attrName, attrType, attrValue);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MarriageUserAttribute {\n");
    
    sb.append("    attrKey: ").append(toIndentedString(attrKey)).append("\n");
    sb.append("    attrName: ").append(toIndentedString(attrName)).append("\n");
    sb.append("    attrType: ").append(toIndentedString(attrType)).append("\n");
    sb.append("    attrValue: ").append(toIndentedString(attrValue)).append("\n");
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
