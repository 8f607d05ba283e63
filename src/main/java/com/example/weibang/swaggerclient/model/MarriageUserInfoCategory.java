/*
 * Holds one category as exchanged in JSON through Gson: a name, a display style string, a default
 * text and a list of MarriageUserAttribute entries. Values can be set through the chainable
 * methods, each of which returns the same instance, or through the void setters; both kinds write
 * the same fields. equals and hashCode compare all four fields, and toString prints them in a
 * nested block that indents the text of each attribute list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MarriageUserInfoCategory implements Serializable {


    /**
     * Version id that Java serialization checks when reading an instance back; it is kept at 1
     * here.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The Gson key string in the annotation, not the field name, is what maps to JSON, so renaming
     * the field is harmless but editing the string breaks parsing.
     */
    @SerializedName("name")
    private String name = "";

    /**
     * The default applies when the no-argument constructor runs, so JSON that lacks this key
     * leaves the value as "Normal".
     */
    @SerializedName("showType")
    private String showType = "Normal";

    @SerializedName("defaultText")
    private String defaultText = "";

    /**
     * Starts as null rather than empty, so getAttributes can return null until a list is set or an
     * item is added.
     */
    @SerializedName("attributes")
    private List<MarriageUserAttribute> attributes = null;

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Creates the ArrayList on first use. If a list was passed in earlier through attributes or
     * setAttributes, the item is appended to that same list object, which the caller still holds.
     */
    public MarriageUserInfoCategory addAttributesItem(MarriageUserAttribute attributesItem) {
        if (this.attributes == null) {
            this.attributes = new ArrayList<MarriageUserAttribute>();
        }
        this.attributes.add(attributesItem);
        return this;
    }

    /**
     * Stores the reference as given, without a copy; null is accepted and clears the list.
     */
    public MarriageUserInfoCategory attributes(List<MarriageUserAttribute> attributes) {
        this.attributes = attributes;
        return this;
    }

    public MarriageUserInfoCategory defaultText(String defaultText) {
        this.defaultText = defaultText;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || MarriageUserInfoCategory.class != o.getClass()) {
            return false;
        }
        MarriageUserInfoCategory marriageUserInfoCategory = (MarriageUserInfoCategory) o;
        return Objects.equals(this.name, marriageUserInfoCategory.name) &&
                Objects.equals(this.showType, marriageUserInfoCategory.showType) &&
                Objects.equals(this.defaultText, marriageUserInfoCategory.defaultText) &&
                Objects.equals(this.attributes, marriageUserInfoCategory.attributes);
    }

    /**
    * 属性列表
     * @return attributes
    **/
    public List<MarriageUserAttribute> getAttributes() {
        return attributes;
    }

    /**
    * 缺省值描述文本
     * @return defaultText
    **/
    public String getDefaultText() {
        return defaultText;
    }

    /**
    * 分类名称
     * @return name
    **/
    public String getName() {
        return name;
    }

    /**
    * 分类展示样式类型
     * @return showType
    **/
    public String getShowType() {
        return showType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, showType, defaultText, attributes);
    }

    public MarriageUserInfoCategory name(String name) {
        this.name = name;
        return this;
    }

    public void setAttributes(List<MarriageUserAttribute> attributes) {
        this.attributes = attributes;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public MarriageUserInfoCategory showType(String showType) {
        this.showType = showType;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MarriageUserInfoCategory {\n");

        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    showType: ").append(toIndentedString(showType)).append("\n");
        sb.append("    defaultText: ").append(toIndentedString(defaultText)).append("\n");
        sb.append("    attributes: ").append(toIndentedString(attributes)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
