/*
 * Maps one label discussion group to a row of the label_discussion_group_list table and builds
 * instances from server JSON. Static helpers pass through to DbHelper and print and drop any
 * exception. parseObject copies the group fields and joins the names of hobby or industry tags
 * into a comma-separated labelNames string. getLabelIds cleans the stored tag id text when it is
 * read.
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
 * 标签讨论圈
 *
 */

@Table(name = "label_discussion_group_list")
public class LabelDiscussionGroupDef {

    @Transient
    private static final long serialVersionUID = 1L;

    @Id
    private int id = 0;
    private String discussionGroupId = "";
    private String industryId = "";
    private String discussionGroupName = "";
    /**
     * Counts and times are copied straight from the server JSON; a missing field takes whatever
     * default JsonUtils.getInt or getLong returns.
     */
    private int onlineUserCount = 0;
    private int maxUserCount = 0;
    private boolean isDelete = false;
    private int historicalAccessNumber = 0;
    /**
     * Filled from city_id, which parseObject defaults to "0" when absent.
     */
    private String cityCode = "";
    private String cityName = "";
    private long createTime = 0L;
    private long modifyTime = 0L;

    /**
     * Raw tag_ids text as received; getLabelIds strips quotes and brackets on read.
     */
    private String labelIds = "";
    /**
     * Comma-joined tag names, each followed by a comma, including the last one.
     */
    private String labelNames = "";

    /**
     * A null def is ignored, and a failure is only printed, so callers do not learn whether the
     * row was written.
     */
    public static void save(LabelDiscussionGroupDef def) {
        if (def == null) {
            return ;
        }
        try {
            DbHelper.save(def);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the def, the where text and this class to DbHelper; a null def is ignored and
     * exceptions are printed.
     */
    public static void saveSafelyByWhere(LabelDiscussionGroupDef def, String where) {
        if (def == null) {
            return ;
        }
        try {
            DbHelper.saveSafelyByWhere(def, where, LabelDiscussionGroupDef.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteByWhere(String w) {
        try {
            DbHelper.deleteByWhere(LabelDiscussionGroupDef.class, w);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An exception or a null result becomes an empty list, so callers never receive null.
     */
    public static List<LabelDiscussionGroupDef> findAllByWhere(String where) {

        if (TextUtils.isEmpty(where)) {

            new ArrayList<>();
        }

        List<LabelDiscussionGroupDef> findResult = null;
        try {
            findResult = DbHelper.findAllByWhere(LabelDiscussionGroupDef.class, where);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return findResult == null ? new ArrayList<LabelDiscussionGroupDef>() : findResult;
    }

    /**
     * Returns null, not an empty list, for a null or empty array; elements that parse to null are
     * left out.
     */
    public static List<LabelDiscussionGroupDef> parseArray(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<LabelDiscussionGroupDef> labelDiscussionGroupDefs = new ArrayList<>();
        LabelDiscussionGroupDef groupDef = null;
        for (int i = 0; i < jsonArray.length(); i++) {

            groupDef = parseObject(JsonUtils.getObjectAt(jsonArray, i));

            if (groupDef != null) {
                labelDiscussionGroupDefs.add(groupDef);
            }
        }

        return labelDiscussionGroupDefs;
    }

    /**
     * Copies fields from one server group object; hobby_infos and tag_industry_infos, when present
     * and non-empty, supply labelNames.
     */
    public static LabelDiscussionGroupDef parseObject(JSONObject object) {
        if (object == null) {
            return null;
        }

        LabelDiscussionGroupDef groupDef = new LabelDiscussionGroupDef();

        String _id = JsonUtils.getString(object, "_id");
        groupDef.setDiscussionGroupId(_id);

        String industry_id = JsonUtils.getString(object, "industry_id");
        groupDef.setIndustryId(industry_id);

        String tag_group_name = JsonUtils.getString(object, "tag_group_name");
        groupDef.setDiscussionGroupName(tag_group_name);

        int visit_quantity = JsonUtils.getInt(object, "visit_quantity");
        groupDef.setHistoricalAccessNumber(visit_quantity);

        int max_user_count = JsonUtils.getInt(object, "max_user_count");
        groupDef.setMaxUserCount(max_user_count);

        int online_user_count = JsonUtils.getInt(object, "online_user_count");
        groupDef.setOnlineUserCount(online_user_count);


        int is_delete = JsonUtils.getInt(object, "is_delete");
        // Any non-zero is_delete means deleted.
        groupDef.setDelete(is_delete == 0 ? false : true);

        long createTime = JsonUtils.getLong(object, "create_time");
        groupDef.setCreateTime(createTime);

        long modifyTime = JsonUtils.getLong(object, "modify_time");
        groupDef.setModifyTime(modifyTime);

        String cityCode = JsonUtils.getStringOrDefault(object, "city_id", "0");
        groupDef.setCityCode(cityCode);

        String cityName = JsonUtils.getString(object, "city_name");
        groupDef.setCityName(cityName);

        String labelIds = JsonUtils.getString(object, "tag_ids");
        groupDef.setLabelIds(labelIds);


        // When hobby names are present the group is treated as a hobby group, so the industry id
        // read above is cleared.
        JSONArray hobby_infos = JsonUtils.getArray(object, "hobby_infos");
        if (hobby_infos != null && hobby_infos.length() > 0) {

            groupDef.setIndustryId("");

            JSONObject tmp = null;

            String labelNames = "";

            for (int i = 0; i < hobby_infos.length(); i++) {

                tmp = JsonUtils.getObjectAt(hobby_infos, i);
                // Names are appended with a trailing comma, so names "a" and "b" give "a,b,".
                labelNames += JsonUtils.getString(tmp, "hobby_name") + ",";
            }

            groupDef.setLabelNames(labelNames);
        }

        // Processed after hobby_infos, so when both arrays are non-empty the industry tag names
        // replace the hobby names, while industryId stays cleared.
        JSONArray tag_industry_infos = JsonUtils.getArray(object, "tag_industry_infos");
        if (tag_industry_infos != null && tag_industry_infos.length() > 0) {
            String labelNames = "";

            JSONObject tmp = null;
            for (int i = 0; i < tag_industry_infos.length(); i++) {

                tmp = JsonUtils.getObjectAt(tag_industry_infos, i);
                labelNames += JsonUtils.getString(tmp, "tag_industry_name") + ",";
            }

            groupDef.setLabelNames(labelNames);
        }


        return groupDef;
    }

    public String getDiscussionGroupId() {
        return discussionGroupId;
    }

    public void setDiscussionGroupId(String discussionGroupId) {
        this.discussionGroupId = discussionGroupId;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getDiscussionGroupName() {
        return discussionGroupName;
    }

    public void setDiscussionGroupName(String discussionGroupName) {
        this.discussionGroupName = discussionGroupName;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    public int getMaxUserCount() {
        return maxUserCount;
    }

    public void setMaxUserCount(int maxUserCount) {
        this.maxUserCount = maxUserCount;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public int getHistoricalAccessNumber() {
        return historicalAccessNumber;
    }

    public void setHistoricalAccessNumber(int historicalAccessNumber) {
        this.historicalAccessNumber = historicalAccessNumber;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getLabelIds() {
        // Removes double quotes and square brackets, so stored text ["1","2"] reads as 1,2.
        return labelIds.replace("\"", "").replace("[", "").replace("]", "");
    }

    public void setLabelIds(String labelIds) {
        this.labelIds = labelIds;
    }

    public String getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(String labelNames) {
        this.labelNames = labelNames;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
