/*
 * Turns session, contact, organization, group and activity records into flat items for a home
 * search list, each tagged with a group type and a child type. Each list converter walks its
 * source list, skips entries with an empty id or an id already in a caller-supplied id list, and
 * appends each new id to that list before handing the record to a matching single-record convert
 * overload. Because the id list is changed in place, passing one list through several converter
 * calls removes duplicates across sources, and the order of those calls decides which source an id
 * comes from. Each convert fills the shared display fields and stores both types as enum ordinals,
 * and equals and hashCode key only on id, group type and child type.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.data.GroupDataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.ChatMessageSender;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class HomeSearchItemDef {

    /**
     * Key of the item: the user uid for contact items, the session id for sessions, otherwise the
     * organization, group or activity id.
     */
    private String id = "";

    private String title = "";

    private String desc = "";

    private String avatarUrl = "";

    /**
     * Copied only from a session; every other converter sets it to "".
     */
    private String extraId = "";

    /**
     * For contact items this is the organization, category or group the user was found through;
     * for sessions it is the session's enter id.
     */
    private String entryId = "";

    private String entryName = "";

    /**
     * Holds a PersonChatHistoryListDef.EnterType ordinal in contact items and the session's own
     * enter type in session items; 0 until a converter sets it.
     */
    private int entryType = 0;


    /**
     * Stored as an int ordinal, so reordering the enum constants changes every stored value and
     * what equals compares.
     */
    private int groupType = SearchGroupType.NONE.ordinal();

    /**
     * Stays NONE (0) for headers and for sessions whose type matches none of the converter's
     * branches.
     */
    private int childType = SearchChildType.NONE.ordinal();

    /**
     * Boxed Long: contact converters set 0L, sessions copy the session time, and organization,
     * group and activity items use their creation time.
     */
    private Long time = 0L;

    /**
     * 数据分类标志
     */
    public enum SearchGroupType {
        NONE,
        /**
         * Set only by the session converter; every other converter uses CONTACT_LIST, including
         * organization, group and activity items.
         */
        SESSION_LIST,
        CONTACT_LIST
    }

    /**
     * 对应类型的具体数据
     */
    public enum SearchChildType {
        NONE,
        USER,
        ORG,
        GROUP,
        ACTION,
        THIRD_APP
    }



    //region 静态方法集合
    public static HomeSearchItemDef itemDefFactory() {
        // Every field starts at its default: empty strings, 0 and the NONE ordinals.
        return new HomeSearchItemDef();
    }

    public static HomeSearchItemDef itemDefFactory(SearchGroupType groupType, String title) {
        // Builds a header-style item carrying only a group type and a title; its id stays "" and
        // child type NONE, so two headers with the same group type are equal whatever their
        // titles.
        HomeSearchItemDef def = itemDefFactory();
        def.setGroupType(groupType.ordinal());
        def.setTitle(title);

        return def;
    }

    //endregion


    //region 快速转换集合

    /**
     * 转换"联系人搜索"至首页搜索项目的集合
     */
    public static List<HomeSearchItemDef> convertOrgUserList(List<OrgUserListDefRelational> orgUserListDefList, List<String> uidList) {
        List<HomeSearchItemDef> homeSearchItemDefs = new ArrayList<>();

        // A null or empty source gives an empty, modifiable list and leaves uidList untouched.
        if (orgUserListDefList == null || orgUserListDefList.size() <= 0) {
            return homeSearchItemDefs;
        }

        // A null uidList also gives an empty result instead of converting without de-duplication.
        if (uidList == null) {
            return homeSearchItemDefs;
        }

        for (OrgUserListDefRelational def : orgUserListDefList) {
            // Besides a non-empty, unseen uid, the member must be agreed and not set to no-disturb
            // for the organization; e.g. with uidList ["u1"] and members u1, u2, u2, only one u2
            // item is produced and uidList ends as ["u1", "u2"].
            if (!TextUtils.isEmpty(def.getUid()) && def.isAgree() && !def.isOrgNoDisturb() && !uidList.contains(def.getUid())) {
                // The uid is recorded before conversion, so later duplicates in this list and in
                // any later converter call sharing uidList are skipped.
                uidList.add(def.getUid());
                homeSearchItemDefs.add(HomeSearchItemDef.convert(def));
            }
        }

        return homeSearchItemDefs;
    }

    /**
     * 转换"联系人搜索"至首页搜索项目的集合
     */
    public static List<HomeSearchItemDef> convertPersionList(List<PersonListDefRelational> personListDefList, List<String> uidList) {
        List<HomeSearchItemDef> homeSearchItemDefs = new ArrayList<>();

        if (personListDefList == null || personListDefList.size() <= 0) {
            return homeSearchItemDefs;
        }

        if (uidList == null) {
            return homeSearchItemDefs;
        }

        for (PersonListDefRelational def : personListDefList) {
            // Same de-duplication as the organization members, but without the agreed or
            // no-disturb checks.
            if (!TextUtils.isEmpty(def.getUid()) && !uidList.contains(def.getUid())) {
                uidList.add(def.getUid());
                homeSearchItemDefs.add(HomeSearchItemDef.convert(def));
            }
        }

        return homeSearchItemDefs;
    }

    /**
     * 转换"联系人搜索"至首页搜索项目的集合
     */
    public static List<HomeSearchItemDef> convertQunUserList(List<GroupUserListDefRelational> groupUserListDefList, List<String> uidList) {
        List<HomeSearchItemDef> homeSearchItemDefs = new ArrayList<>();

        if (groupUserListDefList == null || groupUserListDefList.size() <= 0) {
            return homeSearchItemDefs;
        }

        if (uidList == null) {
            return homeSearchItemDefs;
        }

        for (GroupUserListDefRelational def : groupUserListDefList) {
            // Group members use the same uidList rule, so a user already added from another
            // contact source is skipped here.
            if (!TextUtils.isEmpty(def.getUid()) && !uidList.contains(def.getUid())) {
                uidList.add(def.getUid());
                homeSearchItemDefs.add(HomeSearchItemDef.convert(def));
            }
        }

        return homeSearchItemDefs;
    }

    /**
     * 转换"群组搜索"至首页搜索项目的集合
     */
    public static List<HomeSearchItemDef> convertQunList(List<GroupListDef> groupListDef, List<String> groupIdList) {
        List<HomeSearchItemDef> homeSearchItemDefs = new ArrayList<>();

        if (groupListDef == null || groupListDef.size() <= 0) {
            return homeSearchItemDefs;
        }

        // groupIdList is read with no null check, so callers must pass a list, even an empty one.
        for (GroupListDef def : groupListDef) {
            if (!TextUtils.isEmpty(def.getGroupId()) && !groupIdList.contains(def.getGroupId())) {
                groupIdList.add(def.getGroupId());
                homeSearchItemDefs.add(HomeSearchItemDef.convert(def));
            }
        }

        return homeSearchItemDefs;
    }

    /**
     * 转换"组织搜索"至首页搜索项目的集合
     */
    public static List<HomeSearchItemDef> convertOrgList(List<OrgListDef> orgListDef, List<String> orgIdList) {
        List<HomeSearchItemDef> homeSearchItemDefs = new ArrayList<>();

        if (orgListDef == null || orgListDef.size() <= 0) {
            return homeSearchItemDefs;
        }

        for (OrgListDef def : orgListDef) {
            // As with groups, orgIdList is read without a null guard and is extended with each new
            // organization id.
            if (!TextUtils.isEmpty(def.getOrgId()) && !orgIdList.contains(def.getOrgId())) {
                orgIdList.add(def.getOrgId());
                homeSearchItemDefs.add(HomeSearchItemDef.convert(def));
            }
        }

        return homeSearchItemDefs;
    }

    /**
     * 转换"会话搜索"至首页搜索项目的集合
     */
    public static List<HomeSearchItemDef> convertSessionList(List<SessionListDef1> sessionListDefList, List<String> sessionIdList) {
        List<HomeSearchItemDef> homeSearchItemDefs = new ArrayList<>();

        if (sessionListDefList == null || sessionListDefList.size() <= 0) {
            return homeSearchItemDefs;
        }

        if (sessionIdList == null) {
            return homeSearchItemDefs;
        }

        for (SessionListDef1 def : sessionListDefList) {
            // Sessions are de-duplicated by session id against sessionIdList, which the caller
            // must keep separate from the contact id lists.
            if (!TextUtils.isEmpty(def.getSessionId()) && !sessionIdList.contains(def.getSessionId())) {
                sessionIdList.add(def.getSessionId());
                homeSearchItemDefs.add(HomeSearchItemDef.convert(def));
            }
        }

        return homeSearchItemDefs;
    }

    /**
     * 转换"活动搜索"至首页搜索项目的集合
     */
    public static List<HomeSearchItemDef> convertActionList(List<ActionListDef> actionListDefList) {
        List<HomeSearchItemDef> homeSearchItemDefs = new ArrayList<>();

        if (actionListDefList == null || actionListDefList.size() <= 0) {
            return homeSearchItemDefs;
        }

        for (ActionListDef def : actionListDefList) {
            // No id list is taken here, so repeated activity ids all produce items; only empty ids
            // are dropped.
            if (!TextUtils.isEmpty(def.getActionId())) {
                homeSearchItemDefs.add(HomeSearchItemDef.convert(def));
            }
        }

        return homeSearchItemDefs;
    }
    //endregion


    //region 单个转换

    /**
     * 转换"会话搜索"至首页搜索项目
     */
    public static HomeSearchItemDef convert(SessionListDef1 sessionListDef) {
        Timber.i("convert >>> SessionListDef1 title = %s", sessionListDef.getTitle());

        HomeSearchItemDef itemDef = itemDefFactory();

        itemDef.setId(sessionListDef.getSessionId());
        itemDef.setTitle(sessionListDef.getTitle());
        itemDef.setDesc(sessionListDef.getSubTitle());
        // The session thumbnail is the default avatar; person sessions replace it below.
        itemDef.setAvatarUrl(sessionListDef.getAvatarThumUrl());
        itemDef.setTime(sessionListDef.getTime());

        itemDef.setExtraId(sessionListDef.getExtraId());
        itemDef.setGroupType(SearchGroupType.SESSION_LIST.ordinal());

        // Entry fields are copied straight from the session so the item can reopen it in the same
        // context.
        itemDef.setEntryId(sessionListDef.getEnterId());
        itemDef.setEntryName(sessionListDef.getEnterName());
        itemDef.setEntryType(sessionListDef.getEnterType());

        // The child type is chosen by comparing the session type with SessionListDef1.SessionType
        // ordinals; a group session gets GROUP and keeps the session avatar, while a person
        // session gets USER and its avatar is looked up by treating the session id as a user id.
        if (sessionListDef.getType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
            UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(sessionListDef.getSessionId());
            itemDef.setChildType(SearchChildType.USER.ordinal());

            itemDef.setAvatarUrl(userInfoDef.getAvatarThumbnailUrl());
        } else if (sessionListDef.getType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
            itemDef.setChildType(SearchChildType.ORG.ordinal());
        } else if (sessionListDef.getType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
            itemDef.setChildType(SearchChildType.GROUP.ordinal());
        } else if (sessionListDef.getType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
            itemDef.setChildType(SearchChildType.ACTION.ordinal());
        } else if (sessionListDef.getType() == SessionListDef1.SessionType.SESSION_THIRD_APP.ordinal()) {
            itemDef.setChildType(SearchChildType.THIRD_APP.ordinal());
        }


        return itemDef;
    }

    /**
     *转换"联系人搜索"至首页搜索项目
     */
    public static HomeSearchItemDef convert(OrgUserListDefRelational orgUserListDefRelational) {
        Timber.i("convert >>> OrgUserListDefRelational orgRemark = %s", orgUserListDefRelational.getOrgRemark());

        // The avatar is resolved from the uid rather than read from the record, and the
        // organization name is looked up to fill entryName.
        String avatarUrl = ChatMessageSender.getAvatarThumbnailUrl(orgUserListDefRelational.getUid());
        String orgName = OrgDataManager.getOrgName(orgUserListDefRelational.getOrgId());

        HomeSearchItemDef itemDef = itemDefFactory();

        itemDef.setId(orgUserListDefRelational.getUid());
        // The title is the user's remark within the organization.
        itemDef.setTitle(orgUserListDefRelational.getOrgRemark());
        itemDef.setDesc(orgUserListDefRelational.getExtraDesc());
        itemDef.setAvatarUrl(avatarUrl);
        // Contact records carry no time here, so items from any contact source sort with time 0.
        itemDef.setTime(0L);

        itemDef.setExtraId("");
        itemDef.setChildType(SearchChildType.USER.ordinal());
        itemDef.setGroupType(SearchGroupType.CONTACT_LIST.ordinal());

        // The entry fields point at the organization the member belongs to, tagged ENTER_ORG.
        itemDef.setEntryId(orgUserListDefRelational.getOrgId());
        itemDef.setEntryName(orgName);
        itemDef.setEntryType(PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal());


        return itemDef;
    }

    /**
     * 转换联系人搜索至首页搜索项目
     */
    public static HomeSearchItemDef convert(PersonListDefRelational userListDefRelational) {
        Timber.i("convert >>> PersonListDefRelational persionRemark = %s", userListDefRelational.getPersionRemark());

        String avatarUrl = ChatMessageSender.getAvatarThumbnailUrl(userListDefRelational.getUid());
        // The category id is looked up to give a category name, which becomes the entry name with
        // type ENTER_PERSON.
        String categoryName = ChatMessageSender.getCategoryName(userListDefRelational.getCategoryId());

        HomeSearchItemDef itemDef = itemDefFactory();

        itemDef.setId(userListDefRelational.getUid());
        itemDef.setTitle(userListDefRelational.getPersionRemark());
        itemDef.setDesc(userListDefRelational.getExtraDesc());
        itemDef.setAvatarUrl(avatarUrl);
        itemDef.setTime(0L);

        itemDef.setExtraId("");
        itemDef.setChildType(SearchChildType.USER.ordinal());
        itemDef.setGroupType(SearchGroupType.CONTACT_LIST.ordinal());

        // The category id stands as the entry id, so the item opens in the context of that contact
        // category.
        itemDef.setEntryId(userListDefRelational.getCategoryId());
        itemDef.setEntryName(categoryName);
        itemDef.setEntryType(PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal());


        return itemDef;
    }

    /**
     * 转换"联系人搜索"至首页搜索项目
     */
    public static HomeSearchItemDef convert(GroupUserListDefRelational groupUserListDefRelational) {
        Timber.i("convert >>> GroupUserListDefRelational groupRemark = %s", groupUserListDefRelational.getGroupRemark());

        String avatarUrl = ChatMessageSender.getAvatarThumbnailUrl(groupUserListDefRelational.getUid());
        // The group name is looked up so the entry names the group the member was found in, tagged
        // ENTER_GROUP.
        String groupName = GroupDataManager.getGroupName(groupUserListDefRelational.getGroupId());

        HomeSearchItemDef itemDef = itemDefFactory();

        itemDef.setId(groupUserListDefRelational.getUid());
        itemDef.setTitle(groupUserListDefRelational.getGroupRemark());
        itemDef.setDesc(groupUserListDefRelational.getExtraDesc());
        itemDef.setAvatarUrl(avatarUrl);
        itemDef.setTime(0L);

        itemDef.setExtraId("");
        itemDef.setChildType(SearchChildType.USER.ordinal());
        itemDef.setGroupType(SearchGroupType.CONTACT_LIST.ordinal());

        itemDef.setEntryId(groupUserListDefRelational.getGroupId());
        itemDef.setEntryName(groupName);
        itemDef.setEntryType(PersonChatHistoryListDef.EnterType.ENTER_GROUP.ordinal());


        return itemDef;
    }

    /**
     *转换"组织搜索"至首页搜索项目
     */
    public static HomeSearchItemDef convert(OrgListDef orgListDef) {
        // No entry fields are set for organizations, so entryId and entryName stay "" and
        // entryType stays 0.
        Timber.i("convert >>> OrgListDef orgName = %s", orgListDef.getOrgName());

        HomeSearchItemDef itemDef = itemDefFactory();

        itemDef.setId(orgListDef.getOrgId());
        itemDef.setTitle(orgListDef.getOrgName());
        itemDef.setDesc(orgListDef.getExtraDesc());
        itemDef.setAvatarUrl(orgListDef.getOrgAvatarThumbnailImgUrl());
        itemDef.setTime(orgListDef.getCreateTime());

        itemDef.setExtraId("");
        itemDef.setChildType(SearchChildType.ORG.ordinal());
        // Organizations are grouped under CONTACT_LIST, with ORG as the child type telling them
        // apart.
        itemDef.setGroupType(SearchGroupType.CONTACT_LIST.ordinal());


        return itemDef;
    }

    /**
     *转换群组搜索至首页搜索项目
     */
    public static HomeSearchItemDef convert(GroupListDef groupListDef) {
        Timber.i("convert >>> GroupListDef groupName = %s", groupListDef.getGroupName());

        HomeSearchItemDef itemDef = itemDefFactory();

        itemDef.setId(groupListDef.getGroupId());
        itemDef.setTitle(groupListDef.getGroupName());
        itemDef.setDesc(groupListDef.getExtraDesc());
        itemDef.setAvatarUrl(groupListDef.getAvatarUrl());
        itemDef.setTime(groupListDef.getCreateTime());

        itemDef.setExtraId("");
        itemDef.setChildType(SearchChildType.GROUP.ordinal());
        // Groups also land in CONTACT_LIST, with entry fields left at their defaults.
        itemDef.setGroupType(SearchGroupType.CONTACT_LIST.ordinal());


        return itemDef;
    }

    /**
     * 转换"活动搜索"至首页搜索项目
     */
    public static HomeSearchItemDef convert(ActionListDef actionListDef) {
        Timber.i("convert >>> ActionListDef actionTitle = %s", actionListDef.getActionTitle());

        HomeSearchItemDef itemDef = itemDefFactory();

        itemDef.setId(actionListDef.getActionId());
        itemDef.setTitle(actionListDef.getActionTitle());
        itemDef.setDesc(actionListDef.getExtraDesc());
        itemDef.setTime(actionListDef.getCreateTime());
        // Activity items carry no avatar from the record.
        itemDef.setAvatarUrl("");

        itemDef.setExtraId("");
        itemDef.setChildType(SearchChildType.ACTION.ordinal());
        // Activities are grouped under CONTACT_LIST as well, distinguished by the ACTION child
        // type.
        itemDef.setGroupType(SearchGroupType.CONTACT_LIST.ordinal());


        return itemDef;
    }

    //endregion


    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal items hash alike; e.g. id "u1",
        // child USER (1), group CONTACT_LIST (2) gives ("u1".hashCode() * 31 + 2) * 31 + 1.
        int result = getId().hashCode();
        result = 31 * result + getGroupType();
        result = 31 * result + getChildType();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeSearchItemDef)) {
            return false;
        }

        HomeSearchItemDef itemDef = (HomeSearchItemDef) obj;

        // Title, avatar, time and entry fields are ignored, so the same id with the same two types
        // counts as one item, while the same uid as a session and as a contact counts as two.
        if (getGroupType() != itemDef.getGroupType()) {
            return false;
        }

        if (getChildType() != itemDef.getChildType()) {
            return false;
        }

        if (!getId().equals(itemDef.getId())) {
            return false;
        }

        return true;
    }


    //region getter && setter

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    //endregion
}
