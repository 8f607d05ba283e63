/*
 * A concurrent map from key to ChatHistoryPager. put replaces any pager under the same key, get
 * returns null when none was put, and clear() drops them all.
 */
package com.youth.weibang.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 个人聊天记录分页器（ChatHistoryPager）的内存表，按“我的uid:对方uid”存放，
 * 再次打开同一会话时接着用已加载的分页。用户退出时由 AppContext 清空。
 */
public class HistoryStore {

    private static final Map<String, ChatHistoryPager> pagers = new ConcurrentHashMap<>();

    static ChatHistoryPager get(String key) {
        return pagers.get(key);
    }

    static void put(String key, ChatHistoryPager pager) {
        pagers.put(key, pager);
    }

    public static void clear() {
        pagers.clear();
    }
}
