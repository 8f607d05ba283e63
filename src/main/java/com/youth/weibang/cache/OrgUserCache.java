package com.youth.weibang.cache;

import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserListDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonInfoDef;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 会话期间的通讯录缓存：联系人分类、组织/群组/活动列表以及各自的成员列表。
 * AppContext 持有一份（getSessionManager），数据层在读到成员列表时写入，选择联系人等页面先从这里
 * 取数据再去读库。退出登录时 clear() 清空。
 */
public class OrgUserCache {

    private final List<CategoryListDef> categoryList = new CopyOnWriteArrayList<>();
    private final ConcurrentHashMap<String, List<PersonInfoDef>> contactMap = new ConcurrentHashMap<>();

    private final List<OrgListDef> orgList = new CopyOnWriteArrayList<>();
    private final ConcurrentHashMap<String, List<OrgUserListDefRelational>> orgUserMap = new ConcurrentHashMap<>();

    private final List<GroupListDef> groupList = new CopyOnWriteArrayList<>();
    private final ConcurrentHashMap<String, List<GroupUserListDef>> groupUserMap = new ConcurrentHashMap<>();

    private final List<ActionListDef> actionList = new CopyOnWriteArrayList<>();
    private final ConcurrentHashMap<String, List<ActionUserListDef>> actionUserMap = new ConcurrentHashMap<>();

    public List<CategoryListDef> getCategoryList() {
        return categoryList;
    }

    public ConcurrentHashMap<String, List<PersonInfoDef>> getContactMap() {
        return contactMap;
    }

    public List<OrgListDef> getOrgList() {
        return orgList;
    }

    /** orgId -> 该组织的成员列表 */
    public ConcurrentHashMap<String, List<OrgUserListDefRelational>> getOrgUserMap() {
        return orgUserMap;
    }

    public List<GroupListDef> getGroupList() {
        return groupList;
    }

    public ConcurrentHashMap<String, List<GroupUserListDef>> getGroupUserMap() {
        return groupUserMap;
    }

    public List<ActionListDef> getActionList() {
        return actionList;
    }

    public ConcurrentHashMap<String, List<ActionUserListDef>> getActionUserMap() {
        return actionUserMap;
    }

    /** Keeps the members of one org; a null list removes the org's entry. */
    public void putOrgUsers(String orgId, List<OrgUserListDefRelational> users) {
        if (orgId == null) {
            return;
        }
        if (users == null) {
            orgUserMap.remove(orgId);
        } else {
            orgUserMap.put(orgId, users);
        }
    }

    public void clear() {
        categoryList.clear();
        contactMap.clear();
        orgList.clear();
        orgUserMap.clear();
        groupList.clear();
        groupUserMap.clear();
        actionList.clear();
        actionUserMap.clear();
    }
}
