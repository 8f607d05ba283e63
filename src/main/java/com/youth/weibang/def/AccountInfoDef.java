/*
 * Maps one account row of the account_info_def table, which ties an account to a relation ID and
 * an account type, and moves it between server JSON and the local database. Server data comes in
 * through parseArray and parseObject. Their setters turn empty account, contribution and
 * total-asset balances into "0". Rows are stored through saveSafelyByWhere with a where clause,
 * which getWhereSQL can build from the ContentValues that newContentValues creates. Reads go
 * through findAllByWhere and getDbAccountInfoDef, which return empty lists or blank instances
 * instead of null, and the balance getters report blank values as "0".
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 账户信息表 account_info_def
 *
 */
@Table(name = "account_info_def")
public class AccountInfoDef implements Serializable{
	/**
	 * The afinal Transient annotation keeps this out of the table mapping, as it does isChecked
	 * below, so neither becomes a column.
	 */
	@Transient
	private static final long serialVersionUID = 2981416369353756937L;

	/**
	 * Constants are stored in accountType by ordinal, so the order NONE, USER, ORG, GROUP fixes
	 * the stored numbers 0 to 3; reordering them would change what existing rows mean.
	 */
	public enum AccountType{
        NONE,   //空（未设置）
        USER,   //账户类型为个人
        ORG,    //账户类型为机构
		GROUP;	//账户类型为群组
        /**
         * Maps a stored ordinal back to its constant, and anything outside 0 to 3 falls back to
         * NONE; for example getType(2) gives ORG, while getType(7) or getType(-1) gives NONE.
         */
        public static AccountType getType(int type){
            if (type >= 0 && type < AccountType.values().length){
                return AccountType.values()[type];
            }
            return NONE;
        }
    }

    private int id = 0;
    private String relationId = "";                 // 关系ID   可以是任意ID
    /**
     * Kept as the plain ordinal integer rather than the enum so it can be stored and compared in
     * SQL directly; convert it with AccountType.getType.
     */
    private int accountType = AccountType.NONE.ordinal();        // 账户类型 0-空    1-U:个人账户   2-O:机构账户 3-G:群组账户
    private String accountId = "";                  // 账户ID
    /**
     * Balances are held as decimal text; setAccountBalance stores "0" in place of an empty value.
     */
    private String accountBalance = "0";            // 账户余额
    private String preferentialIds = "";                // 优惠券ID，例：1,2,3,4
    private boolean isDelete = false;               // 是否删除
    private long createTime = 0;                        // 添加时间
    private long modifyTime = 0;						// 最后修改时间
	private String contributionBalance = "0";			// 贡献值
	private String totalAsset = "0";					// 总资产
	private String subscriptionBalance = "0";			// 订阅余额
    /**
     * A selection flag for the UI only; it is never read from JSON or written to the table.
     */
    @Transient
    private boolean isChecked = false;

