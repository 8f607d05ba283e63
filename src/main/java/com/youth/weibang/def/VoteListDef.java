/*
 * Holds one vote's settings as a row of the vote_list table and moves them between that table and
 * the server's JSON form. Reads go through findAllByWhere, which wraps DbHelper.findAll and turns
 * an empty where, an exception or a null result into an empty list. The two lookups build on it,
 * and the relational one first resolves a relationalId to a voteId through VoteRelationalDef.
 * parseObject and parseArray turn server JSON into unsaved objects, and getJSONArray does the
 * reverse, including the attached item list. Lookups that find nothing return a fresh default
 * object rather than null, so callers test getVoteId() for emptiness.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票的信息
 *
 */
@Table(name = "vote_list")
public class VoteListDef implements Serializable {
	@Transient
	private static final long serialVersionUID = 1L;
	
	/**
	 * Row id field; objects built by parseObject or returned as fallbacks in this class keep the
	 * default 0.
	 */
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
	 * 投票类型
	 */
	private int voteType = VoteType.NONE.ordinal();
	
	/**
	 * 是否多选投票
	 */
	private boolean isMultiSelect = false;
	
	/**
	 * 多选投票的最小数量
	 */
	private int minMultiSelect = 0;
	
	/**
	 * 多选投票的最大数量
	 */
	private int maxMultiSelect = 0;
	
	/**
	 * 集合投票时该集合可投次数
	 */
	private int maxVoteCount = 0;
	
	/**
	 * 每次集合投票时间最小值
	 */
	private long oneVoteMinTimespace = 0L;
	
	/**
	 * 投票头图的路径
	 */
	private String voteTopPicUrl = "";
	
	/**
	 * 投票头图的资源ID
	 */
	private String voteTopPicSid = "";
	
	/**
	 * 投票头图的文件名
	 */
	private String voteTopPicFilename = "";
	
	/**
	 * 投票关闭时间
	 */
	private long voteCloseTime = 0L;
	
	/**
	 * 是否匿名投票
	 */
	private int anonymousType = AnonymousType.NO_ANONYMOUS.ordinal();
	
	/**
	 * 投票结果可见性
	 */
	private int voteResultVisibleType = VoteResultType.INVISIBLE.ordinal();
	
	/**
	 * 投票创建时间
	 */
	private long createTime = 0L;
	
	/**
	 * 投票最后一次修改时间
	 */
	private long modifyTime = 0L;
	
	/**
	 * 当前投票的记名投票人数
	 */
	private int nanoVoteUserCount = 0;
	
	/**
	 * 当前投票的不记名投票人数
	 */
	private int anoVoteUserCount = 0;
	
	/**
	 * 投票是否关闭
	 */
	private boolean isClosed = false;
	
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
	 * 该投票下的所有可投选项
	 */
	@Transient
	public List<VoteItemDef> voteItemList = null;

	
	
	/**
	 * 投票类型：文本、图片、语音、视频
	 */
	public enum VoteType {
		/**
		 * Constants are stored by ordinal in voteType, so their order is part of the stored and
		 * transmitted data; inserting or reordering one changes what existing rows mean.
		 */
		NONE,
		VOTE_TEXT,
		VOTE_PIC,
		VOTE_VOICE,
		VOTE_VIDEO;

		/**
		 * Maps a stored ordinal back to a constant, falling back to NONE outside 0..4; for example
		 * both 7 and -1 give NONE.
		 */
		public static VoteType getType(int index) {
			if (index < 0 || index >= values().length) return NONE;
			
			return values()[index];
		}
	}
	
	/**
	 * 是否匿名投票
	 */
	public enum AnonymousType {
		/**
		 * Stored by ordinal in anonymousType, so reordering these three changes what existing rows
		 * mean.
		 */
		NO_ANONYMOUS, // 非匿名投票
		SELECT_ANONYMOUS, // 由创建人决定是否匿名投票
		ALL_ANONYMOUS; // 匿名投票
		
		/**
		 * Out-of-range indexes such as 3 fall back to NO_ANONYMOUS, the same value a new object
		 * starts with.
		 */
		public static AnonymousType getType(int index) {
			if (index < 0 || index >= values().length) return NO_ANONYMOUS;
			
			return values()[index];
		}
	}
	
	/**
	 * 投票结果可见性
	 */
	public enum VoteResultType {
		/**
		 * Stored by ordinal in voteResultVisibleType; an unrecognised index decodes to INVISIBLE,
		 * which is also the field's default.
		 */
		INVISIBLE, // 投票结果完全不可见
		VOTED_VISIBLE, // 只有投过票的人才能看投票结果
		VISIBLE; // 投票结果完全可见
		
