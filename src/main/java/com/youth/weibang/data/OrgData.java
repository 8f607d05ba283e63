/*
 * Singleton that turns a user's stored level in an organization into a coarse OrgStatus. It falls
 * back to person when either id is empty, the lookup throws or the level is not one of the four
 * handled cases. getOrgStatus reads the relation through getOrgUserRelational and maps it, and
 * getCommonUseOrgs is a static pass-through to the organization entries of the shortcut history.
 */
package com.youth.weibang.data;

import com.youth.weibang.common.Logger;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.utils.StringUtils2;

/**
 * 组织信息数据管理类
 */

public class OrgData {
    private static final String TAG = "OrgData";
    /***
     * 组织用户人员状态
     */
    public enum OrgStatus {
        superAdmin,
        admin,
        guest,
        person;

        /**
         * Maps by ordinal, so reordering the constants changes what each number means. For
         * example, 2 gives guest, while -1 or 4 falls outside the range and gives person.
         */
        public static OrgStatus getType(int value) {
            if(value < 0 || value >= OrgStatus.values().length) {
                return OrgStatus.person;
            }

            return OrgStatus.values()[value];
        }
    }

    private static OrgData INSTANCE = new OrgData();

    private OrgData() {

    }

    public static OrgData getInstance() {
        return INSTANCE;
    }

    /***
     * 获取组织用户关系数据
     * @param userId
     * @param orgId
     * @return
     */
    private OrgUserListDefRelational getOrgUserRelational(String userId, String orgId) {
        OrgUserListDefRelational defRelational = ContactDataHelper.getOrgUserRelational(userId, orgId);
        // A missing relation becomes an empty default object, so callers never see null, and its
        // level then goes through the same mapping as a stored one.
        if (defRelational == null) {
            defRelational = new OrgUserListDefRelational();
        }
        return defRelational;
    }


    /***
     * 根据组织ID和用户ID获取用户在组织内的状态
     * @param userId
     * @param orgId
     * @return OrgStatus
     */
    public OrgStatus getOrgStatus(String userId, String orgId) {
        Logger.log(TAG, "userId = " + userId + " orgId = " + orgId);
        if (StringUtils2.isEmpty(userId) || StringUtils2.isEmpty(orgId)) {
            return OrgStatus.person;
        }

        OrgUserListDefRelational defRelational = getOrgUserRelational(userId, orgId);
        try {
            // If getType yields null, the switch throws, and the catch below turns that into
            // person like any other failure.
            OrgUserListDefRelational.OrgUserLevels level = OrgUserListDefRelational.OrgUserLevels.getType(defRelational.getOrgUserLevel());
            switch (level) {
                case OTHER_MEMBER:
                    return OrgStatus.person;
                case GUEST:
                    return OrgStatus.guest;
                case SYSTEM_MANAGER:
                    return OrgStatus.admin;
                case SUPER_ADMIN:
                    return OrgStatus.superAdmin;
                default:
                    return OrgStatus.person;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return OrgStatus.person;
        }
    }

    /***
     * 常用组织：本地快捷历史里的组织项，按使用次数、时间排序
     * @param userId 当前用户（快捷历史存在该用户的库里）
     * @param limitCount 最多条数，0 为不限
     * @return 组织快捷项
     */
    public static java.util.List<com.youth.weibang.def.ShortcutHistoryDef> getCommonUseOrgs(String userId, int limitCount) {
        Logger.log(TAG, "getCommonUseOrgs userId = " + userId);
        // The type is passed as the ordinal of ORG, so reordering ShortcutType changes which
        // entries are read. limitCount goes through unchanged.
        return com.youth.weibang.def.ShortcutHistoryDef.getDbShortcutHistoryDefs(
                com.youth.weibang.def.ShortcutHistoryDef.ShortcutType.ORG.ordinal(), limitCount);
    }

}
