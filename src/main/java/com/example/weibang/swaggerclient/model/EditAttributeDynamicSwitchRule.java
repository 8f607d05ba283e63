/*
 * Gson-mapped bean holding a connectSign string, an outLimitDesc string and a list of
 * SelectRuleNumber options; both strings start empty and the list starts null. Values go in
 * through setters or through chained methods that return this, and addOptionsItem grows the list
 * one entry at a time. equals, hashCode and toString each cover all three fields, with
 * toIndentedString indenting nested multi-line text.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * EditAttributeDynamicSwitchRule
 */
public class EditAttributeDynamicSwitchRule implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("connectSign")
    private String connectSign = "";

    @SerializedName("outLimitDesc")
    private String outLimitDesc = "";

    /**
     * Null until options(...), setOptions or addOptionsItem sets it, so getOptions can return
     * null; list equality also depends on SelectRuleNumber's own equals.
     */
    @SerializedName("options")
    private List<SelectRuleNumber> options = null;

    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Creates an ArrayList on the first call and appends; when a list was handed in through
     * options(...) or setOptions, the new entry goes into that same caller-owned list.
     */
    public EditAttributeDynamicSwitchRule addOptionsItem(SelectRuleNumber optionsItem) {
        if (this.options == null) {
            this.options = new ArrayList<>();
        }
        this.options.add(optionsItem);
        return this;
    }

    public EditAttributeDynamicSwitchRule connectSign(String connectSign) {
        this.connectSign = connectSign;
        return this;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Exact class check, so a subclass instance never equals an instance of this type.
        if (o == null || EditAttributeDynamicSwitchRule.class != o.getClass()) {
            return false;
        }
        EditAttributeDynamicSwitchRule editAttributeDynamicSwitchRule = (EditAttributeDynamicSwitchRule) o;
        return Objects.equals(this.connectSign, editAttributeDynamicSwitchRule.connectSign) &&
                Objects.equals(this.outLimitDesc, editAttributeDynamicSwitchRule.outLimitDesc) &&
                Objects.equals(this.options, editAttributeDynamicSwitchRule.options);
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
    public List<SelectRuleNumber> getOptions() {
        return options;
    }

    /**
     * Get outLimitDesc
     *
     * @return outLimitDesc
     */
    public String getOutLimitDesc() {
        return outLimitDesc;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal rules hash alike; the
        // options list contributes a hash built from its elements in order.
        return Objects.hash(connectSign, outLimitDesc, options);
    }

    public EditAttributeDynamicSwitchRule options(List<SelectRuleNumber> options) {
        this.options = options;
        return this;
    }

    public EditAttributeDynamicSwitchRule outLimitDesc(String outLimitDesc) {
        this.outLimitDesc = outLimitDesc;
        return this;
    }

    public void setConnectSign(String connectSign) {
        this.connectSign = connectSign;
    }

    public void setOptions(List<SelectRuleNumber> options) {
        this.options = options;
    }

    public void setOutLimitDesc(String outLimitDesc) {
        this.outLimitDesc = outLimitDesc;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class EditAttributeDynamicSwitchRule {\n");
        sb.append("    connectSign: ").append(toIndentedString(connectSign)).append("\n");
        sb.append("    outLimitDesc: ").append(toIndentedString(outLimitDesc)).append("\n");
        sb.append("    options: ").append(toIndentedString(options)).append("\n");
        sb.append("}");
        return sb.toString();
    }

}
