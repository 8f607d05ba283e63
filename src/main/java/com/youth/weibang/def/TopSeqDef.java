/*
 * Looks up a conversation's pinned order in UserConversationTopDef, keyed by object id and top
 * type.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

/**
 * 描述：置顶序号。置顶记录存在会话置顶表（UserConversationTopDef）中，按对象ID和置顶类型查找
 */
public class TopSeqDef {

    /**
     * 置顶的对象类型，按ordinal存为置顶记录的type
     */
    public enum TopType {
        ORG
    }

    /**
     * 对象relationId的置顶序号；topId非空时只认这条置顶记录。没有置顶时为0
     */
    public static int getTopSeq(String relationId, String topId, int topType) {
        UserConversationTopDef def = UserConversationTopDef.getTopSeqDef(relationId, String.valueOf(topType));
        // A topId that differs from the stored record's, e.g. "a" against "b", gives 0; a null
        // stored topSeq also gives 0.
        if (!TextUtils.isEmpty(topId) && !TextUtils.equals(topId, def.getTopId())) {
            return 0;
        }
        return def.getTopSeq() == null ? 0 : def.getTopSeq();
    }
}
