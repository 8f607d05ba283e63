/*
 * Maps an industry record between server JSON, the afinal SQLite table industry_def_list, and
 * plain getters and setters. parseObject copies known JSON keys into a new instance, and
 * parseArray applies it to each array element. The results can be written with saveSafely or
 * update and read back through findAllBySql or findAllByWhere. Each static helper catches any
 * exception from DbHelper and prints its stack trace instead of throwing, so a failure reaches the
 * caller as a missing write or an empty list.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行业类型信息类
 *
 */
@Table(name = "industry_def_list")
public class IndustryDef {

    /**
     * The Transient annotation keeps this constant out of the mapped table columns.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Table key, filled from the JSON _id key; saveSafely also hands it to DbHelper alongside the
     * object.
     */
    @Id
    private String industryId = "";
    private String industryLogo = "";
    private String industryName = "";
    private String industryDesc = "";
    private String smsRegNumber = "";
    private long modifyTime = 0;
    private long createTime = 0;
    /**
     * Kept as booleans although the JSON carries these flags as ints; parseObject does the
     * conversion.
     */
    private boolean hasMap = false;
    private boolean hasWeb = false;
    private int webLoginType = 0;



    /**
     * Runs a raw SQL query mapped onto this class. A null result or any exception yields a new
     * empty list, so this method never returns null.
     */
    public static List<IndustryDef> findAllBySql(String sql) {
        if (TextUtils.isEmpty(sql)) {
            new ArrayList<IndustryDef>();
        }

        List<IndustryDef> list = null;
        try {
            list = DbHelper.findAllBySql(IndustryDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<IndustryDef>() : list;
    }

    /**
     * Same contract as findAllBySql, but it passes only a where clause and the class to DbHelper.
     */
    public static List<IndustryDef> findAllByWhere(String where) {
        if (TextUtils.isEmpty(where)) {
            new ArrayList<IndustryDef>();
        }

        List<IndustryDef> list = null;
        try {
            list = DbHelper.findAllByWhere(IndustryDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<IndustryDef>() : list;
    }

    /**
     * Returns null, not an empty list, for a null or zero-length array. Otherwise every element
     * goes through parseObject, and nulls from it are skipped, so the list can be shorter than the
     * array.
     */
    public static List<IndustryDef> parseArray(JSONArray arr) {
        if (arr == null || arr.length() <= 0) {
            return null;
        }

        List<IndustryDef> resList = new ArrayList<IndustryDef>();
        for (int i = 0; i < arr.length(); i ++ ) {
            IndustryDef industryDef = IndustryDef.parseObject(JsonUtils.getJSONObject(arr, i));
            if (industryDef != null) {
                resList.add(industryDef);
            }
        }

        return resList;
    }

    /**
     * Builds a fresh instance from the server keys, for example _id to industryId and
     * industry_detail to industryDesc. The two flags are true for any nonzero int: has_map 2 gives
     * hasMap true, and 0 gives false.
     */
    public static IndustryDef parseObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }

        IndustryDef industryDef = new IndustryDef();

        industryDef.setIndustryId(JsonUtils.getString(obj, "_id"));
        industryDef.setIndustryName(JsonUtils.getString(obj, "name"));
        industryDef.setIndustryLogo(JsonUtils.getString(obj, "logo"));
        industryDef.setIndustryDesc(JsonUtils.getString(obj, "industry_detail"));
        industryDef.setSmsRegNumber(JsonUtils.getString(obj, "sms_reg_number"));
        industryDef.setCreateTime(JsonUtils.getLong(obj, "create_time"));
        industryDef.setModifyTime(JsonUtils.getLong(obj, "modify_time"));
        industryDef.setHasMap(JsonUtils.getInt(obj, "has_map") != 0);
        industryDef.setHasWeb(JsonUtils.getInt(obj, "has_web") != 0);
        industryDef.setWebLoginType(JsonUtils.getInt(obj, "web_login_type"));

        return industryDef;
    }

    /**
     * Does nothing for null; otherwise passes the record and its industryId to
     * DbHelper.saveSafely, printing any exception rather than rethrowing it.
     */
    public static void saveSafely(IndustryDef industryDef) {
        if (industryDef == null) {
            return;
        }

        try {
            DbHelper.saveSafely(industryDef, industryDef.getIndustryId(), IndustryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null is ignored, and exceptions from DbHelper.update are printed, not thrown, so the caller
     * cannot tell that an update failed.
     */
    public static void update(IndustryDef industryDef) {
        if (industryDef == null) {
            return;
        }

        try {
            DbHelper.update(industryDef);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getIndustryDesc() {
        return industryDesc;
    }

    public String getIndustryId() {
        return industryId;
    }

    public String getIndustryLogo() {
        return industryLogo;
    }

    public String getIndustryName() {
        return industryName;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getSmsRegNumber() {
        return smsRegNumber;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIndustryDesc(String industryDesc) {
        this.industryDesc = industryDesc;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setIndustryLogo(String industryLogo) {
        this.industryLogo = industryLogo;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setSmsRegNumber(String smsRegNumber) {
        this.smsRegNumber = smsRegNumber;
    }

    public boolean isHasMap() {
        return hasMap;
    }

    public void setHasMap(boolean hasMap) {
        this.hasMap = hasMap;
    }

    public boolean isHasWeb() {
        return hasWeb;
    }

    public void setHasWeb(boolean hasWeb) {
        this.hasWeb = hasWeb;
    }

    public int getWebLoginType() {
        return webLoginType;
    }

    public void setWebLoginType(int webLoginType) {
        this.webLoginType = webLoginType;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
