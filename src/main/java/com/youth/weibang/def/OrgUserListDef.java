/*
 * Holds one member of an organization member list and can be built from server JSON or loaded from
 * the local database. parseObject fills only the uid, orgId, remark and four int flags, and
 * parseArray applies it to each array element. findAllBySql loads stored rows through DbUtils. The
 * flags are stored as ordinals of the OrgUserListDefRelational enums, with int setters that store
 * raw values, boolean setters that map to OPEN or CLOSE, and isOrg… readers that turn them back
 * into booleans. Two objects are equal when their orgId and uid match.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbUtils;
import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *<p>
 *  组织人员列表
 *</p>
 */
public class OrgUserListDef implements Serializable, Cloneable {

	/**
	 * Marked Transient so the afinal table mapping does not treat this constant as a column.
	 */
	@Transient
	private static final long serialVersionUID = 2020493556297853846L;

    private int id = 0;
    
	private String uid = "";
	
	private String orgId = "";
	
	private String nickname = "";
	
	private String avatar = "";

	private int status = 0;
	
	private int isOrg = 0;
	
	private int isOnline = 0;
	
	private String orgRemark = "";
	
	private String avatarUrl = "";
	
	private String avatarThumbnailUrl = "";
	
	private String phone = "";
	
	private long connectTime = 0;

	private String pinYin = "";

	/**
	 * The four flag fields default to the same ordinals that parseObject passes as its defaults to
	 * JsonUtils.getInt.
	 */
	private int orgUserLevel = OrgUserListDefRelational.OrgUserLevels.NONE.ordinal();

	private int orgNoDisturb = OrgUserListDefRelational.OrgNoDisturb.CLOSE.ordinal();

	private int orgUserVisible = OrgUserListDefRelational.OrgUserVisible.CLOSE.ordinal();

	private int orgBlackMsg = OrgUserListDefRelational.OrgBlackMsg.CLOSE.ordinal();

	private boolean isChecked = false;

	/**
	 * Separate from orgBlackMsg: setBlackMsg and isBlackMsg never read or change the ordinal
	 * field, and isOrgBlackMsg never reads this one.
	 */
	private boolean isBlackMsg = false;

	private boolean isAssessor = false;

    public static List findAllBySql(String whereSql) {

	    // A null or empty where clause returns an empty list without querying, and a thrown
	    // exception is printed and also gives an empty list, so callers never receive null from
	    // this method.
	    if (TextUtils.isEmpty(whereSql)) {
	        return new ArrayList();
        }

        List list = null;

	    try {
	        list = DbUtils.findAll(OrgUserListDef.class, whereSql);
        } catch (Exception e) {
	        e.printStackTrace();
        }

	    return list == null ? new ArrayList() : list;
    }

    public static List parseArray(JSONArray array) {

        List list = null;

	    // Unlike findAllBySql, this returns null rather than an empty list when the array is null
	    // or has no elements. Elements that parse to null are skipped, so the list can be shorter
	    // than the array.
	    if (array != null && array.length() > 0) {
	        list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                OrgUserListDef item = parseObject(JsonUtils.getJsonObject(array, i));
                if (item != null) {
                    list.add(item);
                }
            }
        }

