/*
 * Stores the local list of transfer targets for a transferring account in the
 * wallet_transfer_history_list table. append builds a record with newInsDef and hands it to save,
 * which keys each row by transferId, accountType, targetId and targetType. delete removes a row by
 * the same four-field key. getWalletTransferHistoryList reads one account's rows newest first, and
 * compareTo gives the same newest-first order for sorting in memory. Every DbHelper call is
 * wrapped so exceptions are printed and swallowed, and string values are escaped before going into
 * SQL.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 钱包-转账历史
 */
@Table(name = "wallet_transfer_history_list")
public class WalletTransferHistoryDef implements Comparable<WalletTransferHistoryDef> {

    /**
     * Row id for the table; newInsDef does not set it, so new records carry 0.
     */
    private int id             = 0;
    private String targetId    = ""; // 对应帐号(个人或单位)的id
    private String transferId  = ""; // 转账人id
    /**
     * Both type fields hold the ordinal of an AccountInfoDef.AccountType value, defaulting to
     * NONE, so stored rows depend on the declaration order of that enum.
     */
    private int targetType     = AccountInfoDef.AccountType.NONE.ordinal(); // 对应帐号(个人或单位)类型
    private int accountType    = AccountInfoDef.AccountType.NONE.ordinal(); // 转账人的帐号类型

    private String industryId     = ""; // 行业ID
    private String avatarThumUrl  = ""; // 头像Url
    private String displayName    = ""; // 显示名称
    /**
     * Transfer time, used to order rows both in the SQL query and in compareTo.
     */
    private long   modifyTime       = 0; // 转账时间

    /**
     * 构造钱包转账历史数据对象并保存到本地
     * @param transferId
     * @param accountType
     * @param targetId
     * @param targetType
     * @param avatarThumUrl
     * @param displayName
     * @param industryId
     * @param modifyTime
     */
    public static void append(String transferId, int accountType, String targetId, int targetType, String avatarThumUrl, String displayName, String industryId, long modifyTime) {
        // Combines construction and storage; the row written is the one matched by the four key
        // fields built in save.
        WalletTransferHistoryDef def = newInsDef(transferId, accountType, targetId, targetType, avatarThumUrl, displayName, industryId, modifyTime);
        save(def);
    }