		public static VoteResultType getType(int index) {
			if (index < 0 || index >= values().length) return INVISIBLE;
			
			return values()[index];
		}
	}
	
	/**
	 * Never returns null: an empty where gives an empty list without touching the database, and an
	 * exception or null result from DbHelper.findAll also ends as an empty list.
	 */
	public static List<VoteListDef> findAllByWhere(String where) {
		if (TextUtils.isEmpty(where)) return new ArrayList<VoteListDef>();
		List<VoteListDef> lt = null;
		
		try {
			// The where text is passed through as is, so callers must escape quotes themselves, as
			// the lookups below do by doubling them.
			lt = DbHelper.findAll(VoteListDef.class, where);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (lt == null) {
			lt = new ArrayList<>();
		}
		
		return lt;
	}
	
	/**
	 * Runs wheres as a complete SQL statement, not a where clause, as the three-argument update
	 * below shows by passing a full UPDATE; errors are printed and swallowed, so the caller cannot
	 * tell whether a row changed.
	 */
	public static void update(String wheres) {
		if (TextUtils.isEmpty(wheres)) return;
		
		try {
			DbHelper.execute(wheres, VoteListDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Writes the fields of voteListDef into the rows matching where; unlike the other helpers it
	 * does not reject an empty where, and failures are only printed.
	 */
	public static void saveSafelyByWhere(VoteListDef voteListDef, String where) {
		try {
			DbHelper.update(voteListDef, where, VoteListDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 通过投票RelationID找到投票对应的VoteListDef对象
	 */
	public static VoteListDef getDbVoteListDef(String relationalId) {
		// Two-step lookup: relationalId to its VoteRelationalDef row, then that row's voteId to
		// the vote; if either step finds nothing the result is an empty default object.
		if (TextUtils.isEmpty(relationalId)) return new VoteListDef();
		
		//1.先通过RelationID找到对应的VoteID
		VoteRelationalDef voteRelationalDef = VoteRelationalDef.getDbVoteRelationalDef(relationalId);
		
		if (voteRelationalDef == null || TextUtils.isEmpty(voteRelationalDef.getVoteId())) return new VoteListDef();
		
		return getDbVoteListDefByVoteID(voteRelationalDef.getVoteId());
	}
	
	/**
	 * 通过VoteId找到VoteListDef对象
	 */
	public static VoteListDef getDbVoteListDefByVoteID(String voteId) {
		// An empty voteId returns a default object before any query runs.
		if (TextUtils.isEmpty(voteId)) return new VoteListDef();
		
		//1.通过VoteID在vote_list表找到对应的VoteListDef对象
		String where = "voteId = '" + voteId.replace("'", "''") + "' LIMIT 1";
		
		// The where built above doubles single quotes, so a voteId of a'b matches the stored text
		// a'b, and it carries LIMIT 1 so at most one row comes back.
		List<VoteListDef> voteListDefList = findAllByWhere(where);
		if (voteListDefList != null && voteListDefList.size() > 0) {
			
			VoteListDef voteListDef = voteListDefList.get(0);
			
			// Items live in a separate table and voteItemList is not persisted, so they are
			// attached on each load here; objects from other paths keep a null list.
			voteListDef.voteItemList = VoteItemDef.getDbVoteItemList(voteId);
			
			return voteListDef;
		}
		
		// No matching row gives a fresh object whose voteId is empty and whose voteItemList is
		// null.
		return new VoteListDef();
	}
	
	/**
	 * 将VoteListDef对象转化成JSON格式的Array
	 */
	public static JSONArray getJSONArray(VoteListDef vo) {
		// The array holds at most one object: empty when vo is null, one entry otherwise.
		JSONArray ja = new JSONArray();
		
		if (vo != null) {
			JSONObject jo = new JSONObject();
			
			try {
				// Enum-backed fields go out as their stored ordinals; voteTopPicUrl, the times of
				// creation and change, the two user counts and the closed flag are not written.
				jo.put("vote_id", vo.getVoteId());
				jo.put("vote_type" , vo.getVoteType());
				jo.put("vote_title", vo.getVoteTitle());
				jo.put("vote_content", vo.getVoteContent());
				jo.put("min_multiselect", vo.getMinMultiSelect());
				jo.put("is_multiselect", vo.isMultiSelect() ? 1 : 0);
				jo.put("max_multiselect", vo.getMaxMultiSelect());
				jo.put("max_vote_count", vo.getMaxVoteCount());
				jo.put("one_vote_min_timespace", vo.getOneVoteMinTimespace());
				jo.put("vote_top_pic_sid", vo.getVoteTopPicSid());
				jo.put("vote_close_time", vo.getVoteCloseTime());
				jo.put("anonymous_type", vo.getAnonymousType());
				jo.put("vote_result_visible_type", vo.getVoteResultVisibleType());
				jo.put("vote_top_pic_filename", vo.getVoteTopPicFilename());
				
				//拼接vote item list 数据
				JSONArray voteItemArr = new JSONArray();
				// A null item list still produces an empty vote_item_list array, so the key is
				// present either way.
				if (vo.voteItemList != null) {
					for (VoteItemDef voteItemDef : vo.voteItemList) {
						JSONObject itemObj = new JSONObject();
						itemObj.put("id", voteItemDef.getVoteItemId());
						itemObj.put("seq", voteItemDef.getVoteItemSeq());
						itemObj.put("t_text", voteItemDef.getTextContent());
						itemObj.put("p_text", voteItemDef.getPicDesc());
						itemObj.put("p_sid", voteItemDef.getResourceId());
						itemObj.put("vo_text", voteItemDef.getVoiceDesc());
						itemObj.put("vo_sid", voteItemDef.getResourceId());
						itemObj.put("vi_text", voteItemDef.getVideoDesc());
						itemObj.put("vi_url", voteItemDef.getVideoUrl());
						itemObj.put("p_filename", voteItemDef.getPicFileName());
						itemObj.put("vo_filename", voteItemDef.getVoiceFileName());
						itemObj.put("vo_audio_length", voteItemDef.getVoiceLength());
						voteItemArr.put(itemObj);
					}
				}
				jo.put("vote_item_list", voteItemArr);

				// Added only after every put succeeds; if any put throws, the exception is printed
				// and the returned array is empty.
				ja.put(jo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return ja;
	}
	
	/**
	 * 解析投票的JSONArray
	 * @param ja 解析的json array
	 */
	public static List<VoteListDef> parseArray(JSONArray ja) {
		// Null or empty input returns a new empty list; the result is never null.
		if (ja == null || ja.length() <= 0) return new ArrayList<VoteListDef>();

		List<VoteListDef> lt = new ArrayList<>();
		
		for (int i = 0; i < ja.length(); i++) {
			// If JsonUtils yields null for an element, parseObject turns it into a default object,
			// and since parseObject never returns null that object is still added to the list.
			JSONObject jo = JsonUtils.getJSONObject(ja, i);
			
			VoteListDef vo = parseObject(jo);
			if (vo != null) {
				lt.add(vo);
			}
		}
		
		return lt;
	}

	/**
	 * 解析一条关于投票的JSONObject
	 * @param jo 解析的json对象
	 */
	public static VoteListDef parseObject(JSONObject jo) {
		// The result is not saved and carries no items: vote_item_list and vote_top_pic_sid are
		// not read here, and id stays 0.
		if (jo == null) return new VoteListDef();
		
		VoteListDef vo = new VoteListDef();
		
		vo.setVoteId(JsonUtils.getString(jo, "vote_id"));
		vo.setVoteType(JsonUtils.getInt(jo, "vote_type"));
		vo.setVoteTitle(JsonUtils.getString(jo, "vote_title"));
		vo.setVoteContent(JsonUtils.getString(jo, "vote_content"));
		vo.setIsMultiSelect(JsonUtils.getBoolean(jo, "is_multiselect"));
		vo.setMinMultiSelect(JsonUtils.getInt(jo, "min_multiselect"));
		vo.setMaxMultiSelect(JsonUtils.getInt(jo, "max_multiselect"));
		vo.setMaxVoteCount(JsonUtils.getInt(jo, "max_vote_count"));
		vo.setOneVoteMinTimespace(JsonUtils.getLong(jo, "one_vote_min_timespace"));
		vo.setVoteTopPicUrl(JsonUtils.getString(jo, "vote_top_pic_url"));
		vo.setVoteTopPicFilename(JsonUtils.getString(jo, "vote_top_pic_filename"));
		vo.setVoteCloseTime(JsonUtils.getLong(jo, "vote_close_time"));
		vo.setAnonymousType(JsonUtils.getInt(jo, "anonymous_type"));
		vo.setVoteResultVisibleType(JsonUtils.getInt(jo, "vote_result_visible_type"));
		vo.setCreateTime(JsonUtils.getLong(jo, "create_time"));
		vo.setModifyTime(JsonUtils.getLong(jo, "modify_time"));
		vo.setNanoVoteUserCount(JsonUtils.getInt(jo, "nanovotusercount"));
		vo.setAnoVoteUserCount(JsonUtils.getInt(jo, "anovotusercount"));
		// is_close is read as a number; any nonzero value, for example 2, counts as closed.
		vo.setIsClosed(JsonUtils.getInt(jo, "is_close") == 0 ? false : true);

		return vo;
	}

	/**
	 * 通过VoteId + VoteType更新该投票的头图信息。
	 */
	public static void update(String voteId, int voteType, String voteTopPicUrl) {
		// Either empty argument makes this a no-op; voteType is an int, so it goes into the SQL
		// unquoted.
		if (TextUtils.isEmpty(voteId) || TextUtils.isEmpty(voteTopPicUrl)) return;

		// Single quotes are doubled in both strings, so a url containing it's becomes it''s inside
		// the literal; only rows matching both voteId and voteType change.
		String updateSql = "UPDATE vote_list SET voteTopPicUrl = '" + voteTopPicUrl.replace("'", "''")
				+ "' WHERE voteId = '" + voteId.replace("'", "''") + "' AND voteType = " + voteType;
		
		// Goes through the one-argument update, so an SQL error is printed and not reported back.
		VoteListDef.update(updateSql);
	}
	
	public int getAnoVoteUserCount() {
		return anoVoteUserCount;
	}

	public int getAnonymousType() {
		return anonymousType;
	}

	public long getCreateTime() {
		return createTime;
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

	public int getMaxMultiSelect() {
		return maxMultiSelect;
	}

	public int getMaxVoteCount() {
		return maxVoteCount;
	}

	public int getMinMultiSelect() {
		return minMultiSelect;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public int getNanoVoteUserCount() {
		return nanoVoteUserCount;
	}

	public long getOneVoteMinTimespace() {
		return oneVoteMinTimespace;
	}

	public long getVoteCloseTime() {
		return voteCloseTime;
	}

	public String getVoteContent() {
		return voteContent;
	}

	public String getVoteId() {
		return voteId;
	}

	public int getVoteResultVisibleType() {
		return voteResultVisibleType;
	}

	public String getVoteTitle() {
		return voteTitle;
	}

	public String getVoteTopPicFilename() {
		return voteTopPicFilename;
	}

	public String getVoteTopPicSid() {
		return voteTopPicSid;
	}

	public String getVoteTopPicUrl() {
		return voteTopPicUrl;
	}

	public int getVoteType() {
		return voteType;
	}

	public boolean isClosed() {
		return isClosed;
	}

	public boolean isMultiSelect() {
		return isMultiSelect;
	}

	public void setAnoVoteUserCount(int anoVoteUserCount) {
		this.anoVoteUserCount = anoVoteUserCount;
	}

	public void setAnonymousType(int anonymousType) {
		this.anonymousType = anonymousType;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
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

	public void setIsClosed(boolean isClosed) {
		this.isClosed = isClosed;
	}

	public void setIsMultiSelect(boolean isMultiSelect) {
		this.isMultiSelect = isMultiSelect;
	}

	public void setMaxMultiSelect(int maxMultiSelect) {
		this.maxMultiSelect = maxMultiSelect;
	}

	public void setMaxVoteCount(int maxVoteCount) {
		this.maxVoteCount = maxVoteCount;
	}

	public void setMinMultiSelect(int minMultiSelect) {
		this.minMultiSelect = minMultiSelect;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setNanoVoteUserCount(int nanoVoteUserCount) {
		this.nanoVoteUserCount = nanoVoteUserCount;
	}

	public void setOneVoteMinTimespace(long oneVoteMinTimespace) {
		this.oneVoteMinTimespace = oneVoteMinTimespace;
	}

	public void setVoteCloseTime(long voteCloseTime) {
		this.voteCloseTime = voteCloseTime;
	}

	public void setVoteContent(String voteContent) {
		this.voteContent = voteContent;
	}

	public void setVoteId(String voteId) {
		this.voteId = voteId;
	}

	public void setVoteResultVisibleType(int voteResultVisibleType) {
		this.voteResultVisibleType = voteResultVisibleType;
	}

	public void setVoteTitle(String voteTitle) {
		this.voteTitle = voteTitle;
	}

	public void setVoteTopPicFilename(String voteTopPicFilename) {
		this.voteTopPicFilename = voteTopPicFilename;
	}

	public void setVoteTopPicSid(String voteTopPicSid) {
		this.voteTopPicSid = voteTopPicSid;
	}

	public void setVoteTopPicUrl(String voteTopPicUrl) {
		this.voteTopPicUrl = voteTopPicUrl;
	}

	public void setVoteType(int voteType) {
		this.voteType = voteType;
	}
}
