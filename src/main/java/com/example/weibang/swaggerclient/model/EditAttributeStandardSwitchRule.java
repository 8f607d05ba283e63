/*
 * Gson-mapped bean with a connectSign string, starting empty, and a list of SelectRuleString
 * options, starting null. As in the sibling switch-rule models, values go in through void setters
 * or chained methods that return this, and addOptionsItem creates the list on first use. equals,
 * hashCode and toString cover both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * EditAttributeStandardSwitchRule
 */
public class EditAttributeStandardSwitchRule implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("connectSign")
    private String connectSign = "";

    @SerializedName("options")
    private List<SelectRuleString> options = null;

    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * The first call on a fresh instance creates an ArrayList with one entry; if options(...) or
     * setOptions supplied a list, entries are added to that caller-owned list in place.
     */
    public EditAttributeStandardSwitchRule addOptionsItem(SelectRuleString optionsItem) {
        if (this.options == null) {
            this.options = new ArrayList<>();
        }
        this.options.add(optionsItem);
        return this;
    }

    public EditAttributeStandardSwitchRule connectSign(String connectSign) {
        this.connectSign = connectSign;
        return this;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, so subclass instances never compare equal to this type.
        if (o == null || EditAttributeStandardSwitchRule.class != o.getClass()) {
            return false;
        }
        EditAttributeStandardSwitchRule editAttributeStandardSwitchRule = (EditAttributeStandardSwitchRule) o;
        return Objects.equals(this.connectSign, editAttributeStandardSwitchRule.connectSign) &&
                Objects.equals(this.options, editAttributeStandardSwitchRule.options);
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
     * Get options
     *
     * @return options
     */
    public List<SelectRuleString> getOptions() {
        return options;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal rules give equal hashes; editing the
        // options list afterwards changes the hash.
        return Objects.hash(connectSign, options);
    }

    public EditAttributeStandardSwitchRule options(List<SelectRuleString> options) {
        this.options = options;
        return this;
    }

    public void setConnectSign(String connectSign) {
        this.connectSign = connectSign;
    }

    public void setOptions(List<SelectRuleString> options) {
        this.options = options;
    }

    @Override
    public String toString() {
        // Prints "options: null" until a list is set, and otherwise the list's own bracketed
        // toString, re-indented by toIndentedString.
        StringBuilder sb = new StringBuilder();
        sb.append("class EditAttributeStandardSwitchRule {\n");
        sb.append("    connectSign: ").append(toIndentedString(connectSign)).append("\n");
        sb.append("    options: ").append(toIndentedString(options)).append("\n");
        sb.append("}");
        return sb.toString();
    }

}
