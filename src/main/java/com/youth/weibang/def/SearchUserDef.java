/*
 * Holds one contact-search hit as a Serializable bean whose fields all start as "", 0 or false, so
 * a getter returns null only after a setter is given null. The hit is either a user or a category,
 * org or group. userClassify, an ordinal of the nested UserOriginClassify, tells which kind it is.
 * originClassifyId and classifyName name the category, org or group the hit came from, and charKey
 * and stringKey carry the name's pinyin keys for matching.
 */
package com.youth.weibang.def;

import java.io.Serializable;

/**
 * 描述：联系人搜索的一条结果：一个用户（来自好友分类、组织或群组）或一个分类、组织、群组
 */
public class SearchUserDef implements Serializable {
    private String quid = "";    // 结果的唯一ID
    private String uid = "";
    private String displayName = "";
    private String avatarThumbnailUrl = "";
    private int userClassify = 0;    // UserOriginClassify的ordinal
    private String originClassifyId = "";    // 来源分类、组织或群组的ID
    private String classifyName = "";    // 来源分类、组织或群组的名称
    private boolean orgUser = false;    // 是否组织成员
    private String charKey = "";    // 名称拼音首字母
    private String stringKey = "";    // 名称全拼

    /**
     * A fixed id keeps already serialized hits readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 结果的来源，按ordinal存为userClassify
     */
    public enum UserOriginClassify {
        /**
         * Stored by ordinal, so the order is the contract: CATEGORY is 0 and GROUP_USER is 5, and
         * a new kind may only be appended.
         */
        CATEGORY,
        CATEGORY_USER,
        ORG,
        ORG_USER,
        GROUP,
        GROUP_USER
    }

    public String getQuid() {
        return quid;
    }

    public void setQuid(String quid) {
        this.quid = quid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    /**
     * Raw ordinal with no range check; mapping it back to UserOriginClassify is left to the
     * caller.
     */
    public int getUserClassify() {
        return userClassify;
    }

    public void setUserClassify(int userClassify) {
        this.userClassify = userClassify;
    }

    public String getOriginClassifyId() {
        return originClassifyId;
    }

    public void setOriginClassifyId(String originClassifyId) {
        this.originClassifyId = originClassifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public boolean isOrgUser() {
        return orgUser;
    }

    public String getCharKey() {
        return charKey;
    }

    public void setCharKey(String charKey) {
        this.charKey = charKey;
    }

    public String getStringKey() {
        return stringKey;
    }

    public void setStringKey(String stringKey) {
        this.stringKey = stringKey;
    }
}
