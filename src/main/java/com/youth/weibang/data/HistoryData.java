/*
 * Keeps a concurrent set of session keys flagged as having reached the top of their history;
 * callers check and set the flags, and clear() forgets them all.
 */
package com.youth.weibang.data;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务器已回答“没有更早的消息”的会话键：这些会话翻到本地最早一页后不再向服务器请求。
 * 用户退出时由 AppContext 清空。
 */
public class HistoryData {

    private static final Set<String> reachedTop = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    static boolean hasReachedTop(String key) {
        return reachedTop.contains(key);
    }

    /**
     * Passing false removes the key, so hasReachedTop answers false for that session again.
     */
    static void setReachedTop(String key, boolean reached) {
        if (reached) {
            reachedTop.add(key);
        } else {
            reachedTop.remove(key);
        }
    }

    public static void clear() {
        reachedTop.clear();
    }
}
