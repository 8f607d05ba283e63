/*
 * Holds one footprint-follow link from a following uid to a followed uid, plus the scopes used
 * when counting followers.
 */
package com.youth.weibang.def;


/**
 * 描述：足迹关注关系：关注人（calling）关注了被关注人（called）
 */
public class MapAttentionUserListDef {
    private String callingUid = "";
    private String calledUid = "";

    /**
     * 统计关注人数时的范围
     */
    public enum MapAttentionUserCountType {
        ALL,
        ATTENTIONING
    }

    public String getCallingUid() {
        return callingUid;
    }

    public String getCalledUid() {
        return calledUid;
    }
}
