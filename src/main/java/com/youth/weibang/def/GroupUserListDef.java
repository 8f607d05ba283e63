/*
 * Holds one group member's fields and reads members through DbHelper with raw SQL. Only
 * findAllBySql has logic. It returns an empty list when the SQL is empty, when the query yields
 * null or when it throws, so callers never get null.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组成员列表
 */
public class GroupUserListDef {

	/**
	 * Read only by getSerialVersionUID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * ID
	 */
	private int id = 0;
	/**
	 * 群组成员UID
	 */
	private String uid = "";
	/**
	 * 群组ID
	 */
	private String groupId = "";
	/**
	 * 群组成员昵称
	 */
	private String nickname = "";
	/**
	 * 成员头像
	 */
	private String avatar = "";
	/**
	 * 群组成员状态
	 */
	private int status = 0;
	/**
	 * 是否是管理员
	 */
	private int isAdmin = 0;
	
	/**
	 *是否是组织 
	 */
	private int isOrg =0;
	
	/**
	 * 是否是群创建者
	 */
	private int isCreate = 0;
	
	/**
	 * 是否在线
	 */
	private int isOnline = 0;
	
	/**
	 * 群备注
	 */
	private String groupRemark = "";
	
	/**
	 * 头像URL
	 */
	private String avatarUrl = "";
	
	/**
	 * 头像缩略图URL
	 */
	private String avatarThumbnailUrl = "";

	/**
	 * 是否屏蔽该成员消息
	 */
	private boolean isBlackMsg = false;

	/**
	 * 加入时间
	 */
	private long connectTime = 0;

	/**
	 * 群成员拼音
	 */
	private String pinYin = "";
	
	/**
	 * 通过sql查找GroupUserListDef
	 */
	public static List<GroupUserListDef> findAllBySql(final String sql) {
		// An empty or null SQL string returns an empty list without reaching DbHelper.
		if (TextUtils.isEmpty(sql)) return new ArrayList<>();
		List<GroupUserListDef> groupUserListDefs = null;
		try {
			groupUserListDefs = DbHelper.findAllBySql(GroupUserListDef.class, sql);
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so a failed query looks the same as a query
			// with no rows.
			e.printStackTrace();
		}
		return ((groupUserListDefs == null) ? new ArrayList<>() : groupUserListDefs);
	}
	
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	/**
	 * Stays 0 until setId is called, since nothing else assigns it.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public int getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}

	public int getIsCreate() {
		return isCreate;
	}
	public void setIsCreate(int isCreate) {
		this.isCreate = isCreate;
	}
	
	public int getIsOnline() {
		return isOnline;
	}
	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public String getGroupRemark() {
		return groupRemark;
	}
	public void setGroupRemark(String groupRemark) {
		this.groupRemark = groupRemark;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	
	public String getAvatarThumbnailUrl() {
		return avatarThumbnailUrl;
	}
	public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
		this.avatarThumbnailUrl = avatarThumbnailUrl;
	}

	/**
	 * Boolean, unlike the isAdmin, isCreate, isOnline and isOrg flags, which are stored as
	 * integers.
	 */
	public boolean isBlackMsg() {
		return isBlackMsg;
	}

	public void setBlackMsg(boolean isBlackMsg) {
		this.isBlackMsg = isBlackMsg;
	}

	public long getConnectTime() {
		return connectTime;
	}

	public void setConnectTime(long connectTime) {
		this.connectTime = connectTime;
	}

	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	/**
	 * Integer flag with default 0, kept alongside isCreate and isAdmin.
	 */
	public int getIsOrg() {
		return isOrg;
	}

	public void setIsOrg(int isOrg) {
		this.isOrg = isOrg;
	}

	/**
	 * Static accessor for the constant; it does not depend on any instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
