/*
 * Gson-mapped bean for a range rule: a connectSign string and two SelectRuleNumber rules, one
 * under the JSON key lessRangeSelectRule and one under moreRangeSelectRule. The string starts
 * empty and both rules start null, so either end may be absent until set. Fields are filled by
 * void setters or by chained methods that return this, and equals, hashCode and toString all cover
 * the three fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 范围值规则实体
 */
public class EditAttributeRangeRule implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("connectSign")
    private String connectSign = "";

    /**
     * Null until set; when present, toString prints the nested rule's own text with its newlines
     * pushed in by four more spaces through toIndentedString.
     */
    @SerializedName("lessRangeSelectRule")
    private SelectRuleNumber lessRangeSelectRule = null;

    @SerializedName("moreRangeSelectRule")
    private SelectRuleNumber moreRangeSelectRule = null;

    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Adds four spaces after every newline so the nested SelectRuleNumber dumps sit inside
        // this object's braces; a null value prints as "null".
        return o.toString().replace("\n", "\n    ");
    }

    public EditAttributeRangeRule connectSign(String connectSign) {
        this.connectSign = connectSign;
        return this;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || EditAttributeRangeRule.class != o.getClass()) {
            return false;
        }
        EditAttributeRangeRule editAttributeRangeRule = (EditAttributeRangeRule) o;
        // Equality uses SelectRuleNumber's own equals for both ends, so two ranges with the same
        // connectSign and null on the same sides are equal.
        return Objects.equals(this.connectSign, editAttributeRangeRule.connectSign) &&
                Objects.equals(this.lessRangeSelectRule, editAttributeRangeRule.lessRangeSelectRule) &&
                Objects.equals(this.moreRangeSelectRule, editAttributeRangeRule.moreRangeSelectRule);
    }

    /**
     * Get connectSign
     *
     * @return connectSign
     */
    public String getConnectSign() {
        return connectSign;
    }

    /**
     * Get lessRangeSelectRule
     *
     * @return lessRangeSelectRule
     */
    public SelectRuleNumber getLessRangeSelectRule() {
        return lessRangeSelectRule;
    }

    /**
     * Get moreRangeSelectRule
     *
     * @return moreRangeSelectRule
     */
    public SelectRuleNumber getMoreRangeSelectRule() {
        return moreRangeSelectRule;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal range rules produce the same hash.
        return Objects.hash(connectSign, lessRangeSelectRule, moreRangeSelectRule);
    }

    public EditAttributeRangeRule lessRangeSelectRule(SelectRuleNumber lessRangeSelectRule) {
        this.lessRangeSelectRule = lessRangeSelectRule;
        return this;
    }

    public EditAttributeRangeRule moreRangeSelectRule(SelectRuleNumber moreRangeSelectRule) {
        this.moreRangeSelectRule = moreRangeSelectRule;
        return this;
    }

    public void setConnectSign(String connectSign) {
        this.connectSign = connectSign;
    }

    public void setLessRangeSelectRule(SelectRuleNumber lessRangeSelectRule) {
        this.lessRangeSelectRule = lessRangeSelectRule;
    }

    public void setMoreRangeSelectRule(SelectRuleNumber moreRangeSelectRule) {
        this.moreRangeSelectRule = moreRangeSelectRule;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class EditAttributeRangeRule {\n");
        sb.append("    connectSign: ").append(toIndentedString(connectSign)).append("\n");
        sb.append("    lessRangeSelectRule: ").append(toIndentedString(lessRangeSelectRule)).append("\n");
        sb.append("    moreRangeSelectRule: ").append(toIndentedString(moreRangeSelectRule)).append("\n");
        sb.append("}");
        return sb.toString();
    }

}
