/*
 * Carries a user record for editing: a uid, six image strings named img1 to img6, and a list of
 * category objects, all mapped by Gson under keys equal to the field names. Fields are set through
 * chaining methods or void setters. The category list can be replaced whole or grown one item at a
 * time. equals, hashCode and toString cover all eight fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EditMarriageUserInfo implements Serializable {
    private static final long serialVersionUID = 1;
    @SerializedName("uid")
    private String uid = "";
    @SerializedName("img1")
    private String img1 = "";
    @SerializedName("img2")
    private String img2 = "";
    @SerializedName("img3")
    private String img3 = "";
    @SerializedName("img4")
    private String img4 = "";
    @SerializedName("img5")
    private String img5 = "";
    @SerializedName("img6")
    private String img6 = "";
    /**
     * Starts as null rather than as an empty list, so a caller of getCategories must handle null
     * until a list is set or the first item is added.
     */
    @SerializedName("categories")
    private List<EditMarriageUserInfoCategory> categories = null;

    /**
     * Indents the continuation lines of a value's toString by four spaces. For categories, this is
     * applied to the list's own toString, such as [x, y], so multi-line category texts stay
     * nested.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Creates an ArrayList on first use, so adding to a fresh object works. When a list was
     * already supplied through categories or setCategories, the item goes into that same list, and
     * add throws UnsupportedOperationException if that list is unmodifiable, as one from List.of
     * is.
     */
    public EditMarriageUserInfo addCategoriesItem(EditMarriageUserInfoCategory editMarriageUserInfoCategory) {
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        this.categories.add(editMarriageUserInfoCategory);
        return this;
    }

    /**
     * Keeps the caller's list reference itself, not a copy, so later changes to that list show up
     * here and in equals and hashCode.
     */
    public EditMarriageUserInfo categories(List<EditMarriageUserInfoCategory> categories) {
        this.categories = categories;
        return this;
    }

    /**
     * Checks for exactly the same class, then compares all eight fields. List equality goes
     * element by element in order, so the same categories in another order are unequal, and a null
     * list never equals an empty one.
     */
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o != null && EditMarriageUserInfo.class == o.getClass()) {
                EditMarriageUserInfo editMarriageUserInfo = (EditMarriageUserInfo) o;
                if (Objects.equals(this.uid, editMarriageUserInfo.uid) && Objects.equals(this.img1, editMarriageUserInfo.img1) && Objects.equals(this.img2, editMarriageUserInfo.img2) && Objects.equals(this.img3, editMarriageUserInfo.img3) && Objects.equals(this.img4, editMarriageUserInfo.img4) && Objects.equals(this.img5, editMarriageUserInfo.img5) && Objects.equals(this.img6, editMarriageUserInfo.img6) && Objects.equals(this.categories, editMarriageUserInfo.categories)) {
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

    /**
     * Returns the live internal list, or null, so edits made through it change this object.
     */
    public List<EditMarriageUserInfoCategory> getCategories() {
        return this.categories;
    }

    public String getImg1() {
        return this.img1;
    }

    public String getImg2() {
        return this.img2;
    }

    public String getImg3() {
        return this.img3;
    }

    public String getImg4() {
        return this.img4;
    }

    public String getImg5() {
        return this.img5;
    }

    public String getImg6() {
        return this.img6;
    }

    public String getUid() {
        return this.uid;
    }

    /**
     * Uses the eight fields that equals compares, so equal objects hash alike. Here too, a null
     * list and an empty list give different hashes.
     */
    public int hashCode() {
        return Objects.hash(this.uid, this.img1, this.img2, this.img3, this.img4, this.img5, this.img6, this.categories);
    }

    public EditMarriageUserInfo img1(String img1) {
        this.img1 = img1;
        return this;
    }

    public EditMarriageUserInfo img2(String img2) {
        this.img2 = img2;
        return this;
    }

    public EditMarriageUserInfo img3(String img3) {
        this.img3 = img3;
        return this;
    }

    public EditMarriageUserInfo img4(String img4) {
        this.img4 = img4;
        return this;
    }

    public EditMarriageUserInfo img5(String img5) {
        this.img5 = img5;
        return this;
    }

    public EditMarriageUserInfo img6(String img6) {
        this.img6 = img6;
        return this;
    }

    public void setCategories(List<EditMarriageUserInfoCategory> categories) {
        this.categories = categories;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public void setImg5(String img5) {
        this.img5 = img5;
    }

    public void setImg6(String img6) {
        this.img6 = img6;
    }

    /**
     * uid can be set either here or through the chaining method uid(...), and both write the same
     * field.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class EditMarriageUserInfo {\n");
        sb.append("    uid: ").append(toIndentedString(this.uid)).append("\n");
        sb.append("    img1: ").append(toIndentedString(this.img1)).append("\n");
        sb.append("    img2: ").append(toIndentedString(this.img2)).append("\n");
        sb.append("    img3: ").append(toIndentedString(this.img3)).append("\n");
        sb.append("    img4: ").append(toIndentedString(this.img4)).append("\n");
        sb.append("    img5: ").append(toIndentedString(this.img5)).append("\n");
        sb.append("    img6: ").append(toIndentedString(this.img6)).append("\n");
        sb.append("    categories: ").append(toIndentedString(this.categories)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    public EditMarriageUserInfo uid(String uid) {
        this.uid = uid;
        return this;
    }
}
