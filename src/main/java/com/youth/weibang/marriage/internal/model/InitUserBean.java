/*
 * Bundles a user id, one image string and a list of EditMarriageUserAttribute values from the
 * Swagger client model, with plain getters and setters. It is Serializable, so it can travel in an
 * Intent or Bundle.
 */
package com.youth.weibang.marriage.internal.model;

import com.example.weibang.swaggerclient.model.EditMarriageUserAttribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InitUserBean implements Serializable {

    List<EditMarriageUserAttribute> attrs = new ArrayList<>();
    String img1 = "";
    String uid = "";


    /**
     * Returns the held list itself, so a caller that adds to it changes this bean.
     */
    public List<EditMarriageUserAttribute> getAttrs() {
        return attrs;
    }

    public String getImg1() {
        return img1;
    }

    public String getUid() {
        return uid;
    }


    /**
     * Keeps the given reference; passing null makes getAttrs return null.
     */
    public void setAttrs(List<EditMarriageUserAttribute> attrs) {
        this.attrs = attrs;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
