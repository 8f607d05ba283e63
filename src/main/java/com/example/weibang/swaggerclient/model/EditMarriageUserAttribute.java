/*
 * Holds one editable user attribute as a bean that Gson maps to and from JSON. It carries a key, a
 * display name, a value type, the current value, default and prompt texts, two Integer fields,
 * hideDesc, and seven rule objects, each of a different type and in its own nullable field. The
 * nested AttrTypeEnum turns its constants into wire strings and back through its own TypeAdapter,
 * so attrType travels as text such as "Range". Every field can be written either by a chaining
 * method that returns this or by a void setter. equals, hashCode and toString all cover the same
 * sixteen fields.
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

/**
 * Java serialization of an instance also needs every non-null rule object it holds to be
 * Serializable, or writeObject fails with NotSerializableException.
 */
public class EditMarriageUserAttribute implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The string fields default to empty rather than null. Gson builds instances through the
     * implicit no-arg constructor, so these initializers run first, and a JSON object that lacks a
     * key leaves that field at its default.
     */
    @SerializedName("attrKey")
    private String attrKey = "";
    @SerializedName("attrName")
    private String attrName = "";
    @SerializedName("attrType")
    private AttrTypeEnum attrType = AttrTypeEnum.STRING;
    @SerializedName("attrValue")
    private String attrValue = "";
    @SerializedName("attrDefaultText")
    private String attrDefaultText = "";
    @SerializedName("attrStringRule")
    private EditAttributeStringRule attrStringRule = null;
    @SerializedName("attrStandardSwitchRule")
    private EditAttributeStandardSwitchRule attrStandardSwitchRule = null;
    @SerializedName("attrDynamicSwitchRule")
    private EditAttributeDynamicSwitchRule attrDynamicSwitchRule = null;
    @SerializedName("attrCompanySwitchRule")
    private SelectRuleObject attrCompanySwitchRule = null;
    @SerializedName("attrRangeRule")
    private EditAttributeRangeRule attrRangeRule = null;
    @SerializedName("attrObjectSwitchRule")
    private EditAttributeObjectSwitchRule attrObjectSwitchRule = null;
    @SerializedName("attrSimpleSwitchRule")
    private EditAttributeSimpleSwitchRule attrSimpleSwitchRule = null;
    @SerializedName("isMust")
    private Integer isMust = 0;
    @SerializedName("isHide")
    private Integer isHide = 0;
    @SerializedName("hideDesc")
    private String hideDesc = "";
    @SerializedName("attrPromptText")
    private String attrPromptText = "";

    /**
     * Indents every line after the first in a value's toString by four spaces, so a nested
     * object's fields line up under its label. For example, "class R {\n    a: 1\n}" becomes
     * "class R {\n        a: 1\n    }". A null value prints as the word null instead of throwing.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Chaining setters like this one assign the field and return this, so calls can be strung
     * together as new EditMarriageUserAttribute().attrKey(k).attrType(t). They accept null and
     * validate nothing.
     */
    public EditMarriageUserAttribute attrCompanySwitchRule(SelectRuleObject attrCompanySwitchRule) {
        this.attrCompanySwitchRule = attrCompanySwitchRule;
        return this;
    }

    public EditMarriageUserAttribute attrDefaultText(String attrDefaultText) {
        this.attrDefaultText = attrDefaultText;
        return this;
    }

    public EditMarriageUserAttribute attrDynamicSwitchRule(EditAttributeDynamicSwitchRule attrDynamicSwitchRule) {
        this.attrDynamicSwitchRule = attrDynamicSwitchRule;
        return this;
    }

    public EditMarriageUserAttribute attrKey(String attrKey) {
        this.attrKey = attrKey;
        return this;
    }

    public EditMarriageUserAttribute attrName(String attrName) {
        this.attrName = attrName;
        return this;
    }

    public EditMarriageUserAttribute attrObjectSwitchRule(EditAttributeObjectSwitchRule attrObjectSwitchRule) {
        this.attrObjectSwitchRule = attrObjectSwitchRule;
        return this;
    }

    public EditMarriageUserAttribute attrPromptText(String attrPromptText) {
        this.attrPromptText = attrPromptText;
        return this;
    }

    public EditMarriageUserAttribute attrRangeRule(EditAttributeRangeRule attrRangeRule) {
        this.attrRangeRule = attrRangeRule;
        return this;
    }

    public EditMarriageUserAttribute attrSimpleSwitchRule(EditAttributeSimpleSwitchRule attrSimpleSwitchRule) {
        this.attrSimpleSwitchRule = attrSimpleSwitchRule;
        return this;
    }

    public EditMarriageUserAttribute attrStandardSwitchRule(EditAttributeStandardSwitchRule attrStandardSwitchRule) {
        this.attrStandardSwitchRule = attrStandardSwitchRule;
        return this;
    }

    public EditMarriageUserAttribute attrStringRule(EditAttributeStringRule attrStringRule) {
        this.attrStringRule = attrStringRule;
        return this;
    }

    public EditMarriageUserAttribute attrType(AttrTypeEnum attrType) {
        this.attrType = attrType;
        return this;
    }

    public EditMarriageUserAttribute attrValue(String attrValue) {
        this.attrValue = attrValue;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o != null && EditMarriageUserAttribute.class == o.getClass()) {
                EditMarriageUserAttribute editMarriageUserAttribute = (EditMarriageUserAttribute) o;
                if (Objects.equals(this.attrKey, editMarriageUserAttribute.attrKey) && Objects.equals(this.attrName, editMarriageUserAttribute.attrName) && Objects.equals(this.attrType, editMarriageUserAttribute.attrType) && Objects.equals(this.attrValue, editMarriageUserAttribute.attrValue) && Objects.equals(this.attrDefaultText, editMarriageUserAttribute.attrDefaultText) && Objects.equals(this.attrStringRule, editMarriageUserAttribute.attrStringRule) && Objects.equals(this.attrStandardSwitchRule, editMarriageUserAttribute.attrStandardSwitchRule) && Objects.equals(this.attrDynamicSwitchRule, editMarriageUserAttribute.attrDynamicSwitchRule) && Objects.equals(this.attrCompanySwitchRule, editMarriageUserAttribute.attrCompanySwitchRule) && Objects.equals(this.attrRangeRule, editMarriageUserAttribute.attrRangeRule) && Objects.equals(this.attrObjectSwitchRule, editMarriageUserAttribute.attrObjectSwitchRule) && Objects.equals(this.attrSimpleSwitchRule, editMarriageUserAttribute.attrSimpleSwitchRule) && Objects.equals(this.isMust, editMarriageUserAttribute.isMust) && Objects.equals(this.isHide, editMarriageUserAttribute.isHide) && Objects.equals(this.hideDesc, editMarriageUserAttribute.hideDesc) && Objects.equals(this.attrPromptText, editMarriageUserAttribute.attrPromptText)) {
                    return result;
                }
                result = false;
                return result;
            }
            return false;
        } else {
            return true;
        }
    }

    public SelectRuleObject getAttrCompanySwitchRule() {
        return this.attrCompanySwitchRule;
    }

    public String getAttrDefaultText() {
        return this.attrDefaultText;
    }

    public EditAttributeDynamicSwitchRule getAttrDynamicSwitchRule() {
        return this.attrDynamicSwitchRule;
    }

    public String getAttrKey() {
        return this.attrKey;
    }

    public String getAttrName() {
        return this.attrName;
    }

    public EditAttributeObjectSwitchRule getAttrObjectSwitchRule() {
        return this.attrObjectSwitchRule;
    }

    public String getAttrPromptText() {
        return this.attrPromptText;
    }

    public EditAttributeRangeRule getAttrRangeRule() {
        return this.attrRangeRule;
    }

    public EditAttributeSimpleSwitchRule getAttrSimpleSwitchRule() {
        return this.attrSimpleSwitchRule;
    }

    public EditAttributeStandardSwitchRule getAttrStandardSwitchRule() {
        return this.attrStandardSwitchRule;
    }

    public EditAttributeStringRule getAttrStringRule() {
        return this.attrStringRule;
    }

    public AttrTypeEnum getAttrType() {
        return this.attrType;
    }

    public String getAttrValue() {
        return this.attrValue;
    }

    public String getHideDesc() {
        return this.hideDesc;
    }

    public Integer getIsHide() {
        return this.isHide;
    }

    public Integer getIsMust() {
        return this.isMust;
    }

    /**
     * Hashes the same sixteen fields that equals compares, so equal instances get equal hashes.
     * Changing a field after the object is stored in a HashSet, or used as a HashMap key, changes
     * its hash and strands the entry.
     */
    public int hashCode() {
        return Objects.hash(this.attrKey, this.attrName, this.attrType, this.attrValue, this.attrDefaultText, this.attrStringRule, this.attrStandardSwitchRule, this.attrDynamicSwitchRule, this.attrCompanySwitchRule, this.attrRangeRule, this.attrObjectSwitchRule, this.attrSimpleSwitchRule, this.isMust, this.isHide, this.hideDesc, this.attrPromptText);
    }

    public EditMarriageUserAttribute hideDesc(String hideDesc) {
        this.hideDesc = hideDesc;
        return this;
    }

    public EditMarriageUserAttribute isHide(Integer isHide) {
        this.isHide = isHide;
        return this;
    }

    public EditMarriageUserAttribute isMust(Integer isMust) {
        this.isMust = isMust;
        return this;
    }

    /**
     * Void setters write the same fields as the chaining methods of the same name, and either kind
     * may be used.
     */
    public void setAttrCompanySwitchRule(SelectRuleObject attrCompanySwitchRule) {
        this.attrCompanySwitchRule = attrCompanySwitchRule;
    }

    public void setAttrDefaultText(String attrDefaultText) {
        this.attrDefaultText = attrDefaultText;
    }

    public void setAttrDynamicSwitchRule(EditAttributeDynamicSwitchRule attrDynamicSwitchRule) {
        this.attrDynamicSwitchRule = attrDynamicSwitchRule;
    }

    public void setAttrKey(String attrKey) {
        this.attrKey = attrKey;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public void setAttrObjectSwitchRule(EditAttributeObjectSwitchRule attrObjectSwitchRule) {
        this.attrObjectSwitchRule = attrObjectSwitchRule;
    }

    public void setAttrPromptText(String attrPromptText) {
        this.attrPromptText = attrPromptText;
    }

    public void setAttrRangeRule(EditAttributeRangeRule attrRangeRule) {
        this.attrRangeRule = attrRangeRule;
    }

    public void setAttrSimpleSwitchRule(EditAttributeSimpleSwitchRule attrSimpleSwitchRule) {
        this.attrSimpleSwitchRule = attrSimpleSwitchRule;
    }

    public void setAttrStandardSwitchRule(EditAttributeStandardSwitchRule attrStandardSwitchRule) {
        this.attrStandardSwitchRule = attrStandardSwitchRule;
    }

    public void setAttrStringRule(EditAttributeStringRule attrStringRule) {
        this.attrStringRule = attrStringRule;
    }

    public void setAttrType(AttrTypeEnum attrType) {
        this.attrType = attrType;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }

    public void setHideDesc(String hideDesc) {
        this.hideDesc = hideDesc;
    }

    public void setIsHide(Integer isHide) {
        this.isHide = isHide;
    }

    public void setIsMust(Integer isMust) {
        this.isMust = isMust;
    }

    /**
     * Prints one line per field, in declaration order, inside a block headed "class
     * EditMarriageUserAttribute {". attrType shows its wire text, for example String rather than
     * STRING, because AttrTypeEnum.toString returns value.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class EditMarriageUserAttribute {\n");
        sb.append("    attrKey: ").append(toIndentedString(this.attrKey)).append("\n");
        sb.append("    attrName: ").append(toIndentedString(this.attrName)).append("\n");
        sb.append("    attrType: ").append(toIndentedString(this.attrType)).append("\n");
        sb.append("    attrValue: ").append(toIndentedString(this.attrValue)).append("\n");
        sb.append("    attrDefaultText: ").append(toIndentedString(this.attrDefaultText)).append("\n");
        sb.append("    attrStringRule: ").append(toIndentedString(this.attrStringRule)).append("\n");
        sb.append("    attrStandardSwitchRule: ").append(toIndentedString(this.attrStandardSwitchRule)).append("\n");
        sb.append("    attrDynamicSwitchRule: ").append(toIndentedString(this.attrDynamicSwitchRule)).append("\n");
        sb.append("    attrCompanySwitchRule: ").append(toIndentedString(this.attrCompanySwitchRule)).append("\n");
        sb.append("    attrRangeRule: ").append(toIndentedString(this.attrRangeRule)).append("\n");
        sb.append("    attrObjectSwitchRule: ").append(toIndentedString(this.attrObjectSwitchRule)).append("\n");
        sb.append("    attrSimpleSwitchRule: ").append(toIndentedString(this.attrSimpleSwitchRule)).append("\n");
        sb.append("    isMust: ").append(toIndentedString(this.isMust)).append("\n");
        sb.append("    isHide: ").append(toIndentedString(this.isHide)).append("\n");
        sb.append("    hideDesc: ").append(toIndentedString(this.hideDesc)).append("\n");
        sb.append("    attrPromptText: ").append(toIndentedString(this.attrPromptText)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Gson reads and writes this type through Adapter rather than by constant name, so the JSON
     * holds "StandardSwitch" for STANDARDSWITCH.
     */
    @JsonAdapter(AttrTypeEnum.Adapter.class)
    public enum AttrTypeEnum {
        /**
         * Each constant is paired with the exact text used in JSON. fromValue matches that text
         * case-sensitively, so changing one of these strings changes which JSON values are
         * recognized.
         */
        STRING("String"),
        STANDARDSWITCH("StandardSwitch"),
        DYNAMICSWITCH("DynamicSwitch"),
        COMPANYSWITCH("CompanySwitch"),
        RANGE("Range"),
        TAG("Tag"),
        COMPANYTAG("CompanyTag"),
        CITY("City"),
        TOCITIES("ToCities"),
        OBJECTSWITCH("ObjectSwitch"),
        SCHOOLSEARCH("SchoolSearch"),
        PROFESSIONSEARCH("ProfessionSearch"),
        CITYSEARCH("CitySearch"),
        SIMPLESWITCH("SimpleSwitch"),
        SELECTTAG("SelectTag"),
        WHOLESELECTTAG("WholeSelectTag");

        private String value;

        /**
         * Converts between a JSON string and a constant: reading goes through fromValue and
         * writing through getValue.
         */
        public static class Adapter extends TypeAdapter<AttrTypeEnum> {
            public AttrTypeEnum read(JsonReader jsonReader) throws IOException {
                // A string that names no constant, such as "range" in lower case, comes back from
                // fromValue as null instead of raising an error.
                return AttrTypeEnum.fromValue(String.valueOf(jsonReader.nextString()));
            }

            public void write(JsonWriter jsonWriter, AttrTypeEnum attrTypeEnum) throws IOException {
                jsonWriter.value(attrTypeEnum.getValue());
            }
        }

        private AttrTypeEnum(String value) {
            this.value = value;
        }

        /**
         * Walks values() in declaration order and returns the first constant whose text equals the
         * argument exactly. For "Range" it passes STRING, STANDARDSWITCH, DYNAMICSWITCH and
         * COMPANYSWITCH, then returns RANGE, the fifth constant. It returns null when nothing
         * matches, including for a null argument, since String.equals(null) is false.
         */
        public static AttrTypeEnum fromValue(String text) {
            for (AttrTypeEnum b : values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }

        public String getValue() {
            return this.value;
        }

        public String toString() {
            return String.valueOf(this.value);
        }
    }
}
