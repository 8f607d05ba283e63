/*
 * Holds three caches keyed by org id: lists of direct lower orgs, lists of direct higher orgs, and
 * one statistics row per org. clear() empties all three together.
 */
package com.youth.weibang.data;

import com.youth.weibang.def.OrgListDef;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按服务器上的上下级关系算出的组织列表，按组织 id 存放：直属下级、直属上级与下级统计。
 * 由 ContactDataHelper 的请求填写、读方法读出；用户退出时由 AppContext 清空。
 */
public class HistoryCache {

    /**
     * ConcurrentHashMap rejects null keys and null values.
     */
    static final Map<String, List<OrgListDef>> lowerOrgs = new ConcurrentHashMap<>();
    static final Map<String, List<OrgListDef>> higherOrgs = new ConcurrentHashMap<>();
    static final Map<String, OrgListDef> lowerOrgStatistics = new ConcurrentHashMap<>();

    public static void clear() {
        lowerOrgs.clear();
        higherOrgs.clear();
        lowerOrgStatistics.clear();
    }
}
