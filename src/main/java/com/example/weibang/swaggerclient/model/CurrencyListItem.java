/*
 * Holds one entry of a shared-information list as a Gson-mapped bean: each field carries the JSON
 * key it is read from and written to, and most fields start as an empty string, 0 or 0L, while
 * topPicUrls starts as null. Callers fill it either with void setters or with chained methods of
 * the same names that set one field and return this, so calls can be strung together. equals and
 * hashCode both cover all seventeen fields, and toString prints each of them through
 * toIndentedString. No call order is required, but topPicUrls stays null until it is set or an
 * item is added.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 公共信息列表item
 */
public class CurrencyListItem implements Serializable {
    /**
     * Fixed at 1L so Java serialization accepts a stream written by any build that keeps this
     * value; serializing an instance also needs the topPicUrls list and its elements to be
     * serializable.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String id = "";

    @SerializedName("title")
    private String title = "";

    @SerializedName("orgName")
    private String orgName = "";

    /**
     * Starts at 0 rather than null; because the type is Integer, a null passed to msgType(...) or
     * setMsgType is kept and would throw NullPointerException if a caller unboxes getMsgType() to
     * int.
     */
    @SerializedName("msgType")
    private Integer msgType = 0;

    /**
     * 综合信息类型描述
     */
    @SerializedName("typeDesc")
    private String typeDesc = "";

    @SerializedName("iconUrl")
    private String iconUrl = "";

    /**
     * 头部展示图
     */
    @SerializedName("topPicUrls")
    private List<String> topPicUrls = null;

    @SerializedName("text")
    private String text = "";

    /**
     * 点击事件行为
     */
    @SerializedName("clickAction")
    private String clickAction = "";

    /**
     * 长按事件行为
     */
    @SerializedName("longPressAction")
    private String longPressAction = "";

    /**
     * 是否阅读：0-未读；1-已读；
     */
    @SerializedName("isRead")
    private Integer isRead = 0;

    /**
     * 是否置顶：0-未置顶；1-置顶；
     */
    @SerializedName("isTop")
    private Integer isTop = 0;

    /**
     * 是否重要：0-不重要；1-重要；
     */
    @SerializedName("isImportant")
    private Integer isImportant = 0;

    /**
     * 是否有效：0-无效；1-有效；
     */
    @SerializedName("isValid")
    private Integer isValid = 0;

    /**
     * 评论数
     */
    @SerializedName("commentsNumber")
    private Integer commentsNumber = 0;
    @SerializedName("ct")
    private Long ct = 0L;
    @SerializedName("mt")
    private Long mt = 0L;

    /**
     * Turns a value into text for toString: null becomes the word "null", and four spaces follow
     * every newline in the value's own toString, so a nested multi-line value lines up under the
     * field indent; for example "a\nb" becomes "a\n    b".
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Creates an ArrayList when topPicUrls is null and appends to it, so the first call on a fresh
     * item yields a one-element list; when a list was passed in earlier through topPicUrls(...) or
     * setTopPicUrls, the item goes into that same caller-owned list, which must therefore accept
     * add.
     */
    public CurrencyListItem addTopPicUrlsItem(String topPicUrlsItem) {
        if (this.topPicUrls == null) {
            this.topPicUrls = new ArrayList<>();
        }
        this.topPicUrls.add(topPicUrlsItem);
        return this;
    }

    /**
     * Chained form of setClickAction: stores the value, null included, and returns this so further
     * setters can follow in one expression.
     */
    public CurrencyListItem clickAction(String clickAction) {
        this.clickAction = clickAction;
        return this;
    }

    public CurrencyListItem commentsNumber(Integer commentsNumber) {
        this.commentsNumber = commentsNumber;
        return this;
    }

