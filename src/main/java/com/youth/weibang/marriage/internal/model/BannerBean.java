/*
 * Holds one banner entry as three strings: an id, display text and an action detail. They are set
 * together by the constructor or one at a time through the setters. Being Serializable, it can be
 * put into an Intent or Bundle.
 */
package com.youth.weibang.marriage.internal.model;

import java.io.Serializable;

public class BannerBean implements Serializable {

    private String id = "";
    private String text = "";
    private String actionDetail = "";


    /**
     * Stores the arguments as given, so a null argument replaces the field's initial value.
     */
    public BannerBean(String id, String text, String actionDetail) {
        this.id = id;
        this.text = text;
        this.actionDetail = actionDetail;
    }


    public String getActionDetail() {
        return actionDetail;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setActionDetail(String actionDetail) {
        this.actionDetail = actionDetail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }
}
