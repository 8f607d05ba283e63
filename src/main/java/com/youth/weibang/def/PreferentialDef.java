/*
 * Stores discount records in the preferential_list table, each tied to a relationId plus an
 * accountType ordinal and carrying a tradeType and unit price. parseObject fills records from
 * server JSON but never sets relationId or accountType, so callers must set both before insertDef
 * if listDefs or getMiniUnitPriceDef are to find the row. Queries build WHERE strings with quote
 * doubling and run them through DbHelper, with exceptions printed and swallowed.
 * getMiniUnitPriceDef picks the cheapest matching offer by sorting on unitPrice in SQL.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 优惠信息
 */

@Table(name = "preferential_list")
public class PreferentialDef {

    @Transient
    private static final long serialVersionUID = 1L;

    // 退款扣减
    @Transient
    public static final double RECALL_DEDUCT = 0.4D;

    /**
     * Stays 0 from parseObject; the server's own id goes into preferentialId instead.
     */
    private int id = 0; // 自定义的主键ID

    private String relationId = ""; // 关联的ID
    /**
     * Stored as an enum ordinal, so reordering AccountInfoDef.AccountType constants would change
     * what existing rows mean. The default is NONE's ordinal.
     */
    private int accountType = AccountInfoDef.AccountType.NONE.ordinal();

    private String preferentialId = ""; // 优惠信息唯一ID
    private String accountId = ""; // 账户ID
    /**
     * Also an ordinal, compared in SQL against TradeType.ordinal(), so stored values depend on the
     * TradeType declaration order.
     */
    private int tradeType = TradeListDef.TradeType.NONE.ordinal(); // 优惠的类型，参考TradeType类型
    private double unitPrice = 0; // 单价
    private String desc = ""; // 描述

    private String cause = "";

    private long createTime = 0; // 创建时间
    private long modifyTime = 0; // 修改时间;
    private long duration = 0; // 有效期
    private long expirationTime = 0; // 过期时间
    /**
     * Set from "is_delete" in parseObject; the queries here do not filter on it.
     */
    private boolean isDelete = false; // 是否删除

    /**
     * 根据条件删除数据
     * @param whereString 条件
     */
    protected static void deleteByWhere(String whereString) {
        try {
            DbHelper.deleteByWhere(PreferentialDef.class, whereString);

        } catch (Exception e) {
            // Delete failures are only printed.
            e.printStackTrace();
        }
    }

    /**
     * 删除指定关联关系的数据
     * @param relationId 关系ID
     * @param accountType 账户类型
     */
    public static void deleteDefs(String relationId, int accountType) {
        // relationId is quoted but accountType is an unquoted integer. There is no empty check, so
        // an empty relationId targets rows whose relationId is ''.
        String whereString = "relationId = '" + quoteValue(relationId) + "' AND accountType = " + accountType;
        Timber.i("deleteDefs >>> strWhere = %s", whereString);
        deleteByWhere(whereString);
    }