    /**
     * 查询一条或者多条数据
     */
    public static List<AccountInfoDef> findAllByWhere(String strWhere) {
        // Database exceptions are printed and swallowed, so the caller gets an empty list both
        // when nothing matches and when the query fails; the result is never null.
        List<AccountInfoDef> list = null;
        try {
            list = DbHelper.queryByWhere(AccountInfoDef.class, strWhere);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<AccountInfoDef>() : list;
    }


    /**
     * 获取数据库中的账户信息
     * @param relationId
     * @param accountType
     */
    public static AccountInfoDef getDbAccountInfoDef(String relationId, AccountType accountType){
        return getDbAccountInfoDef(relationId, accountType.ordinal());
    }

    /**
     * 获取数据库中的账户信息
     * @param relationId
     * @param accountType
     */
    public static AccountInfoDef getDbAccountInfoDef(String relationId, int accountType){

        // An empty relation ID returns a blank instance at once, without touching the database.
        if (TextUtils.isEmpty(relationId)){
            return new AccountInfoDef();
        }

        // Single quotes in the relation ID are doubled, so o'k becomes 'o''k'. LIMIT 1 is folded
        // into the where text so at most one row comes back.
        String whereStr = "relationId = '"+escapeSqlString(relationId)+"' " +
                "AND accountType = "+accountType+" LIMIT 1";

        List<AccountInfoDef> list = findAllByWhere(whereStr);
        if (list != null && list.size() > 0){
            return list.get(0);
        }

        // When nothing matches, the result is a blank instance rather than null, so callers must
        // check a field such as accountId (empty by default) to tell a missing account apart.
        return new AccountInfoDef();
    }

    public String getAccountBalance() {
		// A blank stored value is reported as "0"; the field itself is left unchanged.
		if(StringUtils2.isBlank(accountBalance)) {
			return "0";
		} else {
			return accountBalance;
		}
    }

	public double getAccountBalanceDouble() {
		// Converts the stored text with Double.parseDouble, so "12.50" gives 12.5.
		return Double.parseDouble(accountBalance);
	}

    public String getAccountId() {
        return accountId;
    }

    public int getAccountType() {
        return accountType;
    }


	public String getContributionBalance() {
		if(StringUtils2.isBlank(contributionBalance)) {
			return "0";
		} else {
			return contributionBalance;
		}
	}

	public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public long getModifyTime() {
		return modifyTime;
	}

    public String getPreferentialIds() {
        return preferentialIds;
    }

    public String getRelationId() {
        return relationId;
    }

	public String getSubscriptionBalance() {
		// Unlike the other balance getters, this one writes "0" back into the field when it is
		// empty, because setSubscriptionBalance stores whatever it receives.
		if(TextUtils.isEmpty(subscriptionBalance)) {
			subscriptionBalance = "0";
		}

		return subscriptionBalance;
	}

	public String getTotalAsset() {
		if(StringUtils2.isBlank(totalAsset)) {
			return "0";
		} else {
			return totalAsset;
		}
	}

	public boolean isChecked() {
        return isChecked;
    }

    public boolean isDelete() {
        return isDelete;
    }

    /**
     * 数据库where语句
     * @param values
     * @return
     */
    public static String getWhereSQL(ContentValues values){
        // Null values give an empty clause, the same result as values with no recognised key.
        if (values == null){
            return "";
        }

        String dbWhere = "";  // 拼装的数据库条件
        String keyword = "";

        // AND || OR
        if (values.containsKey("keyword")){
            // The keyword, normally "AND" or "OR", is appended after every condition so that
            // conditions chain; the trailing one is cut off below.
            keyword = values.getAsString("keyword");
        }

        // 关系ID
        if (values.containsKey("relationId")){
            dbWhere += " relationId = '" + escapeSqlString(values.getAsString("relationId")) + "' " + keyword;
        }

        // 账户类型
        if (values.containsKey("accountType")){
            dbWhere += " accountType = " + values.getAsInteger("accountType") + " "+keyword;
        }

        if (!TextUtils.isEmpty(dbWhere)){
            // This cuts the final space and keyword. Example: relationId r1, accountType 1 and
            // keyword AND build " relationId = 'r1' AND accountType = 1 AND"; removing 4
            // characters leaves " relationId = 'r1' AND accountType = 1".
            dbWhere = dbWhere.substring(0, dbWhere.length() - (keyword.length() + 1));
            Timber.i("getWhereSQL >>> strWhere = %s", dbWhere);
        }else{
            // With neither relationId nor accountType present, the result is "" even if a keyword
            // was given.
            return "";
        }

        return dbWhere;
    }

    /**
     * 创建账户信息表查询条件
     * @param relationId
     * @param accountType
     * @return
     */
    public static ContentValues newContentValues(
            String relationId,
            int accountType) {

        // Bundles the two lookup keys with keyword AND, the shape that getWhereSQL reads.
        ContentValues values = new ContentValues();
        values.put("relationId", relationId);
        values.put("accountType", accountType);
        values.put("keyword", "AND");

        return values;
    }

    /**
     * 解析JSONArray,返回list
     * @param data
     */
    public static List<AccountInfoDef> parseArray(JSONArray data) {
        // A null or empty array returns null, not an empty list, so callers must check for null.
        if (data == null || data.length() <= 0){
            return null;
        }
        List<AccountInfoDef> list = new ArrayList<AccountInfoDef>();
        for (int i = 0; i < data.length(); i++) {
            // Each element becomes one instance, in array order. If JsonUtils yields null for an
            // element, parseObject still returns a default instance for it.
            AccountInfoDef def = parseObject(JsonUtils.getJSONObject(data, i));
            if(def != null){
                list.add(def);
            }
        }
        return list;
    }

    /**
     * 解析JsonObj 获取数据类
     * @param data
     * @return
     */
    public static AccountInfoDef parseObject(JSONObject data){
        // Null JSON gives a blank instance, not null.
        if(data == null){
            return new AccountInfoDef();
        }
        AccountInfoDef accountInfoDef = new AccountInfoDef();
        // Server keys are snake_case (_id, relation_id and so on) and map onto the camelCase
        // fields.
        accountInfoDef.setAccountId(JsonUtils.getString(data, "_id"));
        accountInfoDef.setRelationId(JsonUtils.getString(data, "relation_id"));
        accountInfoDef.setAccountType(JsonUtils.getInt(data, "account_type"));
        accountInfoDef.setAccountBalance(JsonUtils.getString(data, "account_balance"));
        accountInfoDef.setContributionBalance(JsonUtils.getString(data, "contribution_balance"));
        // This value is stored exactly as read, even when empty; getSubscriptionBalance turns an
        // empty one into "0" later.
        accountInfoDef.setSubscriptionBalance(JsonUtils.getString(data, "subscription_balance"));
        accountInfoDef.setTotalAsset(JsonUtils.getString(data, "total_asset"));
        accountInfoDef.setPreferentialIds(JsonUtils.getString(data, "preferential_ids"));
        // Any nonzero is_delete value counts as deleted.
        accountInfoDef.setDelete(JsonUtils.getInt(data, "is_delete") != 0);
        accountInfoDef.setCreateTime(JsonUtils.getLong(data, "create_time"));
        accountInfoDef.setModifyTime(JsonUtils.getLong(data, "modify_time"));
        return accountInfoDef;
    }

    /**
     * 安全保存一条或者多条数据
     * @param accountInfoDef
     * @param strWhere
     */
    public static void saveSafelyByWhere(AccountInfoDef accountInfoDef,String strWhere){
        // A null entity is ignored. The where clause is logged before the save, and exceptions are
        // printed and swallowed, so the caller cannot tell whether the save failed.
        if(accountInfoDef == null){
            return;
        }
        Timber.i("saveSafelyByWhere >>> strWhere = %s",strWhere);
        try {
            DbHelper.saveSafelyByWhere(accountInfoDef,strWhere,AccountInfoDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = TextUtils.isEmpty(accountBalance) ? "0" : accountBalance;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

	public void setContributionBalance(String contributionBalance) {
		this.contributionBalance = TextUtils.isEmpty(contributionBalance) ? "0" : contributionBalance;
	}

	public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setId(int id) {
        this.id = id;
    }

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setPreferentialIds(String preferentialIds) {
        this.preferentialIds = preferentialIds;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

	public void setSubscriptionBalance(String subscriptionBalance) {
		this.subscriptionBalance = subscriptionBalance;
	}

	public void setTotalAsset(String totalAsset) {
		this.totalAsset = TextUtils.isEmpty(totalAsset) ? "0" : totalAsset;
	}

	/**
	 * Doubles every single quote so the value can sit inside a single-quoted SQL literal; null is
	 * returned as null.
	 */
	private static String escapeSqlString(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
