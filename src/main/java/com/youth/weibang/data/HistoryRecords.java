/*
 * A concurrent map from key to ActionHistoryStore with plain get, put and clear; get returns null
 * for a key that was never put.
 */
package com.youth.weibang.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 活动聊天记录（ActionHistoryStore）的内存表，按“我的uid:活动id”存放。用户退出时由 AppContext 清空。
 */
public class HistoryRecords {

    private static final Map<String, ActionHistoryStore> stores = new ConcurrentHashMap<>();

    static ActionHistoryStore get(String key) {
        return stores.get(key);
    }

    static void put(String key, ActionHistoryStore store) {
        stores.put(key, store);
    }

    public static void clear() {
        stores.clear();
    }
}
