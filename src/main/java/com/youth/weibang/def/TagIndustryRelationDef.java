/*
 * Maps a user's second-level industry tag record between server JSON and a local SQLite table
 * named tag_industry_relation_list. parseArray walks a JSONArray through parseObject, which copies
 * each JSON key into a field. The resulting objects are stored with save or saveSafely, and are
 * read, updated or removed through SQL or where-strings handed straight to DbHelper. Every static
 * database helper catches any exception, prints its stack trace and carries on, so callers get no
 * error signal; findAllBySql falls back to an empty list instead.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(name = "tag_industry_relation_list")
public class TagIndustryRelationDef implements Serializable{
	@Transient
	private static final long serialVersionUID = 1L;

	/**
	 * Annotated as the table's primary key; parseObject fills it from the server's "_id", and
	 * saveSafely passes it to DbHelper as the key for the stored row.
	 */
	@Id
	private String userTagIndustryId = "";          // 数据库ID
	private String uid = "";                   		//  用户ID
	private String industryId = "";                 //  一级标签ID(行业分类ID)
	private String tagIndustryId = "";         		//  二级行业标签ID
	private String modelName = "";    				// 模块名称
	private String selfAssessment = "";             // 自己的评价
	private int	praiseCount = 0;					// 赞数量
	private int badReviewCount = 0;					// 差评数量
	private int	commentsCount = 0;                  // 评论数量
	private boolean disableComments = false;        // 禁止评论
	private boolean isDelete = false;				// 是否已删除
	private long modifyTime = 0;					// 修改时间
	private long createTime = 0;					// 创建时间

	/**
	 * Asks DbHelper to check the table mapped from this class; a failure is only printed, so
	 * callers cannot tell whether the table is there.
	 */
	public static void checkTableExist() {
		try {
			DbHelper.checkTableExist(TagIndustryRelationDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deleteByWhere(String strWhere) {

		try {
			DbHelper.deleteByWhere(TagIndustryRelationDef.class, strWhere);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs strSql through DbHelper and never returns null: a null result or any exception yields a
	 * new empty list.
	 */
	public static List<TagIndustryRelationDef> findAllBySql(String strSql) {

		if (TextUtils.isEmpty(strSql)) {
			new ArrayList<TagIndustryRelationDef>();
		}

		List<TagIndustryRelationDef> list = null;

		try {
			list = DbHelper.findAllBySql(TagIndustryRelationDef.class, strSql);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list == null ? new ArrayList<TagIndustryRelationDef>() : list;
	}

	/**
	 * 解析标签行业列表
	 * @param array
	 */
	public static List<TagIndustryRelationDef> parseArray(JSONArray array) {

		// A null or empty array returns null rather than an empty list, so callers must check for
		// null before iterating.
		if (array == null || array.length() <= 0) {
			return null;
		}

		List<TagIndustryRelationDef> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {

			// 解析标签信息对象
			TagIndustryRelationDef def = TagIndustryRelationDef.parseObject(JsonUtils.getJSONObjectAt(array, i));
			// Entries that parse to null are dropped, so the result can be shorter than the array.
			if (def == null) {
				continue;
			}

			list.add(def);
		}

		return list;
	}

	/**
	 * Builds a fresh record from one server object, with one field per JSON key; a null object
	 * returns null.
	 */
	public static TagIndustryRelationDef parseObject(JSONObject object) {

		if (object == null) {
			return null;
		}

		TagIndustryRelationDef def = new TagIndustryRelationDef();

		def.setUserTagIndustryId(JsonUtils.getString(object, "_id"));            	    	// 数据库ID
		def.setUid(JsonUtils.getString(object, "uid"));                      				// 用户ID
		def.setTagIndustryId(JsonUtils.getString(object, "tag_industry_id"));    			// 二级行业标签ID
		def.setIndustryId(JsonUtils.getString(object, "industry_id"));	             		// 一级标签ID
		def.setModelName(JsonUtils.getString(object, "modelName"));                			// 模块名称
		def.setSelfAssessment(JsonUtils.getString(object, "self_assessment"));        		// 用户自己的评价
		// is_delete and is_forbid_comment arrive as integers, so any non-zero value, such as 1 or
		// 2, becomes true and only 0 becomes false.
		def.setIsDelete((JsonUtils.getInt(object, "is_delete") != 0));  	                // 是否已删除
		def.setCreateTime(JsonUtils.getLong(object, "create_time"));                 		// 创建时间
		def.setModifyTime(JsonUtils.getLong(object, "modify_time"));  					// 修改时间
		def.setPraiseCount(JsonUtils.getInt(object, "eulogize_count"));					// 赞
		def.setBadReviewCount(JsonUtils.getInt(object, "trample_count"));				// 差评
		def.setCommentsCount(JsonUtils.getInt(object, "comments_count"));			    // 评论数量
		def.setDisableComments((JsonUtils.getInt(object, "is_forbid_comment") != 0));    // 禁止评论


		return def;
	}

	/**
	 * A null def is ignored, and a failed write is printed and swallowed.
	 */
	public static void save(TagIndustryRelationDef def) {
		if (def == null) return;

		try {
			DbHelper.save(def);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike save, hands userTagIndustryId and the class to DbHelper.saveSafely so the stored row
	 * is matched by that key; a null def is ignored.
	 */
	public static void saveSafely(TagIndustryRelationDef def) {

		if (def == null) return;
		try {
			DbHelper.saveSafely(def, def.getUserTagIndustryId(), TagIndustryRelationDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The string is passed whole to DbHelper.updateBySql; an empty or null string returns without
	 * touching the database.
	 */
	public static void update(String strWhere) {
		if (TextUtils.isEmpty(strWhere)) return;

		try {
			DbHelper.updateBySql(strWhere, TagIndustryRelationDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getBadReviewCount() {
		return badReviewCount;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getIndustryId() {
		return industryId;
	}

	public String getModelName() {
		return modelName;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public String getSelfAssessment() {
		return selfAssessment;
	}

	public String getTagIndustryId() {
		return tagIndustryId;
	}

	public String getUid() {
		return uid;
	}

	public String getUserTagIndustryId() {
		return userTagIndustryId;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public boolean isDisableComments() {
		return disableComments;
	}

	public void setBadReviewCount(int badReviewCount) {
		this.badReviewCount = badReviewCount;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDisableComments(boolean disableComments) {
		this.disableComments = disableComments;
	}

	public void setIndustryId(String industryId) {
		this.industryId = industryId;
	}

	public void setIsDelete(boolean delete) {
		isDelete = delete;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setSelfAssessment(String selfAssessment) {
		this.selfAssessment = selfAssessment;
	}

	public void setTagIndustryId(String tagIndustryId) {
		this.tagIndustryId = tagIndustryId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserTagIndustryId(String userTagIndustryId) {
		this.userTagIndustryId = userTagIndustryId;
	}
}