    public CurrencyListItem ct(Long ct) {
        this.ct = ct;
        return this;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        // Same-reference shortcut that makes an object equal to itself without walking the fields.
        if (this == o) {
            return true;
        }
        // Exact class comparison rather than instanceof, so an instance of a subclass is never
        // equal to a plain CurrencyListItem, which keeps equals symmetric.
        if (o == null || CurrencyListItem.class != o.getClass()) {
            return false;
        }
        CurrencyListItem currencyListItem = (CurrencyListItem) o;
        // Compares field by field with Objects.equals, so two nulls count as equal; topPicUrls
        // compares by list contents and order, so ["a","b"] and ["b","a"] differ.
        return Objects.equals(this.id, currencyListItem.id) &&
                Objects.equals(this.title, currencyListItem.title) &&
                Objects.equals(this.orgName, currencyListItem.orgName) &&
                Objects.equals(this.msgType, currencyListItem.msgType) &&
                Objects.equals(this.typeDesc, currencyListItem.typeDesc) &&
                Objects.equals(this.iconUrl, currencyListItem.iconUrl) &&
                Objects.equals(this.topPicUrls, currencyListItem.topPicUrls) &&
                Objects.equals(this.text, currencyListItem.text) &&
                Objects.equals(this.clickAction, currencyListItem.clickAction) &&
                Objects.equals(this.longPressAction, currencyListItem.longPressAction) &&
                Objects.equals(this.isRead, currencyListItem.isRead) &&
                Objects.equals(this.isTop, currencyListItem.isTop) &&
                Objects.equals(this.isImportant, currencyListItem.isImportant) &&
                Objects.equals(this.isValid, currencyListItem.isValid) &&
                Objects.equals(this.commentsNumber, currencyListItem.commentsNumber) &&
                Objects.equals(this.ct, currencyListItem.ct) &&
                Objects.equals(this.mt, currencyListItem.mt);
    }

    /**
     * 点击事件行为
     *
     * @return
     */
    public String getClickAction() {
        return clickAction;
    }

    /**
     * 评论数
     *
     * @return
     */
    public Integer getCommentsNumber() {
        return commentsNumber;
    }

