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

    public String getNickname() {
        return nickname;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public String getAllLabelNames() {
        return allLabelNames;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public void setAllLabelNames(String allLabelNames) {
        this.allLabelNames = allLabelNames;
    }
}
