/*
 * Sends org-creator grants for an industry to the server and turns the answers into bus events.
 * Setting a grant tries an update first and adds the record only when the server answers 404.
 * Delete and list filter by the org_creator role, and the list enriches each entry with the
 * locally stored name and avatar before parsing.
 */
package com.youth.weibang.data;

import com.youth.weibang.api.ApiRequest;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.PomeloClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业组织创建员的授权：谁可以在某个行业下创建组织、最多创建几个、可以再授权几个管理员。
 * 授权记在服务器的 industryrelations 集合（与 LabelDataManager 读的行业角色同一集合）：
 * {uid, industry_id, authorize_uid, industry_user_roles, max_org_count, max_authorize_normal_manager_count}。
 */
public class IndustryDataManager {

    /**
     * The role every grant is written with, and the role that delete and list filter by.
     */
    private static final String ROLE_ORG_CREATOR = "org_creator";

    /**
     * The class has only static methods, so no instances are made.
     */
    private IndustryDataManager() {
    }

    /**
     * 授权（或修改）uid 在行业 industryId 下创建组织：可创建数、可授权管理员数；transferable 为可否再授权。
     */
    public static void setIndustryAuthOrgManager(String uid, String industryId, int maxOrgCount, int maxManagerCount,
                                                 boolean transferable) {
        // The record is matched by user and industry alone; the role is one of the written fields,
        // not part of the match.
        JSONObject where = DataRequest.body("uid", uid, "industry_id", industryId);
        // The current user is recorded both as myUid and as the granting authorize_uid.
        // transferable becomes authorize_normal_manager_level 1 or 0, and modify_time is the
        // current clock in milliseconds.
        JSONObject fields = DataRequest.body("myUid", UserSession.getMyUid(), "authorize_uid", UserSession.getMyUid(),
                "industry_user_roles", ROLE_ORG_CREATOR, "max_org_count", maxOrgCount,
                "max_authorize_normal_manager_count", maxManagerCount, "authorize_normal_manager_level", transferable ? 1 : 0,
                "modify_time", System.currentTimeMillis());
        // The update body is fields plus _where. The add body below is where merged with fields,
        // so a created record holds uid and industry_id as plain fields.
        JSONObject modify = ApiRequest.copy(fields);
        ApiRequest.put(modify, "_where", where);
        PomeloClient.getInstance().request("industryrelations.modify.setIndustryAuthOrgManager", modify, answer -> {
            // A 404 means no record matched, so the same values are added instead. The code
            // defaults to 0 when absent, and 0 falls into the error branch.
            if (answer.optInt("code", 0) == 404) {
                DataRequest.send("industryrelations.add.setIndustryAuthOrgManager",
                        ApiRequest.merge(ApiRequest.copy(where), fields), WBEventOption.WB_SET_INDUSTRY_AUTH_ORG_MANAGER,
                        added -> uid);
            } else if (answer.optInt("code", 0) != 200) {
                com.youth.weibang.common.WBEventBus.postWithText(WBEventOption.WB_SET_INDUSTRY_AUTH_ORG_MANAGER,
                        answer.optInt("code", 0), answer.optString("ds"), null);
            } else {
                // On 200 the event carries uid, the same data that the add path reports.
                com.youth.weibang.common.WBEventBus.post(WBEventOption.WB_SET_INDUSTRY_AUTH_ORG_MANAGER, 200, (Object) uid);
            }
        });
    }

    /** 取消 uid 在行业下创建组织的授权；data 为 uid。 */
    public static void deleteIndustryAuthOrgManager(String uid, String industryId) {
        // Deletes by uid, industry and role together, so only the org_creator grant is targeted.
        DataRequest.send("industryrelations.delete.deleteIndustryAuthOrgManager",
                DataRequest.body("uid", uid, "industry_id", industryId, "industry_user_roles", ROLE_ORG_CREATOR),
                WBEventOption.WB_DELETE_INDUSTRY_AUTH_ORG_MANAGER, answer -> uid);
    }

    /** 行业下被授权创建组织的用户：List<UserInfoDef>（带可创建数、可授权管理员数）。 */
    public static void getAuthorizedIndustryManagerList(String industryId) {
        DataRequest.send("industryrelations.list.getAuthorizedIndustryManagerList",
                DataRequest.body("industry_id", industryId, "industry_user_roles", ROLE_ORG_CREATOR),
                WBEventOption.WB_GET_AUTHRIZED_INDUSTRY_MANAGER_LIST, answer -> {
                    List<UserInfoDef> list = new ArrayList<>();
                    JSONArray items = ApiRequest.array(answer);
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = ApiRequest.copy(items.optJSONObject(i));
                        // The name and avatar come from the locally stored user row and overwrite
                        // whatever the server item carried.
                        UserInfoDef stored = UserInfoDef.getDbUserDef(item.optString("uid"));
                        ApiRequest.put(item, "nickname", stored.getNickname());
                        ApiRequest.put(item, "avatar_url", stored.getAvatarUrl());
                        UserInfoDef def = UserInfoDef.parseBaseObject(item);
                        // Items that parseBaseObject cannot read are left out of the list.
                        if (def != null) {
                            list.add(def);
                        }
                    }
                    return list;
                });
    }
}
