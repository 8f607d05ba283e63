/*
 * Wraps a live comment's data in a subclass so that screens can use id, eulogizeCount and praised
 * names that map onto the base class's commentId, euCount and myPraise. The of factory builds one
 * from a plain base-class object.
 */
package com.youth.weibang.adapter;

import android.text.TextUtils;

import com.youth.weibang.def.VideoLiveCommentDef;

/**
 * One comment of a live notice: the VideoLiveCommentDef that VideoLiveAdapter shows, under the
 * names VideoLiveActivity calls. A comment without a user id is anonymous.
 */
public class NoticeComment extends VideoLiveCommentDef {

    /** The same comment as a NoticeComment (the rank tab's rows are plain VideoLiveCommentDefs). */
    public static NoticeComment of(VideoLiveCommentDef def) {
        NoticeComment comment = new NoticeComment();
        comment.setCommentId(def.getCommentId());
        comment.setUid(def.getUid());
        comment.setName(def.getName());
        comment.setText(def.getText());
        comment.setFlower(def.isFlower());
        comment.setEuCount(def.getEuCount());
        comment.setMyPraise(def.isMyPraise());
        return comment;
    }

    /**
     * A null or empty uid counts as anonymous.
     */
    public boolean isAnonymous() {
        return TextUtils.isEmpty(getUid());
    }

    /**
     * Only an alias: id and commentId are the same stored value.
     */
    public String getId() {
        return getCommentId();
    }

    public void setId(String id) {
        setCommentId(id);
    }

    public int getEulogizeCount() {
        return getEuCount();
    }

    public void setEulogizeCount(int eulogizeCount) {
        setEuCount(eulogizeCount);
    }

    /**
     * Writes the base class's myPraise flag; isMyPraise is where it is read back.
     */
    public void setPraised(boolean praised) {
        setMyPraise(praised);
    }
}
