/*
 * Gson-mapped bean with a connectSign string, starting empty, and a list of SelectRuleObject
 * options, starting null. Like the other rule models, it offers void setters and chained methods
 * that return this, and addOptionsItem creates the list on first use. equals, hashCode and
 * toString cover both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * EditAttributeObjectSwitchRule
 */
public class EditAttributeObjectSwitchRule implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("connectSign")
    private String connectSign = "";

    @SerializedName("options")
    private List<SelectRuleObject> options = null;

    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * On a fresh instance the first call creates a one-element ArrayList; later calls append to
     * whatever list is held, including one supplied by the caller.
     */
    public EditAttributeObjectSwitchRule addOptionsItem(SelectRuleObject optionsItem) {
        if (this.options == null) {
            this.options = new ArrayList<>();
        }
        this.options.add(optionsItem);
        return this;
    }

    public EditAttributeObjectSwitchRule connectSign(String connectSign) {
        this.connectSign = connectSign;
        return this;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || EditAttributeObjectSwitchRule.class != o.getClass()) {
            return false;
        }
        EditAttributeObjectSwitchRule editAttributeObjectSwitchRule = (EditAttributeObjectSwitchRule) o;
        // Objects.equals treats two null lists as equal, and non-null lists match only when they
        // hold equal elements in the same order.
        return Objects.equals(this.connectSign, editAttributeObjectSwitchRule.connectSign) &&
                Objects.equals(this.options, editAttributeObjectSwitchRule.options);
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
    public List<SelectRuleObject> getOptions() {
        // Returns the held list itself, so edits made through it change this rule's equals and
        // hashCode results.
        return options;
    }

    @Override
    public int hashCode() {
        return Objects.hash(connectSign, options);
    }

    public EditAttributeObjectSwitchRule options(List<SelectRuleObject> options) {
        this.options = options;
        return this;
    }

    public void setConnectSign(String connectSign) {
        this.connectSign = connectSign;
    }

    public void setOptions(List<SelectRuleObject> options) {
        this.options = options;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class EditAttributeObjectSwitchRule {\n");
        sb.append("    connectSign: ").append(toIndentedString(connectSign)).append("\n");
        sb.append("    options: ").append(toIndentedString(options)).append("\n");
        sb.append("}");
        return sb.toString();
    }

}
