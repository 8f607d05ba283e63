/*
 * Holds one row of the group_list table and builds rows from server JSON. parseArray and
 * parseObject read server keys such as qid and qun_name, and also derive the pinyin and a fallback
 * thumbnail. The static helpers then save, query, update and delete rows through DbHelper. Read
 * helpers return an empty object or list instead of null on a miss or an exception, and write
 * failures are only printed. Hand-built SQL passes each text value through escapeSqlValue, and
 * getUpdateSQL takes its WHERE clause from getWhereSQL.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 群组列表
 */
@Table(name = "group_list")
public class GroupListDef {

	/**
	 * Marked transient so it is not mapped to a column; only getSerialVersionUID reads it.
	 */
	@Transient
	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	@Id
	private String groupId;										// 群组ID

	/**
	 * Trimmed by parseObject; pinYin is derived from it only there.
	 */
	private String groupName = "";								// 群组名称

	private String pinYin = "";									// 名称拼音

	private String sign;										// 签名
	
	private String avatar = "";									// 头像

	private String avatarOriginalUrl = "";						// 头像(原图)

	private String avatarMiddleUrl = "";						// 头像(中图)

	/**
	 * Thumbnail URL from b_url; parseObject falls back to avatar when it is empty.
	 */
	private String avatarUrl = "";								// 头像(缩略图)

	private String createuid = "";								// 创建者ID

	private String extraDesc = "";								// 额外描述信息
	
	private String createUserName = "";							// 创建者的名字

	/**
	 * Integer copied as given from the server key is_create.
	 */
	private int isCreate = 0;									// 是否是创建者
	
	private int isAdmin  = 0;									// 是否是管理员

	private int totalCount = 0;									// 成员总数
	
	private int onLineCount = 0;								// 在线成员数
	
	private long createTime = 0;								// 创建时间

	/**
	 * Filled from the server key modify_time.
	 */
	private long modeifiedTime = 0;								// 修改时间
	
	/**
	 * getUpdateSQL writes it as an integer under the column name isBlackMsg.
	 */
	private boolean isBlackMsg = false;							// 是否屏蔽群消息
	
	private String phone = "";									// 群组电话
	
	private int offlineMsgCount = 0;							// 离线消息的个数
	
	/**
	 * parseObject sets it to true only when has_wallet equals 1; any other value gives false.
	 */
	private boolean hasWallet = false;								// 这个群是否有钱包
	
	/**
	 * Selection state that is never written to the table.
	 */
	@Transient
	private boolean isChecked = false;


	public GroupListDef() {
	}
	
	/**
	 * Returns null, not an empty list, for a null or empty array. Entries for which parseObject
	 * returns null are skipped, so the list can be shorter than the array.
	 */
	public static List<GroupListDef> parseArray(JSONArray jsonArray) {
		
		if (jsonArray == null || jsonArray.length() <= 0) return null;
		
		List<GroupListDef> resultList = new ArrayList<GroupListDef>();
		
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = JsonUtils.getObjectAt(jsonArray, i);
			GroupListDef groupListDef = parseObject(jsonObject);
			if (groupListDef != null) resultList.add(groupListDef);
		}
		
