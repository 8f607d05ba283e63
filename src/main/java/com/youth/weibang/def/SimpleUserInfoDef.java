/*
 * Builds the Serializable row shown when picking contacts, from one of four sources: a user inside
 * a category, org or group; that category, org or group itself; a search hit; or an earlier
 * forward target. Each factory fills only the fields its source knows and leaves the rest at "", 0
 * or false. An empty uid therefore marks a group item rather than a user. sessionType holds a
 * SessionListDef1.SessionType ordinal for the kind of conversation the item stands for, and the
 * enter fields record the entry it belongs to.
 */
package com.youth.weibang.def;

import java.io.Serializable;

/**
 * 描述：选择联系人时列出的一项：一个用户（属于某分类、组织或群组），或一个分类、组织、群组本身
 */
public class SimpleUserInfoDef implements Serializable {
    private String searchId = "";    // 搜索结果的唯一ID
    private String uid = "";    // 用户ID，分组项为空
    private String displayUserName = "";
    private String avatarUrl = "";
    private String groupId = "";    // 所在（或本身）的分类、组织、群组ID
    private String groupName = "";
    private String pinYin = "";
    private boolean orgUser = false;    // 是否组织成员
    private int sessionType = 0;    // SessionListDef1.SessionType的ordinal
    private int userOriginClassify = 0;    // SearchUserDef.UserOriginClassify的ordinal
    private String enterId = "";
    private String enterName = "";
    private int enterType = 0;    // PersonChatHistoryListDef.EnterType的ordinal
    private boolean noDisturb = false;

    private static final long serialVersionUID = 1L;

    /**
     * 某分类、组织或群组中的一个用户；入口即该分组
     */
    public static SimpleUserInfoDef newUserDef(String uid, String displayUserName, String avatarUrl,
                                               String groupId, String groupName, String pinYin,
                                               boolean orgUser, int enterType) {
        SimpleUserInfoDef def = new SimpleUserInfoDef();
        def.setUid(uid);
        def.setDisplayUserName(displayUserName);
        def.setAvatarUrl(avatarUrl);
        def.setGroupId(groupId);
        def.setGroupName(groupName);
        def.setPinYin(pinYin);
        def.setOrgUser(orgUser);
        // Always a person conversation; searchId and userOriginClassify stay at their defaults
        // because the item did not come from a search.
        def.setSessionType(SessionListDef1.SessionType.SESSION_PERSON.ordinal());
        def.setEnterId(groupId);
        def.setEnterName(groupName);
        // enterType comes from the caller rather than being derived from groupId, so it must match
        // the kind of group passed in.
        def.setEnterType(enterType);
        return def;
    }

    /**
     * 一个分类、组织或群组
     */
    public static SimpleUserInfoDef newGroupDef(String groupId, String groupName, int sessionType,
                                                String avatarUrl, String pinYin) {
        // uid stays empty and the enter fields stay unset; sessionType comes from the caller, e.g.
        // SESSION_ORG.ordinal() for an org.
        SimpleUserInfoDef def = new SimpleUserInfoDef();
        def.setGroupId(groupId);
        def.setGroupName(groupName);
        // The group name is copied into displayUserName so a list can show users and groups from
        // the same field.
        def.setDisplayUserName(groupName);
        def.setSessionType(sessionType);
        def.setAvatarUrl(avatarUrl);
        def.setPinYin(pinYin);
        return def;
    }

    /**
     * Copies every argument into its field. The argument order differs from the field order
     * (avatarUrl before displayUserName, groupName before groupId), so calls must be checked
     * against this signature.
     */
    public static SimpleUserInfoDef newSearchDef(String searchId, String uid, String avatarUrl,
                                                 String displayUserName, int userOriginClassify,
                                                 String groupName, String groupId, boolean orgUser,
                                                 String pinYin, int sessionType, String enterId,
                                                 String enterName, int enterType) {
        SimpleUserInfoDef def = new SimpleUserInfoDef();
        def.setSearchId(searchId);
        def.setUid(uid);
        def.setAvatarUrl(avatarUrl);
        def.setDisplayUserName(displayUserName);
        def.setUserOriginClassify(userOriginClassify);
        def.setGroupName(groupName);
        def.setGroupId(groupId);
        def.setOrgUser(orgUser);
        def.setPinYin(pinYin);
        def.setSessionType(sessionType);
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        def.setEnterType(enterType);
        return def;
    }

    /**
     * 转发历史中的一项：个人会话的forwardId是用户ID（forwardPId为其所在分组），其余是会话对象ID
     */
    public static SimpleUserInfoDef convert(ForwardHistoryDef history) {
        SimpleUserInfoDef def = new SimpleUserInfoDef();
        // forwardType is already a SessionType ordinal, so it is stored as is.
        def.setSessionType(history.getForwardType());
        // For a person, forwardId is the user and forwardPId the group it was listed under, and
        // groupName stays empty. For any other type, e.g. a group with forwardType 2, forwardId is
        // the group itself, uid stays empty and the display name doubles as groupName.
        if (history.getForwardType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
            def.setUid(history.getForwardId());
            def.setGroupId(history.getForwardPId());
        } else {
            def.setGroupId(history.getForwardId());
            def.setGroupName(history.getDisplayName());
        }
        // Every kind shows the history's display name and avatar and keeps the entry it was
        // forwarded through.
        def.setDisplayUserName(history.getDisplayName());
        def.setAvatarUrl(history.getAvatarThumbnailImgUrl());
        def.setEnterId(history.getEnterId());
        def.setEnterName(history.getEnterName());
        def.setEnterType(history.getEnterType());
        return def;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDisplayUserName() {
        return displayUserName;
    }

    public void setDisplayUserName(String displayUserName) {
        this.displayUserName = displayUserName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public boolean isOrgUser() {
        return orgUser;
    }

    public void setOrgUser(boolean orgUser) {
        this.orgUser = orgUser;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setUserOriginClassify(int userOriginClassify) {
        this.userOriginClassify = userOriginClassify;
    }

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    /**
     * None of the factories set noDisturb, so it stays false unless a caller sets it here.
     */
    public void setNoDisturb(boolean noDisturb) {
        this.noDisturb = noDisturb;
    }
}