    public static void delete(String transferId, int accountType, String targetId, int targetType) {
        // Builds the same four-field key that save uses: the string ids are quoted and escaped,
        // while the two types are inlined as numbers.
        String strWhere = "transferId = '" + escapeSql(transferId) + "' AND accountType = " + accountType + " AND targetId = '" + escapeSql(targetId) + "' AND targetType = " + targetType;
        deleteByWhere(strWhere);
    }
    public static void deleteByWhere(String where) {
        try {
            // An empty clause skips the delete instead of reaching DbHelper with no condition.
            if (!TextUtils.isEmpty(where)) {
                DbHelper.deleteByWhere(WalletTransferHistoryDef.class, where);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a full SQL statement rather than a where clause; empty text, a failure or a null result
     * all give an empty list.
     */
    public static List<WalletTransferHistoryDef> findAllBySql(String sql) {
        if (TextUtils.isEmpty(sql)) return new ArrayList<WalletTransferHistoryDef>();
        List<WalletTransferHistoryDef> list = null;
        try {
            list = DbHelper.findAllBySql(WalletTransferHistoryDef.class, sql);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return (list != null) ? list : new ArrayList<WalletTransferHistoryDef>();
    }

    public static List<WalletTransferHistoryDef> findAllByWhere(String where) {
        // Empty where text returns an empty list without querying.
        if (TextUtils.isEmpty(where)) return new ArrayList<WalletTransferHistoryDef>();
        List<WalletTransferHistoryDef> list = null;
        try {
            list = DbHelper.findAllByWhere(WalletTransferHistoryDef.class, where);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return (list != null) ? list : new ArrayList<WalletTransferHistoryDef>();
    }

    /**
     * 获取本地钱包转账历史列表数据
     * @param transferId
     * @param accountType
     * @return
     */
    public static List<WalletTransferHistoryDef> getWalletTransferHistoryList(String transferId, int accountType) {
        // The ORDER BY is carried inside the where text passed on, requesting rows for this
        // account with the latest modifyTime first.
        String strWhere = "transferId = '" + escapeSql(transferId) + "' AND accountType = " + accountType + " ORDER BY modifyTime DESC";
        List<WalletTransferHistoryDef> dbWalletTransferHistoryDef = findAllByWhere(strWhere);
        // A null or empty result is replaced by a new empty list, so callers always get a list
        // object back.
        if (null != dbWalletTransferHistoryDef && dbWalletTransferHistoryDef.size() > 0) {
            return dbWalletTransferHistoryDef;
        }
        return new ArrayList<WalletTransferHistoryDef>();
    }

    /**
     * 构造插入数据库的钱包转账历史数据对象
     * @param transferId
     * @param accountType
     * @param targetId
     * @param targetType
     * @param avatarThumUrl
     * @param displayName
     * @param industryId
     * @param modifyTime
     */
    public static WalletTransferHistoryDef newInsDef(String transferId, int accountType, String targetId, int targetType, String avatarThumUrl, String displayName, String industryId, long modifyTime) {
        // Copies each argument into a fresh instance without touching the database; persisting is
        // left to save.
        WalletTransferHistoryDef def = new WalletTransferHistoryDef();
        def.setTransferId(transferId);
        def.setAccountType(accountType);
        def.setTargetId(targetId);
        def.setTargetType(targetType);
        def.setDisplayName(displayName);
        def.setIndustryId(industryId);
        def.setAvatarThumUrl(avatarThumUrl);
        def.setModifyTime(modifyTime);

        return def;
    }
    /**
     * 保存转账历史到本地
     * @param def
     */
    public static void save(WalletTransferHistoryDef def) {
        // A null record is ignored rather than producing a clause from missing values.
        if (def == null) return;

        // Example: transferId u1, accountType 1, targetId t'2 and targetType 2 give transferId =
        // 'u1' AND accountType = 1 AND targetId = 't''2' AND targetType = 2.
        StringBuilder strWhere = new StringBuilder();
        strWhere.append("transferId = '").append(escapeSql(def.getTransferId())).append("'");
        strWhere.append(" AND accountType = ").append(def.getAccountType());
        strWhere.append(" AND targetId = '").append(escapeSql(def.getTargetId())).append("'");
        strWhere.append(" AND targetType = ").append(def.getTargetType());

        saveSafelyByWhere(def, strWhere.toString());
    }

    /**
     * Exceptions from DbHelper are printed and not rethrown, so a failed save is silent to the
     * caller.
     */
    public static void saveSafelyByWhere(WalletTransferHistoryDef def, String strWhere) {
        try {
            DbHelper.saveSafelyByWhere(def, strWhere, WalletTransferHistoryDef.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null record is ignored; the where text is passed through unchanged.
     */
    public static void update(WalletTransferHistoryDef def, String where) {
        if (def == null) return;
        try {
            DbHelper.updateByWhere(def, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Doubles single quotes so a value can sit inside a quoted SQL literal, for example a'b
        // becomes a''b; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 获取转账人的帐号类型
     * @return
     */
    public int getAccountType() {
        return accountType;
    }

    /**
     * 获取头像缩略url
     * @return
     */
    public String getAvatarThumUrl() {
        return avatarThumUrl;
    }

    /**
     * 获取显示名称
     * @return
     */
    public String getDisplayName() {
        return displayName;
    }

    public int getId() {
        return id;
    }

    /**
     * 获取行业ID
     * @return
     */
    public String getIndustryId() {
        return industryId;
    }

    /**
     * 获取转账时间
     * @return
     */
    public long getModifyTime() {
        return modifyTime;
    }

    /**
     * 获取关联帐号id
     * @return
     */
    public String getTargetId() {
        return targetId;
    }

    /**
     * 获取帐号类型
     * @return
     */
    public int getTargetType() {
        return targetType;
    }

    /**
     * 获取转账id
     * @return
     */
    public String getTransferId() {
        return transferId;
    }

    /**
     * 设置帐号类型
     * @param accountType
     */
    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /**
     * 设置头像缩略URL
     * @param avatarThumUrl
     */
    public void setAvatarThumUrl(String avatarThumUrl) {
        this.avatarThumUrl = avatarThumUrl;
    }

    /**
     * 设置显示名称
     * @param displayName
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 设置行业ID
     * @param industryId
     */
    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    /**
     * 设置转账时间
     * @param modifyTime
     */
    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * 设置关联id
     * @param targetId
     */
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * 设置关联类型
     * @param targetType
     */
    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    /**
     * 设置关联的转账id
     * @param transferId
     */
    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }
    /**
     * Sorts newest first: a record with modifyTime 200 compared with one at 100 returns -1, so it
     * comes before it, and equal times return 0.
     */
    @Override
    public int compareTo(WalletTransferHistoryDef compareDef) {
        if(this.getModifyTime() > compareDef.getModifyTime()){
            return -1;
        }else if(this.getModifyTime() < compareDef.getModifyTime()){
            return 1;
        }
        return 0;
    }
}
