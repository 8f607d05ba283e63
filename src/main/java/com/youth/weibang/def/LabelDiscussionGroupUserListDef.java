package com.youth.weibang.def;

/**
 * 描述：兴趣讨论组中的成员
 */
public class LabelDiscussionGroupUserListDef {
    private String uid = "";
    private String nickname = "";
    private String avatarThumbnailUrl = "";
    private String allLabelNames = "";  // 成员的全部标签名

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public String getAllLabelNames() {
        return allLabelNames;
    }
}
