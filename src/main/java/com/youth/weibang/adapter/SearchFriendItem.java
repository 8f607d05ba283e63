/*
 * Plain data holder with public fields that the search code fills and reads; it has no behavior of
 * its own.
 */
package com.youth.weibang.adapter;

/**
 * One person in the group-creation search: who it is, how to show it, and the pinyin forms its
 * nickname is matched by.
 */
public class SearchFriendItem {
    public String uid;
    public String nickname;
    public String avatarUrl;
    public String avatarThumbnailUrl;
    public int status;
    public String pinyin;
    public String pinyinInitials;
}
