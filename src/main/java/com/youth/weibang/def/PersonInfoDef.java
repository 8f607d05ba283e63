/*
 * Holds one person's profile and relationship flags as a serializable value object. Instances come
 * either from raw SQL run through DbHelper or from a server JSON array via parseArray. parseArray
 * copies only the profile fields it names. Everything else (id, categoryId, remark, pinYin,
 * connectTime and the relationship booleans) keeps its field default until a caller sets it.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonInfoDef implements Serializable {
	/**
	 * A fixed serialVersionUID stops Java serialization from computing one from the class shape,
	 * so adding or removing fields does not by itself make older serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	private int    id         = 0;
	private String uid        = "";
	private String categoryId = "";
	private String nickname   = "";
	private String avatar     = "";
	private int    status     = 0;
	/**
	 * Stored as the raw int from "is_online"; this class gives its values no meaning beyond
	 * copying them.
	 */
	private int   isOnline    = 0;
	
	private String persionRemark = "";
	private String avatarUrl     = "";
	private String avatarThumbnailUrl = "";
	private String hobby          = "";
	private String profession     = "";
	private String phone          = "";
	private long   connectTime    = 0;
	private String pinYin         = "";
	private int    isOrg          = 0;
	private int    isVolunteer    = 0;
	
	private boolean isExistinFriendList = false; //好友列表中是否已存在
	private boolean isExistInSameGroup  = false; //是否在同一群组中
	private boolean isExistInSameOrg    = false; //是否在同一组织中
	/**
	 * Kept separately from isExistInSameOrg, and nothing here keeps the two opposite, so callers
	 * must set both when they mean to.
	 */
	private boolean notInTheSameOrg     = false; //是否不在同一个组织中
	/**
	 * Defaults to 1 while the other int flags default to 0. parseArray never sets it, so every
	 * parsed person reports 1 until setIsMyFriend is called.
	 */
	private int    isMyFriend           = 1;
    private boolean isBlackMsg           = false; // 是否是黑名单状态
	/**
	 * Filled from the JSON keys "lat" and "lng"; 0 is the untouched default.
	 */
	private double latitude              = 0;
	private double longitude             = 0;
	
	// 根据条件sql查询返回结果集
	public static List<PersonInfoDef> findAllBySql(String sql) {
		
		if(TextUtils.isEmpty(sql)) {
			new ArrayList<PersonInfoDef>();
		}
		
		List<PersonInfoDef> defs = null;
		
		// DbHelper failures are printed and swallowed, so a bad query looks the same to the caller
		// as a query with no rows.
		try {
			defs = DbHelper.findAllBySql(PersonInfoDef.class, sql);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A null from DbHelper or from the catch path becomes an empty list, so this method never
		// returns null.
		if (defs == null) {
			defs = new ArrayList<PersonInfoDef>();
		}
		
		return defs;
	}
	
	
	/**
	 * 将json数组转为def数据集
	 * @param data -- JSONArray对象
	 * @return
	 * 
	 * 注意：(1) 这个方法会导致默认字段（如remark/pinya等）全被初始化
	 * 
	 */
	public static List<PersonInfoDef> parseArray(JSONArray data) {
		// A null or zero-length array returns null rather than an empty list, so callers must
		// null-check; for example, [] gives null, not [].
		if (data != null && data.length() > 0) {
			
			List<PersonInfoDef> defList = new ArrayList<>();
			
			for (int i = 0; i < data.length(); i++) {
				// Entries that JsonUtils cannot give as an object are skipped, so the result can
				// be shorter than data.
				JSONObject json = JsonUtils.getJSONObject(data, i);
				
				if (json != null) {
					
					// A fresh instance per entry, which is why fields not read below are reset to
					// their declared defaults instead of keeping any earlier values.
					PersonInfoDef def = new PersonInfoDef();
					
					def.setUid(JsonUtils.getString(json, "uid"));
					def.setNickname(JsonUtils.getString(json, "nickname"));
					def.setPhone(JsonUtils.getString(json, "phone"));
					def.setHobby(JsonUtils.getString(json, "hobby"));
					def.setProfession(JsonUtils.getString(json, "profession"));
					def.setAvatar(JsonUtils.getString(json, "avatar"));
					def.setAvatarUrl(JsonUtils.getString(json, "avatar_url"));
					def.setAvatarThumbnailUrl(JsonUtils.getString(json, "thumbnail_avatar_url"));
					// is_online, status, is_volunteer and is_org are copied as plain ints, with no
					// mapping to booleans or enums.
					def.setIsOnline(JsonUtils.getInt(json, "is_online"));
					def.setLatitude(JsonUtils.getDouble(json, "lat"));
					def.setLongitude(JsonUtils.getDouble(json, "lng"));
					def.setStatus(JsonUtils.getInt(json, "status"));
					def.setIsVolunteer(JsonUtils.getInt(json, "is_volunteer"));
					def.setIsOrg(JsonUtils.getInt(json, "is_org"));

					
					defList.add(def);
				}
			}
			
			return defList;
		}
		
		return null;
	}
	
	


	public String getAvatar() {
		return avatar;
	}
	public String getAvatarThumbnailUrl() {
		return avatarThumbnailUrl;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public long getConnectTime() {
		return connectTime;
	}
	public String getHobby() {
		return hobby;
	}
	public int getId() {
		return id;
	}
	public int getIsMyFriend() {
		return isMyFriend;
	}
	public int getIsOnline() {
		return isOnline;
	}
	public int getIsOrg() {
		return isOrg;
	}
	public int getIsVolunteer() {
		return isVolunteer;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPersionRemark() {
		return persionRemark;
	}
	public String getPhone() {
		return phone;
	}
	public String getPinYin() {
		return pinYin;
	}
	public String getProfession() {
		return profession;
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
    public boolean isExistInSameGroup() {
		return isExistInSameGroup;
	}
	public boolean isExistInSameOrg() {
		return isExistInSameOrg;
	}
	public boolean isExistinFriendList() {
		return isExistinFriendList;
	}
	public boolean isNotInTheSameOrg() {
		return notInTheSameOrg;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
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
    public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public void setConnectTime(long connectTime) {
		this.connectTime = connectTime;
	}
	public void setExistInSameGroup(boolean isExistInSameGroup) {
		this.isExistInSameGroup = isExistInSameGroup;
	}
	public void setExistInSameOrg(boolean isExistInSameOrg) {
		this.isExistInSameOrg = isExistInSameOrg;
	}
	public void setExistinFriendList(boolean isExistinFriendList) {
		this.isExistinFriendList = isExistinFriendList;
	}
	public void setHobby(String hobby) {
		this.hobby = hobby;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIsMyFriend(int isMyFriend) {
		this.isMyFriend = isMyFriend;
	}
	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}
	public void setIsOrg(int isOrg) {
		this.isOrg = isOrg;
	}
	public void setIsVolunteer(int isVolunteer) {
		this.isVolunteer = isVolunteer;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setNotInTheSameOrg(boolean notInTheSameOrg) {
		this.notInTheSameOrg = notInTheSameOrg;
	}
	public void setPersionRemark(String persionRemark) {
		this.persionRemark = persionRemark;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}
	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * An instance accessor for the static constant; it returns 1 for every object.
	 */
	public long getSerialVersionUID() {
		return serialVersionUID;
	}
}
