/*
 * Maps one activity row of the action_list table, keyed by actionId, and moves activities between
 * server JSON and the local database through static helpers around DbHelper. parseObject fills an
 * instance from server keys and derives pinYin from the title; getDbActionList sorts by that
 * value, and listSearch matches against it. Queries are assembled as SQL text, with string values
 * quoted by escapeSqlString, and getUpdateSQL joins SET pairs taken from ContentValues with the
 * clause built by getWhereSQL. Every helper that calls DbHelper catches and prints its exceptions.
 * The lookups return empty lists or blank instances instead of null, except listSearch.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 活动表，action_list
 * 
 * ActionListDef
 * 
 */
@Table(name = "action_list")
public class ActionListDef {

	/**
	 * The Transient annotation keeps this out of the table's columns.
	 */
	@Transient
	private static final long serialVersionUID = 1L;

	/**
	 * The string primary key that findById, saveSafely and the actionId where clauses all use.
	 */
	@Id
	private String actionId = ""; 				// 活动id
	private String createUid = ""; 				// 创建这个活动的用户id，即活动创建者 
	private String createOrgId = ""; 			// 创建者所属的机构id
	private String actionTitle = ""; 			// 活动标题
	private int totalCount = 0; 				// 总的活动人数
	private int lifeCycle = 0; 					// 生命周期
	private long createTime = 0; 				// 活动创建时间
	private long modifyTime = 0;				// 最后修改时间
	/**
	 * Spelled isVaild, and the SQL in getUpdateSQL uses this same spelling for the column.
	 */
	private boolean isVaild = true;				// 活动是否生效
	/**
	 * parseObject sets neither this, isVaild nor extraDesc, so parsed instances keep the defaults
	 * 0, true and empty.
	 */
	private int offlineMsgCount = 0;			// 离线信息数量
	private String pinYin = ""; 				// 拼音
	
	private String extraDesc = "";				// 其他额外信息

	public static void deleteByActionId(String actionId){
		// Removes every row with this activity ID; quotes in the ID are doubled before it is
		// placed in the literal.
		String strWhere = "actionId = '"+escapeSqlString(actionId) + "'";
		deleteByWhere(strWhere);
	}