    public Long getCt() {
        return ct;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    /**
     * 是否重要：0-不重要；1-重要；
     *
     * @return
     */
    public Integer getIsImportant() {
        return isImportant;
    }

    /**
     * 是否阅读：0-未读；1-已读；
     *
     * @return
     */
    public Integer getIsRead() {
        return isRead;
    }

    /**
     * 是否置顶：0-未置顶；1-置顶；
     *
     * @return
     */
    public Integer getIsTop() {
        return isTop;
    }

    /**
     * 是否有效：0-无效；1-有效；
     *
     * @return
     */
    public Integer getIsValid() {
        return isValid;
    }

    /**
     * 长按事件行为
     *
     * @return
     */
    public String getLongPressAction() {
        return longPressAction;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public Long getMt() {
        return mt;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 头部展示图
     *
     * @return
     */
    public List<String> getTopPicUrls() {
        // Returns the stored list itself, not a copy, so changes the caller makes through it
        // change this item and its equals and hashCode results.
        return topPicUrls;
    }

    /**
     * 综合信息类型描述
     *
     * @return
     */
    public String getTypeDesc() {
        return typeDesc;
    }

    @Override
    public int hashCode() {
        // Hashes the same seventeen fields that equals compares, so equal items get equal hashes;
        // because every field is mutable, changing one after the item is placed in a HashSet or
        // used as a HashMap key leaves it filed under its old hash.
        return Objects.hash(
                id,
                title,
                orgName,
                msgType,
                typeDesc,
                iconUrl,
                topPicUrls,
                text,
                clickAction,
                longPressAction,
                isRead,
                isTop,
                isImportant,
                isValid,
                commentsNumber,
                ct,
                mt);
    }

    public CurrencyListItem iconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public CurrencyListItem id(String id) {
        this.id = id;
        return this;
    }

    /**
     * 是否重要：0-不重要；1-重要；
     *
     * @param isImportant
     * @return
     */
    public CurrencyListItem isImportant(Integer isImportant) {
        // Stores the flag without checking it, so values other than the 0 and 1 listed above are
        // kept as given.
        this.isImportant = isImportant;
        return this;
    }

    /**
     * 是否阅读：0-未读；1-已读；
     *
     * @param isRead
     * @return
     */
    public CurrencyListItem isRead(Integer isRead) {
        this.isRead = isRead;
        return this;
    }

    /**
     * 是否置顶：0-未置顶；1-置顶；
     *
     * @param isTop
     * @return
     */
    public CurrencyListItem isTop(Integer isTop) {
        this.isTop = isTop;
        return this;
    }

    /**
     * 是否有效：0-无效；1-有效；
     *
     * @param isValid
     * @return
     */
    public CurrencyListItem isValid(Integer isValid) {
        this.isValid = isValid;
        return this;
    }

    /**
     * 长按事件行为
     *
     * @param longPressAction
     * @return
     */
    public CurrencyListItem longPressAction(String longPressAction) {
        this.longPressAction = longPressAction;
        return this;
    }

    public CurrencyListItem msgType(Integer msgType) {
        this.msgType = msgType;
        return this;
    }

    public CurrencyListItem mt(Long mt) {
        this.mt = mt;
        return this;
    }

    public CurrencyListItem orgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

    public void setCommentsNumber(Integer commentsNumber) {
        this.commentsNumber = commentsNumber;
    }

    public void setCt(Long ct) {
        this.ct = ct;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsImportant(Integer isImportant) {
        this.isImportant = isImportant;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }

    public void setIsValid(Integer isValid) {
        this.isValid = isValid;
    }

    public void setLongPressAction(String longPressAction) {
        this.longPressAction = longPressAction;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public void setMt(Long mt) {
        this.mt = mt;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list show up in
     * this item, and addTopPicUrlsItem appends to it.
     */
    public void setTopPicUrls(List<String> topPicUrls) {
        this.topPicUrls = topPicUrls;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public CurrencyListItem text(String text) {
        this.text = text;
        return this;
    }

    public CurrencyListItem title(String title) {
        this.title = title;
        return this;
    }

    @Override
    public String toString() {
        // Builds a multi-line dump with one "    name: value" line per field in declaration order,
        // wrapped in "class CurrencyListItem {" and "}"; for example an item with only id "7" set
        // prints "    id: 7" and "    topPicUrls: null".
        StringBuilder sb = new StringBuilder();
        sb.append("class CurrencyListItem {\n");
        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    title: ").append(toIndentedString(title)).append("\n");
        sb.append("    orgName: ").append(toIndentedString(orgName)).append("\n");
        sb.append("    msgType: ").append(toIndentedString(msgType)).append("\n");
        sb.append("    typeDesc: ").append(toIndentedString(typeDesc)).append("\n");
        sb.append("    iconUrl: ").append(toIndentedString(iconUrl)).append("\n");
        sb.append("    topPicUrls: ").append(toIndentedString(topPicUrls)).append("\n");
        sb.append("    text: ").append(toIndentedString(text)).append("\n");
        sb.append("    clickAction: ").append(toIndentedString(clickAction)).append("\n");
        sb.append("    longPressAction: ").append(toIndentedString(longPressAction)).append("\n");
        sb.append("    isRead: ").append(toIndentedString(isRead)).append("\n");
        sb.append("    isTop: ").append(toIndentedString(isTop)).append("\n");
        sb.append("    isImportant: ").append(toIndentedString(isImportant)).append("\n");
        sb.append("    isValid: ").append(toIndentedString(isValid)).append("\n");
        sb.append("    commentsNumber: ").append(toIndentedString(commentsNumber)).append("\n");
        sb.append("    ct: ").append(toIndentedString(ct)).append("\n");
        sb.append("    mt: ").append(toIndentedString(mt)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Replaces the whole list, null included; after this, addTopPicUrlsItem either appends to the
     * given list or, for null, starts a new ArrayList.
     */
    public CurrencyListItem topPicUrls(List<String> topPicUrls) {
        this.topPicUrls = topPicUrls;
        return this;
    }

    public CurrencyListItem typeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
        return this;
    }

}
