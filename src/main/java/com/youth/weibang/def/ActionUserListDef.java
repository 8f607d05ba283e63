/*
 * Holds one member of an activity, read from a join of user_info_list and
 * action_user_relational_list, and orders an activity's members for display. getDbActionUserList
 * looks up the activity's creator through ActionListDef, queries the joined rows sorted by pinYin,
 * and passes both to filterActionUserData. That method splits the members into joined, invited and
 * uninvited groups, moves the creator to the head of whichever group it falls in, and concatenates
 * the groups in that order.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionUserListDef implements Serializable {

    private int id = 0;

    private String uid = "";                    // 用户ID
    private String actionId = "";               // 活动ID
    private String createOrgId = "";            // 活动所属机构的ID
    private String nickname = "";               // 成员名称（昵称）
    /**
     * filterActionUserData treats status 1 as joined.
     */
    private int status = 0;                     // 成员在组织中的状态(如：0:审核中、1:同意等等)
    private String avatarUrl = "";              // 成员在组织中的头像地址
    private String avatarThumbnailUrl = "";     // 成员在组织中的头像缩略图地址
	private boolean isBlackMsg = false;						// 是否屏蔽消息
	/**
	 * filterActionUserData treats a positive value as invited when the status is not 1.
	 */
	private long connectTime = 0;					 		// 建立联系表的时间戳 connect_time

    /**
     * 过滤用户数据，活动创建者置顶，然后依次为已加入、已邀请、未邀请
     *
     * @param list
     */
    public static List<ActionUserListDef> filterActionUserData(List<ActionUserListDef> list, String actionCreateUid) {
        // A null list gives an empty list.
        if (list == null) return new ArrayList<>();

        List<ActionUserListDef> joinList = new ArrayList<>();    // 已加入列表
        List<ActionUserListDef> invitationList = new ArrayList<>();  // 已邀请列表
        List<ActionUserListDef> unInvitationList = new ArrayList<>(); // 未邀请列表

        // The creator can be moved to the head of a group only once, so only the first member
        // whose uid matches is moved; any later match keeps its place.
        boolean isNeedHead = false;
        for (ActionUserListDef def : list) {
            // 状态1为已加入
            if (1 == def.getStatus()) {
                if (!isNeedHead && TextUtils.equals(actionCreateUid, def.getUid())) {
                    // Example: A (status 1), C (the creator, status 0, connectTime 5) and B
                    // (status 0, connectTime 0) give joined [A], invited [C] and uninvited [B], so
                    // the result is [A, C, B]. The creator is first overall only when it has
                    // joined or the earlier groups are empty.
                    joinList.add(0, def);
                    isNeedHead = true;
                } else {
                    joinList.add(def);
                }


            } else if (def.getConnectTime() > 0) {
                if (!isNeedHead && TextUtils.equals(actionCreateUid, def.getUid())) {
                    invitationList.add(0, def);
                    isNeedHead = true;
                } else {
                    invitationList.add(def);
                }
            } else {
                if (!isNeedHead && TextUtils.equals(actionCreateUid, def.getUid())) {
                    unInvitationList.add(0, def);
                    isNeedHead = true;
                } else {
                    unInvitationList.add(def);
                }
            }
        }

        // The returned list is joinList itself, with the invited and then the uninvited members
        // appended.
        joinList.addAll(invitationList);

        joinList.addAll(unInvitationList);

        return joinList;
    }

    /**
     * 查询一条或者多条数据
     *
     * @param strSql
     */
    public static List<ActionUserListDef> findAllBySql(String strSql) {
        if (TextUtils.isEmpty(strSql)) {
            return new ArrayList<>();
        }
        List<ActionUserListDef> list = null;
        try {
            list = DbHelper.queryBySql(ActionUserListDef.class, strSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<ActionUserListDef>() : list;
    }

    /**
     * 获取数据库中的单个活动所有的成员信息
     */
    public static List<ActionUserListDef> getDbActionUserList(String actionId) {
        // An empty activity ID returns an empty list without any query.
        if (TextUtils.isEmpty(actionId)) {
            return new ArrayList<>();
        }
        // getDbActionDef never returns null. For an unknown activity the creator uid is empty, and
        // an empty uid then matches only a member whose uid is also empty.
        ActionListDef def = ActionListDef.getDbActionDef(actionId);

        String createUid = "";
        if (def != null) {
            createUid = def.getCreateUid();
        }

        // Joins members to their user rows on uid, keeps one activity and sorts by pinYin, so each
        // group stays in pinYin order after filtering.
        String sql = "SELECT * FROM user_info_list, action_user_relational_list" +
                " WHERE user_info_list.uid = " + "action_user_relational_list.uid"
                + " AND actionId = '" + escapeSqlString(actionId) + "'" + " ORDER BY pinYin";

        return filterActionUserData(findAllBySql(sql), createUid);
    }


    public String getActionId() {
        return actionId;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

	public long getConnectTime() {
		return connectTime;
	}

	public String getCreateOrgId() {
        return createOrgId;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

	public boolean isBlackMsg() {
		return isBlackMsg;
	}

	public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

	public void setBlackMsg(boolean blackMsg) {
		isBlackMsg = blackMsg;
	}

	public void setConnectTime(long connectTime) {
		this.connectTime = connectTime;
	}

	public void setCreateOrgId(String createOrgId) {
        this.createOrgId = createOrgId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Doubles single quotes for use inside a quoted SQL literal; null is returned as null.
     */
    private static String escapeSqlString(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