		return resultList;
	}

	/**
	 * Returns null only for null input. Every other field comes from one server key, and the uid
	 * key holds the group owner's uid.
	 */
	public static GroupListDef parseObject(JSONObject jsonObject) {
		
		if (jsonObject == null) return null;
		
		GroupListDef groupListDef = new GroupListDef();
		
		groupListDef.setGroupId(JsonUtils.getStringValue(jsonObject, "qid"));
		groupListDef.setCreateuid(JsonUtils.getStringValue(jsonObject, "uid"));			// 这里返回的uid是群主的uid
		// The name is trimmed before it is stored, so the pinyin and name searches work on the
		// cleaned text.
		String groupName = JsonUtils.getStringValue(jsonObject, "qun_name").trim();
		groupListDef.setGroupName(groupName);
		groupListDef.setAvatar(JsonUtils.getStringValue(jsonObject, "avatar"));
		groupListDef.setSign(JsonUtils.getStringValue(jsonObject, "sign"));
		groupListDef.setTotalCount(JsonUtils.getIntValue(jsonObject, "count"));
		groupListDef.setIsAdmin(JsonUtils.getIntValue(jsonObject, "is_admin"));
		groupListDef.setIsCreate(JsonUtils.getIntValue(jsonObject, "is_create"));
		groupListDef.setCreateTime(JsonUtils.getLongValue(jsonObject, "create_time"));
		groupListDef.setModeifiedTime(JsonUtils.getLongValue(jsonObject, "modify_time"));
		groupListDef.setHasWallet(JsonUtils.getIntValue(jsonObject, "has_wallet") == 1);
		groupListDef.setCreateUserName(JsonUtils.getStringValue(jsonObject, "create_user_name"));
		
		groupListDef.setAvatarUrl(JsonUtils.getStringValue(jsonObject, "b_url"));
		groupListDef.setAvatarOriginalUrl(JsonUtils.getStringValue(jsonObject, "o_url"));
		groupListDef.setAvatarMiddleUrl(JsonUtils.getStringValue(jsonObject, "m_url"));

		// The pinyin is computed from the stored, trimmed name, which is why this runs after
		// setGroupName.
		groupListDef.setPinYin(UIHelper.getPinyin(groupListDef.getGroupName()));
		
		// Example: b_url "" and avatar "a.jpg" give avatarUrl "a.jpg"; a non-empty b_url is kept.
		if (TextUtils.isEmpty(groupListDef.getAvatarUrl())) groupListDef.setAvatarUrl(groupListDef.getAvatar());
		
		return groupListDef;
	}

	/**
	 * 保存到数据库
	 */
	public static void save(GroupListDef chatGroupListDef) {
		if (chatGroupListDef == null) return;
		try {
			DbHelper.save(chatGroupListDef);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 安全的保存到数据库
	 */
	public static void saveSafely(GroupListDef chatGroupListDef) {
		// Unlike save, this also passes DbHelper the groupId key and the class.
		if (chatGroupListDef == null) return;
		try {
			DbHelper.saveSafely(chatGroupListDef,chatGroupListDef.getGroupId(), GroupListDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新数据库
	 */
	public static void update(GroupListDef chatGroupListDef) {
		if (chatGroupListDef == null) return;
		try {
			DbHelper.update(chatGroupListDef);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查找
	 */
	public static GroupListDef findById(final String groupId) {
		// An empty id returns a fresh object without querying, and that object's groupId is null.
		if (TextUtils.isEmpty(groupId)) return new GroupListDef();
		GroupListDef groupListDef = null;
		try {
			groupListDef = DbHelper.findById(groupId, GroupListDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Never returns null: both a miss and an exception give an empty object.
		return ((groupListDef == null) ? new GroupListDef() : groupListDef);
	}
	
	/**
	 * 查找
	 */
	public static List<GroupListDef> findAllBySql(final String sql) {
		// An empty SQL string returns an empty list without reaching DbHelper.
		if (TextUtils.isEmpty(sql)) return new ArrayList<GroupListDef>();
		List<GroupListDef> groupListDefs = null;
		try {
			groupListDefs = DbHelper.findAllBySql(GroupListDef.class, sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ((groupListDefs == null) ? new ArrayList<GroupListDef>() : groupListDefs);
	}

	/**
	 * 查找
	 */
	public static List<GroupListDef> findAll(String where) {
		List<GroupListDef> groupListDefList = null;
		try {
			groupListDefList = DbHelper.findAllByWhere(GroupListDef.class, where);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ((groupListDefList == null) ? new ArrayList<GroupListDef>() : groupListDefList);
	}

	/**
	 * 是否存在表格
	 */
	public static boolean isTableExist() {
		// Returns false both when the table is absent and when the check throws.
		try {
			return DbHelper.tableIsExist(GroupListDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 根据ID删除数据
	 */
	public static void deleteById(String groupId) {
		if (TextUtils.isEmpty(groupId)) return;
		try {
			DbHelper.deleteById(GroupListDef.class, groupId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 按where删除数据
	 */
	public static void deleteByWhere(String where) {
		try {
			DbHelper.deleteByWhere(GroupListDef.class, where);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 根据sql语句去实现更新
	 */
	public static void update(String sql) {
		if (TextUtils.isEmpty(sql)) return;
		try {
			DbHelper.updateBySql(sql, GroupListDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


    /**
     * 获取更新数据库的sql语句
     */
	public static String getUpdateSQL(ContentValues contentValues) {
		// Builds "UPDATE group_list SET ... WHERE ..." from ContentValues whose keys are column
		// names, plus the w_ keys read by getWhereSQL. Each key that is present adds " column =
		// value,". Returns "" for null input, when no column key is present, or when no WHERE
		// clause is built.
		if (contentValues == null) return "";

		String update_set = "";

		// 需要更新什么字段
		String col_kw = "";
		// Numeric columns are read with getAsInteger and inserted unquoted.
		String col_kw_hasWallet = contentValues.containsKey("hasWallet") ?
				(" hasWallet = " + contentValues.getAsInteger("hasWallet") + ",") : "";
		col_kw = col_kw + col_kw_hasWallet;

		String col_kw_onLineCount = contentValues.containsKey("onLineCount") ?
				(" onLineCount = " + contentValues.getAsInteger("onLineCount") + ",") : "";
		col_kw = col_kw + col_kw_onLineCount;

		String col_kw_totalCount = contentValues.containsKey("totalCount") ?
				(" totalCount = " + contentValues.getAsInteger("totalCount") + ",") : "";
		col_kw = col_kw + col_kw_totalCount;

		String col_kw_isBlackMsg = contentValues.containsKey("isBlackMsg") ?
				(" isBlackMsg = " + contentValues.getAsInteger("isBlackMsg") + ",") : "";

		col_kw = col_kw + col_kw_isBlackMsg;

		String groupNameValue = contentValues.getAsString("groupName");
		// groupName is the only text column. It is quoted and escaped, or written as SQL NULL when
		// its key maps to null.
		String col_kw_groupName = contentValues.containsKey("groupName") ?
				(" groupName = " + (groupNameValue == null ? "NULL" : "'" + escapeSqlValue(groupNameValue) + "'") + ",") : "";

		col_kw = col_kw + col_kw_groupName;

		// 需要更新的where值
		String where = getWhereSQL(contentValues);

		if (!TextUtils.isEmpty(col_kw)
			&& !TextUtils.isEmpty(where)) {
			// Example: hasWallet 1, totalCount 5 and w_groupId "g1" give col_kw " hasWallet = 1,
			// totalCount = 5,". The result is "UPDATE group_list SET hasWallet = 1, totalCount = 5
			// WHERE groupId = 'g1'"; the substring drops the trailing comma.
			update_set = "UPDATE group_list SET" + col_kw.substring(0, col_kw.length() - 1)
					+ " WHERE" + where;

			Timber.i("updateContentValues >>> strSQl = %s", update_set);

			return update_set;
		}

		return "";
	}


	/**
	 * 获取更新的where语句
	 */
	public static String getWhereSQL(ContentValues contentValues) {

		// Requires non-null contentValues. w_keyword is the connector appended after each
		// condition, and w_groupId is the only condition key read.
		String where = "";

		// 获取分割符
		String mSplitWord = contentValues.containsKey("w_keyword")
				? contentValues.getAsString("w_keyword")
				: "";

		String w_groupId = contentValues.containsKey("w_groupId")
                ? (" groupId = '" + escapeSqlValue(contentValues.getAsString("w_groupId")) + "' " + mSplitWord)
                : "";

		where += w_groupId;

		// Strips the final connector and the space before it. Example: w_groupId "g1" with
		// w_keyword "AND" builds " groupId = 'g1' AND", and removing 3+1 characters leaves "
		// groupId = 'g1'". Without w_keyword only the trailing space goes. The leading space lets
		// the caller append the clause right after "WHERE".
		if (!TextUtils.isEmpty(where)) {
			where = where.substring(0, where.length() - (mSplitWord.length() + 1));

			Timber.i("getUpdateWhereSQL >>> whereSQL = %s", where);

			return where;
		}

		return "";
	}

	/**
	 * 判断群组是否存在
	 */
	public static boolean isGroupExist(String str_groupId){
		List<GroupListDef> search = null;
		if(TextUtils.isEmpty(str_groupId))
			return false;
		// Existence is judged only by whether findAllBySql returns any element for this one-row
		// probe.
		String sql = "SELECT 1 FROM group_list WHERE groupId = '" + escapeSqlValue(str_groupId) + "' LIMIT 1";

		search = findAllBySql(sql);
		if(search != null && search.size() > 0) return true;
		return false;
	}

	/**
	 * 根据群组名称或者群组拼音进行查询
	 */
	public static List<GroupListDef> listSearch(String text) {
		List<GroupListDef> list = new ArrayList<>();

		// Doubling the quotes keeps an apostrophe in the text from ending the literal. The same
		// text is matched as a substring of either the name or the pinyin.
		String escapedText = escapeSqlValue(text);

		String sql = "SELECT * FROM group_list WHERE "
				+ "groupName LIKE '%" + escapedText + "%'"
				+ " OR "
				+ "pinYin LIKE '%" + escapedText + "%'";

		list = findAllBySql(sql);

		return list;
	}


	/**
	 * 根据群组ID从数据库获取群组，不存在时返回空对象
	 */
	public static GroupListDef getDbGroupDef(String groupId){

		// findById already gives an empty object on a miss; this also treats any result without a
		// groupId as missing.
		if (TextUtils.isEmpty(groupId)) return new GroupListDef();

		GroupListDef result = findById(groupId);

		if (result == null || TextUtils.isEmpty(result.getGroupId())) {
			return new GroupListDef();
		}

		return result;
	}


	
	/**
	 * 更新群头像地址
	 */
	public static void update(String str_groupId, String burl, String murl, String ourl) {
		// Writes all three avatar columns in one statement. burl, murl and ourl match
		// parseObject's b_url, m_url and o_url.
		Timber.i("update >>> groupId = %s, burl= %s, murl= %s, ourl= %s", str_groupId, burl, murl, ourl);
		if (TextUtils.isEmpty(str_groupId)) {
			return;
		}
		
		String whereSql = " WHERE groupId = '" + escapeSqlValue(str_groupId) + "'";
		
		String sql = "UPDATE group_list SET"
				+ " avatarUrl = '" + escapeSqlValue(burl) + "',"
				+ " avatarMiddleUrl = '" + escapeSqlValue(murl) + "',"
				+ " avatarOriginalUrl = '" + escapeSqlValue(ourl) + "'"
				+ whereSql;

		update(sql);
	}

	/**
	 * 更新群名称
	 */
	public static void updateGroupName(String str_groupId, String groupName){
		// An empty group id does nothing. Only groupName changes, and pinYin keeps its stored
		// value.
		if(!TextUtils.isEmpty(str_groupId)){
			String sql = "UPDATE group_list SET groupName = '" + escapeSqlValue(groupName)
					+ "' WHERE groupId = '" + escapeSqlValue(str_groupId) + "'";

			update(sql);
		}
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSqlValue(String value) {
		// Example: O'Neil becomes O''Neil, which reads back as O'Neil inside a quoted SQL literal.
		// Null stays null.
		return value == null ? null : value.replace("'", "''");
	}
	
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	public String getPinYin() {
		return pinYin;
	}
	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}
	
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	public String getAvatarOriginalUrl() {
		return avatarOriginalUrl;
	}
	public void setAvatarOriginalUrl(String avatarOriginalUrl) {
		this.avatarOriginalUrl = avatarOriginalUrl;
	}
	
	public String getAvatarMiddleUrl() {
		return avatarMiddleUrl;
	}
	public void setAvatarMiddleUrl(String avatarMiddleUrl) {
		this.avatarMiddleUrl = avatarMiddleUrl;
	}
	
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	
	public String getCreateuid() {
		return createuid;
	}
	public void setCreateuid(String createuid) {
		this.createuid = createuid;
	}
	
	public String getExtraDesc() {
		return extraDesc;
	}
	public void setExtraDesc(String extraDesc) {
		this.extraDesc = extraDesc;
	}

	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getIsCreate() {
		return isCreate;
	}
	public void setIsCreate(int isCreate) {
		this.isCreate = isCreate;
	}

	public int getOnLineCount() {
		return onLineCount;
	}
	public void setOnLineCount(int onLineCount) {
		this.onLineCount = onLineCount;
	}

	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public long getModeifiedTime() {
		return modeifiedTime;
	}
	public void setModeifiedTime(long modeifiedTime) {
		this.modeifiedTime = modeifiedTime;
	}

	public int getIsAdmin() {
		return isAdmin;
	}
	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isBlackMsg() {
		return isBlackMsg;
	}

	public void setBlackMsg(boolean isBlackMsg) {
		this.isBlackMsg = isBlackMsg;
	}


	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public int getOfflineMsgCount() {
		return offlineMsgCount;
	}

	public void setOfflineMsgCount(int offlineMsgCount) {
		this.offlineMsgCount = offlineMsgCount;
	}

	public boolean isHasWallet() {
		return hasWallet;
	}

	public void setHasWallet(boolean hasWallet) {
		this.hasWallet = hasWallet;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