        return list;
    }

    public static OrgUserListDef parseObject(JSONObject jsonObject) {

	    if (jsonObject == null) {
	        return null;
        }

	    // Fields other than the seven set below keep their initial values, for example an empty
	    // nickname and isOnline 0.
	    OrgUserListDef def = new OrgUserListDef();
	    def.setUid(JsonUtils.getString(jsonObject, "uid"));
	    def.setOrgId(JsonUtils.getString(jsonObject, "org_id"));
	    // The remark is trimmed, so a value of "  team lead " is stored as "team lead".
	    def.setOrgRemark(JsonUtils.getString(jsonObject, "org_remark").trim());
	    def.setOrgUserLevel(JsonUtils.getInt(jsonObject, "org_user_level", OrgUserListDefRelational.OrgUserLevels.NONE.ordinal()));
	    def.setOrgNoDisturb(JsonUtils.getInt(jsonObject, "org_no_disturb", OrgUserListDefRelational.OrgNoDisturb.CLOSE.ordinal()));
	    def.setOrgUserVisible(JsonUtils.getInt(jsonObject, "org_user_visible", OrgUserListDefRelational.OrgUserVisible.CLOSE.ordinal()));
        def.setOrgBlackMsg(JsonUtils.getInt(jsonObject, "org_black_msg", OrgUserListDefRelational.OrgBlackMsg.CLOSE.ordinal()));

        return def;
    }

	@Override
	public Object clone() {
		Object object = null;
		try {
			// Object.clone gives a shallow copy, and the String fields are immutable. The catch
			// cannot run because the class implements Cloneable.
			object = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// Identity is only the pair orgId and uid. Two rows with the same pair but different
		// nicknames or flags are equal, which matters when lists are deduplicated or searched with
		// contains.
		OrgUserListDef other = (OrgUserListDef) obj;
		if (orgId == null) {
			if (other.orgId != null)
				return false;
		} else if (!orgId.equals(other.orgId))
			return false;
		if (uid == null) {
			if (other.uid != null)
				return false;
		} else if (!uid.equals(other.uid))
			return false;
		return true;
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

    public long getConnectTime() {
        return connectTime;
    }

    public int getId() {
        return id;
    }

    public int getIsOnline() {
		return isOnline;
	}
	
	public int getIsOrg() {
		return isOrg;
	}

	public String getNickname() {
		return nickname;
	}

	public int getOrgBlackMsg() {
		return orgBlackMsg;
	}

	public String getOrgId() {
		return orgId;
	}

	public int getOrgNoDisturb() {
		return orgNoDisturb;
	}

	public String getOrgRemark() {
		return orgRemark;
	}

	public int getOrgUserLevel() {
		return orgUserLevel;
	}

	public int getOrgUserVisible() {
		return orgUserVisible;
	}

	public String getPhone() {
		return phone;
	}

	public String getPinYin() {
		return pinYin;
	}

	public int getStatus() {
		return status;
	}

	public String getUid() {
		return uid;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same two fields as equals, so equal objects always hash alike: result = 31 *
		// (31 + hash(orgId)) + hash(uid), with 0 for a null field.
		result = prime * result + ((orgId == null) ? 0 : orgId.hashCode());
		result = prime * result + ((uid == null) ? 0 : uid.hashCode());
		return result;
	}

	public boolean isAssessor() {
		return isAssessor;
	}

	public boolean isBlackMsg() {
		return isBlackMsg;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean isOrgBlackMsg() {

		boolean isBlackMsg = false;

		// Only the OPEN ordinal yields true. CLOSE and any unexpected int stored through the int
		// setter yield false.
		if (OrgUserListDefRelational.OrgBlackMsg.OPEN.ordinal() == orgBlackMsg) {
			isBlackMsg = true;
		} else if (OrgUserListDefRelational.OrgBlackMsg.CLOSE.ordinal() == orgBlackMsg) {
			isBlackMsg = false;
		}

		return isBlackMsg;
	}

	public boolean isOrgNoDisturb() {

		boolean isNoDisturb = false;

		// Same mapping as isOrgBlackMsg: the result is true only for the OPEN ordinal of
		// OrgNoDisturb.
		if (OrgUserListDefRelational.OrgNoDisturb.OPEN.ordinal() == orgNoDisturb) {
			isNoDisturb = true;
		} else if (OrgUserListDefRelational.OrgNoDisturb.CLOSE.ordinal() == orgNoDisturb) {
			isNoDisturb = false;
		}

		return isNoDisturb;
	}

	public boolean isOrgUserVisible() {

		boolean isUserVisible = false;

		// True only when orgUserVisible equals the OPEN ordinal of OrgUserVisible.
		if (OrgUserListDefRelational.OrgUserVisible.OPEN.ordinal() == orgUserVisible) {
			isUserVisible = true;
		} else if (OrgUserListDefRelational.OrgUserVisible.CLOSE.ordinal() == orgUserVisible) {
			isUserVisible = false;
		}

		return isUserVisible;
	}

	public void setAssessor(boolean assessor) {
		isAssessor = assessor;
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

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public void setIsOrg(int isOrg) {
		this.isOrg = isOrg;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * The boolean overload stores only the OPEN or CLOSE ordinal, while the int overload stores
	 * whatever value it is given unchecked.
	 */
	public void setOrgBlackMsg(boolean open) {
		if (open) {
			orgBlackMsg = OrgUserListDefRelational.OrgBlackMsg.OPEN.ordinal();
		} else {
			orgBlackMsg = OrgUserListDefRelational.OrgBlackMsg.CLOSE.ordinal();
		}
	}

	public void setOrgBlackMsg(int orgBlackMsg) {
		this.orgBlackMsg = orgBlackMsg;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	/**
	 * Maps true to the OPEN ordinal and false to the CLOSE ordinal, matching what isOrgNoDisturb
	 * reads back.
	 */
	public void setOrgNoDisturb(boolean open) {
		if (open) {
			orgNoDisturb = OrgUserListDefRelational.OrgNoDisturb.OPEN.ordinal();
		} else {
			orgNoDisturb = OrgUserListDefRelational.OrgNoDisturb.CLOSE.ordinal();
		}
	}

	public void setOrgNoDisturb(int orgNoDisturb) {
		this.orgNoDisturb = orgNoDisturb;
	}

	public void setOrgRemark(String orgRemark) {
		this.orgRemark = orgRemark;
	}

	public void setOrgUserLevel(int orgUserLevel) {
		this.orgUserLevel = orgUserLevel;
	}

	/**
	 * Maps true to the OPEN ordinal and false to the CLOSE ordinal, matching what isOrgUserVisible
	 * reads back.
	 */
	public void setOrgUserVisible(boolean open) {
		if (open) {
			orgUserVisible = OrgUserListDefRelational.OrgUserVisible.OPEN.ordinal();
		} else {
			orgUserVisible = OrgUserListDefRelational.OrgUserVisible.CLOSE.ordinal();
		}
	}

	public void setOrgUserVisible(int orgUserVisible) {
		this.orgUserVisible = orgUserVisible;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
