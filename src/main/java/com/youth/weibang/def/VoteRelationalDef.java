/*
 * Maps a relationalId to the voteId it points at, stored as rows of the vote_relational_list
 * table. newInstance builds a row in memory, save stores it, and getDbVoteRelationalDef reads the
 * first row for a relationalId through findAllByWhere; VoteListDef.getDbVoteListDef uses that read
 * as its first step. Misses and database errors give an empty list or a default object rather than
 * null.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 投票的关联信息
 *
 */
@Table(name = "vote_relational_list")
public class VoteRelationalDef {
	
	private int id = 0;
	
	/**
	 * 投票标识
	 */
	private String voteId = "";
	
	/**
	 * 投票标题
	 */
	private String voteTitle = "";
	
	/**
	 * 投票内容
	 */
	private String voteContent = "";
	
	/**
	 * 投票关联ID标识，与VoteID存在多对一的逻辑关系
	 */
	private String relationalId = "";
	
	/**
	 * 关联类型
	 */
	private int relationalType = 0;
	
	/**
	 * 其他ID
	 */
	private String extraId = "";
	
	/**
	 * 其他一些类型缓存参数
	 */
	private String extraType = "";
	
	/**
	 * 其他一些描述
	 */
	private String extraDesc = "";
	

	/**
	 * Passes where straight to DbHelper.deleteWhere without checking for empty text; exceptions
	 * are printed and swallowed.
	 */
	public static void deleteByWhere(String where) {
		try {
			DbHelper.deleteWhere(VoteRelationalDef.class, where);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Never null: an empty where, an exception or a null result from DbHelper all give an empty
	 * list.
	 */
	public static List<VoteRelationalDef> findAllByWhere(String where) {
		if (TextUtils.isEmpty(where)) return new ArrayList<VoteRelationalDef>();
		List<VoteRelationalDef> lt = null;
		
		try {
			lt = DbHelper.findAll(VoteRelationalDef.class, where);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (lt == null) {
			lt = new ArrayList<>();
		}
		
		return lt;
	}
	
	
	/**
	 * Nothing here checks for an existing row with the same relationalId before saving.
	 */
	public static void save(VoteRelationalDef voteRelationalDef) {
		try {
			DbHelper.save(voteRelationalDef);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static VoteRelationalDef newInstance(String voteId, String relationalId, String voteTitle,
												String voteContent) {
		// Returns null, not a default object, when voteId or relationalId is empty, so callers
		// must test the result before save; relationalType and the extra fields stay at their
		// defaults.
		if (TextUtils.isEmpty(voteId) || TextUtils.isEmpty(relationalId)) return null;
		
		VoteRelationalDef retObj = new VoteRelationalDef();
		
		retObj.setVoteId(voteId);
		retObj.setRelationalId(relationalId);
		retObj.setVoteTitle(voteTitle);
		retObj.setVoteContent(voteContent);
		
		return retObj;
	}
	
	public static VoteRelationalDef getDbVoteRelationalDef(String relationalId) {
		// Unlike newInstance, a miss here returns a default object with an empty voteId, not null.
		if (TextUtils.isEmpty(relationalId)) return new VoteRelationalDef();
		
		//通过数据库查询，找到对应的relationalId关联表的对象
		String where = "relationalId = '" + relationalId.replace("'", "''") + "' LIMIT 1";
		
		// Single quotes in relationalId are doubled, and LIMIT 1 rides along in the where text so
		// at most one row comes back.
		List<VoteRelationalDef> voteRelationalDefList = findAllByWhere(where);
		
		if (voteRelationalDefList != null && voteRelationalDefList.size() > 0) {
			return voteRelationalDefList.get(0);
		}
		
		return new VoteRelationalDef();
	}
	

	
	
	public String getExtraDesc() {
		return extraDesc;
	}

	public String getExtraId() {
		return extraId;
	}

	public String getExtraType() {
		return extraType;
	}

	public int getId() {
		return id;
	}

	public String getRelationalId() {
		return relationalId;
	}

	public int getRelationalType() {
		return relationalType;
	}

	public String getVoteContent() {
		return voteContent;
	}

	public String getVoteId() {
		return voteId;
	}

	public String getVoteTitle() {
		return voteTitle;
	}

	public void setExtraDesc(String extraDesc) {
		this.extraDesc = extraDesc;
	}

	public void setExtraId(String extraId) {
		this.extraId = extraId;
	}

	public void setExtraType(String extraType) {
		this.extraType = extraType;
	}

	public void setId(int id) {
		this.id = id;
	}


	public void setRelationalId(String relationalId) {
		this.relationalId = relationalId;
	}

	public void setRelationalType(int relationalType) {
		this.relationalType = relationalType;
	}

	public void setVoteContent(String voteContent) {
		this.voteContent = voteContent;
	}

	public void setVoteId(String voteId) {
		this.voteId = voteId;
	}

	public void setVoteTitle(String voteTitle) {
		this.voteTitle = voteTitle;
	}
}