	/**
	 * 删除一条或者多条数据
	 * @param strWhere
	 */
	public static void deleteByWhere(String strWhere) {
		// Failures are printed and ignored, so callers cannot tell whether any rows were removed.
		try {
			DbHelper.deleteByWhere(ActionListDef.class,strWhere);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询一条或者多条数据
	 * @param strSql
	 */
	public static List<ActionListDef> findAllBySql(String strSql) {
		// Empty SQL returns an empty list without querying.
		if(TextUtils.isEmpty(strSql)){
			return new ArrayList<>();
		}
		List<ActionListDef> list = null;
		try {
			list = DbHelper.queryBySql(ActionListDef.class, strSql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list == null ? new ArrayList<ActionListDef>() : list;
	}
	/**
	 * 查询一条或者多条数据
	 * @param strWhere
	 */
	public static List<ActionListDef> findAllByWhere(String strWhere) {
		List<ActionListDef> list = null;
		try {
			// Like the other finders, it returns an empty list rather than null when the query
			// fails.
			list = DbHelper.queryByWhere(ActionListDef.class, strWhere);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list == null ? new ArrayList<ActionListDef>() : list;
	}

	/**
	 * 查询一条或者多条数据，并按照指定字段进行排序
	 * @param strOrderBy
	 */
	public static List<ActionListDef> findAllOrderBy(String strOrderBy) {
		List<ActionListDef> list = null;
		try {
			// The argument is a column to order by, such as "pinYin" in getDbActionList.
			list = DbHelper.queryOrderBy(ActionListDef.class, strOrderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list == null ? new ArrayList<ActionListDef>() : list;
	}

	/**
	 * 通过Id查询唯一数据
	 * @param id
	 */
	public static ActionListDef findById(String id) {

		// An empty ID gives a blank instance. A missing row or a failed lookup does too, so the
		// result is never null.
		if(TextUtils.isEmpty(id)){
			return new ActionListDef();
		}

		ActionListDef entity = null;
		try {
			entity = DbHelper.findById(id, ActionListDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity == null ? new ActionListDef() : entity;
	}

	/**
	 * Returns an empty DbModel for empty SQL or a failed query, never null.
	 */
	public static DbModel findDbModelBySQL(String sql){
		if(TextUtils.isEmpty(sql)){
			return new DbModel();
		}
		DbModel dbModel = null;
		try {
			dbModel = DbHelper.findDbModelBySql(sql,ActionListDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dbModel == null ? new DbModel() : dbModel;
	}

    /**
     * 根据活动ID获取活动
     *
     * @param activityId
     */
	public static ActionListDef getDbActionDef(String activityId) {

		if (TextUtils.isEmpty(activityId)){
			return new ActionListDef();
		}

		// A missing activity comes back from findById as a blank instance with an empty actionId.
		return ActionListDef.findById(activityId);
	}

	public static List<ActionListDef> getDbActionList(){

		// Sorted by the pinYin that parseObject derives from each title, so the order follows the
		// titles' pinyin.
		return findAllOrderBy("pinYin");
	}

	public static List<ActionListDef> getDbActionListByOrgId(String orgId){

        // An empty organisation ID returns an empty list without querying.
        if (TextUtils.isEmpty(orgId)){

            return new ArrayList<>();
        }


        String dbWhere = "createOrgId = '" + escapeSqlString(orgId) + "'";

        return ActionListDef.findAllByWhere(dbWhere);
    }

	public static int getDbActionListCount(){
		// The count is aliased num_count. The null check covers the empty DbModel returned on
		// failure, in which case 0 is reported.
		DbModel dbModel = findDbModelBySQL("SELECT COUNT(1) AS num_count FROM action_list");
		if (dbModel == null || dbModel.get("num_count") == null) {
			return 0;
		}
		return dbModel.getInt("num_count");
	}

	/**
	 * 获取更新SQL语句
	 * @param values
	 * @return
	 */
	public static String getUpdateSQL(ContentValues values) {
		String strSQl = "";
		if (values == null) {
			return strSQl;
		}
		String dbSet = "";
		// isVaild
		if (values.containsKey("isVaild")){
			// Each recognised key adds a "column = value," pair; isVaild and totalCount are the
			// only columns this method can set.
			dbSet += " isVaild = " + values.getAsInteger("isVaild") + ",";
		}
		// totalCount
		if (values.containsKey("totalCount")){
			dbSet += " totalCount = " + values.getAsInteger("totalCount") + ",";
		}

		// The where clause comes from the w_actionId key through getWhereSQL. An UPDATE is built
		// only when both the SET part and the where clause are non-empty, so this never yields a
		// statement without a WHERE.
		String where = getWhereSQL(values);
		if (!TextUtils.isEmpty(dbSet) && !TextUtils.isEmpty(where)) {
			// Cuts the trailing comma. Example: isVaild 0, totalCount 5, w_actionId a1 and keyword
			// AND give "UPDATE action_list SET isVaild = 0, totalCount = 5 WHERE actionId = 'a1'".
			dbSet = dbSet.substring(0, dbSet.length() - 1);
			strSQl = "UPDATE action_list SET" + dbSet + " WHERE" + where;
			Timber.i("getUpdateSQL >>> strSQl = %s", strSQl);
		}

		return strSQl;
	}

	/**
	 * 将values组装成数据库的查询语句
	 * 
	 * @param values
	 * @return
	 */
	public static String getWhereSQL(ContentValues values) {
		String strWhere = "";
		if (values == null) {
			return strWhere;
		}

		String dbWhere = "";
		String keyword = "";

		// 操作词语，"AND" or "OR"
		if (values.containsKey("keyword")) {
			
			// The keyword is appended after each condition and trimmed from the end, just as in
			// AccountInfoDef.getWhereSQL.
			keyword = values.getAsString("keyword");
		}
		
		// 活动ID
		if (values.containsKey("w_actionId")) {

			// The w_ prefix marks this key as a condition, which keeps it apart from the SET keys
			// carried in the same ContentValues for getUpdateSQL.
			dbWhere += " actionId = '" + escapeSqlString(values.getAsString("w_actionId")) + "' " + keyword;
		}

		if (!TextUtils.isEmpty(dbWhere)) {
			// 去掉末尾多余的空格和操作词语
			dbWhere = dbWhere.substring(0, dbWhere.length() - (keyword.length() + 1));
			if (values.containsKey("LIMIT")) {
				// LIMIT is appended after the trim so the trim cannot cut into it, and only when a
				// condition exists.
				dbWhere += " LIMIT " + values.getAsInteger("LIMIT");
			}
			strWhere = dbWhere;
			Timber.i("getWhereSQL >>> strWhere = %s", strWhere);
		}

		return strWhere;
	}
	
	/**
	 * 是否存在于活动列表中
	 * 
	 * @param actionId
	 * @return
	 */
	public static boolean isExistInActionList(String actionId) {
		if (TextUtils.isEmpty(actionId)) {
			return false;
		}
		
		// Selects a constant because only whether a row comes back matters; the mapped objects are
		// not used.
		String sql = "SELECT 1 FROM action_list WHERE actionId = '" +escapeSqlString(actionId) + "' LIMIT 1";
		List<ActionListDef> list = findAllBySql(sql);
		
		return list != null && list.size() > 0;
	}
	
	/**
	 * 通过关键字搜索活动列表（仅在活动列表中的中进行搜索）
	 * 
	 * @param searchContent
	 * @return
	 */
	public static List<ActionListDef> listSearch(String searchContent) {
		// Stays null for empty search text, so callers get null rather than an empty list in that
		// case.
		List<ActionListDef> list = null;
		
		if (!TextUtils.isEmpty(searchContent)) {
			// 转义单引号，避免破坏SQL语句
			String keyword = searchContent.replace("'", "''");
			// Matches the text anywhere in either the title or its pinyin, so "ab" finds titles
			// that contain ab and titles whose pinyin contains ab.
			String sql = "SELECT * FROM action_list WHERE actionTitle LIKE '%" + keyword + "%'"
					+ " OR pinYin LIKE '%" + keyword + "%'";

			list = findAllBySql(sql);
		}
		
		return list;
	}

	/**
	 * 解析JSONArray,返回list
	 * 
	 * @param data
	 */
	public static List<ActionListDef> parseArray(JSONArray data) {
		// Empty or null input gives an empty list here, not null.
		if (data == null || data.length() <= 0) {
			return new ArrayList<ActionListDef>();
		}
		List<ActionListDef> list = new ArrayList<ActionListDef>();
		for (int i = 0; i < data.length(); i++) {
			ActionListDef def = parseObject(JsonUtils.getJSONObject(data, i));
			if (def != null) {
				list.add(def);
			}
		}
		return list;
	}

	/**
	 * 解析JsonObj 获取数据类
	 * 
	 * @param data
	 * @return
	 */
	public static ActionListDef parseObject(JSONObject data) {
		if (data == null) {
			return new ActionListDef();
		}
		ActionListDef actionListDef = new ActionListDef();
		
		// Server keys differ from the field names: activity_id maps to actionId, title to
		// actionTitle, lifecycle to lifeCycle and count to totalCount.
		actionListDef.setActionId(JsonUtils.getString(data, "activity_id"));
		actionListDef.setCreateUid(JsonUtils.getString(data, "create_uid"));
		actionListDef.setCreateOrgId(JsonUtils.getString(data, "create_org_id"));
		actionListDef.setActionTitle(JsonUtils.getString(data, "title"));
		actionListDef.setLifeCycle(JsonUtils.getInt(data, "lifecycle"));
		actionListDef.setTotalCount(JsonUtils.getInt(data, "count"));
		actionListDef.setCreateTime(JsonUtils.getLong(data, "create_time"));
		actionListDef.setModifyTime(JsonUtils.getLong(data, "modify_time"));
		
		// Must come after setActionTitle, because pinYin is computed from the title that was just
		// parsed.
		actionListDef.setPinYin(UIHelper.getPinyin(actionListDef.getActionTitle()));
		
		return actionListDef;
	}

	/**
	 * 保存一条或者多条数据
	 * @param actionListDef
	 */
	public static void save(ActionListDef actionListDef){
		if(actionListDef == null){
			return;
		}
		try {
			// A plain save; saveSafely below also passes actionId to DbHelper as the key for the
			// row.
			DbHelper.save(actionListDef);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 安全保存一条或者多条数据
	 * @param actionListDef
	 */
	public static void saveSafely(ActionListDef actionListDef){
		if(actionListDef == null){
			return;
		}
		try {
			DbHelper.saveSafely(actionListDef, actionListDef.getActionId(), ActionListDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新数据
	 * 
	 * @param actionId
	 */
	public static void update(String actionId){
		// An empty ID is ignored, and exceptions are printed and swallowed.
		if(TextUtils.isEmpty(actionId)){
			return;
		}
		try {
			DbHelper.update(actionId, ActionListDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Equality uses only actionId and createUid, so two copies of the same activity with
		// different titles, counts or times compare equal.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// An exact class match is required, so subclass instances are never equal to this class.
		if (ActionListDef.class != obj.getClass()) {
			return false;
		}
		ActionListDef def = (ActionListDef) obj;
		if (actionId == null) {
			if (def.actionId != null) {
				return false;
			}
		} else if (!actionId.equals(def.actionId)) {
			return false;
		}
		if (createUid == null) {
			if (def.createUid != null) {
				return false;
			}
		} else if (!createUid.equals(def.createUid)) {
			return false;
		}
		return true;
	}

	public String getActionId() {
		return actionId;
	}

	public String getActionTitle() {
		return actionTitle;
	}

	public String getCreateOrgId() {
		return createOrgId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getCreateUid() {
		return createUid;
	}

	public String getExtraDesc() {
		return extraDesc;
	}

	public int getLifeCycle() {
		return lifeCycle;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public int getOfflineMsgCount() {
		return offlineMsgCount;
	}

	public String getPinYin() {
		return pinYin;
	}

	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public int hashCode() {
		// Combines the same two fields that equals uses, so equal objects get equal hashes; a null
		// field counts as 0.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((actionId == null) ? 0 : actionId.hashCode());
		result = prime * result + ((createUid == null) ? 0 : createUid.hashCode());
		return result;
	}

	public boolean isVaild() {
		return isVaild;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public void setActionTitle(String actionTitle) {
		this.actionTitle = actionTitle;
	}

	public void setCreateOrgId(String createOrgId) {
		this.createOrgId = createOrgId;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setCreateUid(String createUid) {
		this.createUid = createUid;
	}

	public void setExtraDesc(String extraDesc) {
		this.extraDesc = extraDesc;
	}

	public void setLifeCycle(int lifeCycle) {
		this.lifeCycle = lifeCycle;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setOfflineMsgCount(int offlineMsgCount) {
		this.offlineMsgCount = offlineMsgCount;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setVaild(boolean isVaild) {
		this.isVaild = isVaild;
	}

	public static long getSerialVersionUID() {
		// Returns the same literal as the serialVersionUID field.
		return 1L;
	}

	/**
	 * Doubles single quotes for use inside a quoted SQL literal; null is returned as null.
	 */
	private static String escapeSqlString(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
}