    /**
     * 根据条件查询数据
     * @param whereString 条件
     * @return 数据集合
     */
    protected static List<PreferentialDef> findAllByWhere(String whereString) {
        List<PreferentialDef> def = null;
        try {
            // Unlike the list helpers in similar classes, a failure or null result is returned as
            // null, so every caller must null-check.
            def = DbHelper.findAllByWhere(PreferentialDef.class, whereString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * 获取指定关联类型最小单价的优惠信息
     * @param relationId 关联ID
     * @param accountType 账号类型
     * @param tradeType 交易类型
     * @return 优惠信息Def
     */
    public static PreferentialDef getMiniUnitPriceDef(String relationId, AccountInfoDef.AccountType accountType, TradeListDef.TradeType tradeType) {

        // A missing relationId returns null without a query.
        if (TextUtils.isEmpty(relationId)) {
            return null;
        }

        // E.g. relationId r1, account ordinal 2 and trade ordinal 1 give relationId = 'r1' AND
        // accountType = 2 AND tradeType = 1 ORDER BY unitPrice LIMIT 1. The ascending sort makes
        // the single row the lowest price.
        String strWhere = "relationId = '" + quoteValue(relationId) + "' AND accountType = " + accountType.ordinal() +
                " AND tradeType = " + tradeType.ordinal() + " ORDER BY unitPrice LIMIT 1";

        Timber.i("getMiniUnitPrice >>> strWhere = %s", strWhere);

        List<PreferentialDef> def = findAllByWhere(strWhere);

        // Null from findAllByWhere and an empty list both end as null.
        if (def != null && def.size() > 0) {
            return def.get(0);
        }

        return null;
    }

    /**
     * 插入一条优惠信息
     * @param def Def
     */
    public static void insertDef(PreferentialDef def) {
        // Delegates straight to save with no checks on the fields or uniqueness.
        save(def);
    }

    /**
     * 查询指定关联关系的优惠信息
     */
    public static List<PreferentialDef> listDefs(String relationId, AccountInfoDef.AccountType accountType) {

        // An empty relationId gives null, the same as "no rows".
        if (TextUtils.isEmpty(relationId)) {
            return null;
        }

        String strWhere = "relationId = '" + quoteValue(relationId) + "' AND accountType = " + accountType.ordinal();

        List<PreferentialDef> def = findAllByWhere(strWhere);

        // Only a non-empty list is returned; an empty result becomes null, so callers never see an
        // empty list.
        if (def != null && def.size() > 0) {
            return def;
        }

        return null;
    }

    /**
     * 将json数组转为Def数据集
     *
     * @param data -- JSONArray对象
     * @return
     */
    public static List<PreferentialDef> parseArray(JSONArray data) {
        // Returns null for a null or empty array; entries that parse to null are left out.
        if (data != null && data.length() > 0) {

            List<PreferentialDef> defList = new ArrayList<>();

            for (int i = 0; i < data.length(); i++) {
                JSONObject json = JsonUtils.getJSONObject(data, i);

                PreferentialDef def = parseObject(json);
                if (def != null) {
                    defList.add(def);
                }
            }

            return defList;
        }

        return null;
    }

    /**
     * parse json to def
     *
     * @param json
     * @return
     */
    public static PreferentialDef parseObject(JSONObject json) {
        if (json == null) {
            return null;
        }

        PreferentialDef def = new PreferentialDef();

        // The server's "_id" becomes preferentialId; relationId and accountType are not in this
        // mapping and keep their defaults.
        def.setPreferentialId(JsonUtils.getString(json, "_id"));
        def.setAccountId(JsonUtils.getString(json, "account_id"));
        // "app_type" is stored as tradeType, so it must use the same numbering as TradeType
        // ordinals for getMiniUnitPriceDef to match it.
        def.setTradeType(JsonUtils.getInt(json, "app_type"));
        def.setUnitPrice(JsonUtils.getDouble(json, "unit_price"));
        def.setDesc(JsonUtils.getString(json, "preferential_description"));
        def.setCreateTime(JsonUtils.getLong(json, "create_time"));
        def.setModifyTime(JsonUtils.getLong(json, "modify_time"));
        def.setDuration(JsonUtils.getLong(json, "duration"));
        def.setExpirationTime(JsonUtils.getLong(json, "expiration_time"));
        // Any positive "is_delete" means deleted, e.g. 1 gives true and 0 gives false.
        def.setDelete(JsonUtils.getInt(json, "is_delete") > 0);
        def.setCause(JsonUtils.getString(json, "preferential_cause"));

        return def;
    }

    protected static void save(PreferentialDef def) {
        try {
            // Save failures are printed, not rethrown, so insertDef cannot report a failed write.
            DbHelper.save(def);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Doubles single quotes for use inside a quoted SQL literal; null passes through as null.
     */
    private static String quoteValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public String getAccountId() {
        return accountId;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getCause() {
        return cause;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public long getDuration() {
        return duration;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public int getId() {
        return id;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getPreferentialId() {
        return preferentialId;
    }

    public String getRelationId() {
        return relationId;
    }

    /**
     * Static accessor for the transient constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getTradeType() {
        return tradeType;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPreferentialId(String preferentialId) {
        this.preferentialId = preferentialId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }
}
