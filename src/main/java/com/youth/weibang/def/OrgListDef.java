/*
 * Keeps one organization's data as a row of the org_list table: the afinal annotations map each
 * field to a column, with orgId as the key and @Transient fields left out of storage. Server JSON
 * comes in through parseObject, parseArray and parseOrgMap, and rows are saved, found and deleted
 * through DbHelper. Partial changes are written as UPDATE statements built from strings, with text
 * values quoted by quoteSqlString and all statements run by update(String). Exceptions from
 * DbHelper are printed and swallowed, so a failure shows up as an empty list or a blank
 * OrgListDef, not a thrown error or null. Equality and hashing use only orgId and orgName.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@Table(name = "org_list")
public class OrgListDef implements Serializable {
    /**
     * Primary key; every WHERE clause built in this class matches on this column, and a blank
     * object returned for a missing row keeps the default empty id.
     */
    @Id
    private String orgId = "";

    /**
     * parseObject and getUpdateSQL both trim this value, and it is one of the two fields that
     * equals and hashCode compare.
     */
    private String orgName = "";
    private String fullName = "";
    /**
     * Never read from JSON; parseObject derives it from the trimmed orgName through
     * UIHelper.getPinyin.
     */
    private String pinYin = "";

    /**
     * Boxed Long, so setCreateTime accepts null, unlike the primitive long time fields below.
     */
    private Long createTime = 0L;                             // 组织创建时间

    /**
     * Filled from the JSON key "count" in parseObject and getUpdateSQL, and written back under the
     * same key by convertToJsonObject.
     */
    private int totalCount = 0;                               // 组织下的用户数量

    /**
     * Filled from higher_org_count, lower_org_count, lower_org_user_count, lower_org_count_all and
     * lower_org_user_count_all in parseObject; getSQL rewrites these five plus orgUserCountAll in
     * one statement.
     */
    private int directlyHighOrgCount = 0;                     // 直接上级组织数量
    private int directlyLowerOrgCount = 0;                    // 直接下级组织数量
    private int directlyLowerOrgUserCount = 0;                // 直接下级组织用户数量
    private int directlyAllLowerOrgCount = 0;                 // 下级所有组织数量
    private int directlyAllLowerOrgUserCount = 0;             // 所有下级组织用户数量
    private int onLineCount = 0;                              // 在线人数
    private int orgUserCountAll = 0;                          // 组织下所有成员数量

    /**
     * Taken as an int from is_default_org_avatar_img; no boolean view of it is offered here.
     */
    private int defaultAvatar = 0;          // 默认头像
    /**
     * Set only through setExtraDesc; neither parseObject nor any update builder in this class
     * touches it.
     */
    private String extraDesc = "";

    /**
     * Holds the raw text of the "extendAttribute" key; it is stored as a string and not parsed
     * here.
     */
    private String extendAttributeJson = ""; // 扩展属性

    /**
     * Raw text of the "topicAction" key, kept unparsed like extendAttributeJson.
     */
    private String topicActionJson = ""; // 话题动作列表

    private String showType = "";

    private String showUrl = "";

    private String showName = "";

    /**
     * The misspelt field name is also the column name written literally in getUpdateSQL, so
     * renaming the field alone would break that SQL.
     */
    private long modeifiedTime = 0; // 修改时间

    /**
     * Stores an OrgChatMode ordinal; OrgChatMode.getType turns it back into a constant and falls
     * back to NONE for out-of-range values.
     */
    private int chatMode = OrgChatMode.NONE.ordinal();

    /**
     * Not filled by parseObject; only setOrgOfflineMsgCount changes it.
     */
    private int orgOfflineMsgCount = 0; // 组织离线消息数量

    private int noticeBoardOfflineCount = 0; // 公告栏离线数量

    /**
     * Stored as an int; isRecallPhone treats any value other than the CLOSE ordinal (0) as on, so
     * a server value of 2 also reads as on.
     */
    private int recallPhone = OrgListDef.OrgRecallPhoneType.CLOSE.ordinal(); // 设置组织电话回拨， 展示当前状态
    private int phoneVisible = OrgListDef.OrgPhoneVisibleType.CLOSE.ordinal(); // 设置手机号码显示， 展示当前状态
    /**
     * Read from use_recallphone_out; isRecallPhoneOut applies the same not-CLOSE test as
     * recallPhone.
     */
    private int recallPhoneOut = OrgListDef.OrgRecallPhoneOutType.CLOSE.ordinal();

    /**
     * Read from share_wallet_to_lower_org_all; isShareWalletToAllLowerOrg reports true for any
     * value other than 0.
     */
    private int shareWalletToAllLowerOrg = OrgListDef.ShareWalletToAllLowerOrgType.CLOSE.ordinal(); // 设置是否共享“我的钱包”给所有下级的组织

    private String createUserName = "";

    private long joinTime = 0;

    /**
     * Comes from the JSON key "phone", which is also the key updateContentValues maps to this
     * column.
     */
    private String orgPhone = "";
    private int bannedUserCount = 0;
    /**
     * parseObject reads it from "mapServiceShareMediaCount", while getUpdateSQL reads it from
     * "mapServiceCount".
     */
    private int mapServiceShareMediaCount = 0;

    /**
     * Not set by parseObject or any update builder here; only setDirectlyOrgId changes it.
     */
    private String directlyOrgId = "";      // 直接关联的组织id
    private String orgType = "";            // 组织类型
    private String orgIntroduction = "";    // 组织简介
    /**
     * Like directlyOrgId, this is changed only through its setter.
     */
    private long orgChatModeModifyTime = 0; // 组织的聊天模式设置更新时间值
    /**
     * Stores an OrgRelationType ordinal; parseObject and getUpdateSQL default it to NONE (0) when
     * the key is missing.
     */
    private int orgRelation = OrgRelationType.NONE.ordinal();
    private long orgRelationCreateTime = 0; // 组织与用户的关系申请时间(详细看 OrgRelationType 枚举类)

    private String orgAvatarOriginalImgUrl = "";
    private String orgAvatarThumbnailImgUrl = "";
    private String orgAvatarMiddleImgUrl = "";

    private String orgAdministrationName = "";
    private String orgAdministrationId = "";
    private String industryId = "";

    /**
     * Raw string from org_sys_org_ids, kept as given without splitting.
     */
    private String orgSysIds = "";

    /**
     * Filled from the first entry of pos.gps in parseObject; stays 0 when that entry is missing,
     * empty or the text "null".
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * City and address fields come from the nested "pos" object, not the top level of the org
     * JSON.
     */
    private String cityId = "";
    private String cityName = "";

    private String address = "";
    private String addressTitle = "";

    private int serviceCount = 0;

    /**
     * Boxed Integer, not filled by parseObject; it may be null after setTopSeq(null).
     */
    private Integer topSeq = 0;

    /**************************************
     * UI标志，非对应服务器字段，不保存数据库
     **************************************/

    @Transient
    private boolean isChecked = false;
    /**
     * Defaults to true, so a new object counts as enabled until setEnable(false) is called.
     */
    @Transient
    private boolean isEnable = true;


    /**************************************
     * UI标志，非对应服务器字段，且不保存数据库
     **************************************/

    @Transient
    private boolean isRelayThisOrgNoticeBoard = false;
    /**
     * These relay flags come from integer JSON keys, and any nonzero value becomes true in
     * parseObject.
     */
    @Transient
    private boolean isRelayAlready = false;
    @Transient
    private boolean isRelayNoticeBoardAll = false;

    /**
     * The four counters here are set only through setters and never reach the database.
     */
    @Transient
    private int sendTotalUserCount = 0;   // 发送到的总用户数量
    @Transient
    private int hadReadTotalUserCount = 0; // 已阅读的总用户数量
    @Transient
    private int totalReplyUserCount = 0;  // 已回复的总用户数量
    @Transient
    private int totalCommentsCount = 0;

    /**
     * This enum and the three below are stored by ordinal, so reordering their constants would
     * change the meaning of values already in the table.
     */
    public enum OrgPhoneVisibleType {
        CLOSE, OPEN
    }

    public enum OrgRecallPhoneOutType {
        CLOSE, OPEN
    }

    public enum OrgRecallPhoneType {
        CLOSE, OPEN

    }

    public  enum ShareWalletToAllLowerOrgType {
        CLOSE, OPEN
    }

    /**
     * Ordinals go into the chatMode column: NONE 0, NORMAL_MODE 1, CONFERENCE_MODE 2.
     */
    public enum OrgChatMode {

        NONE, NORMAL_MODE, CONFERENCE_MODE;

        /**
         * Maps a stored ordinal back to a constant: 2 gives CONFERENCE_MODE, while -1 or 3 fall
         * outside the range and give NONE.
         */
        public static OrgChatMode getType(int index) {
            if (index >= 0 && index < OrgChatMode.values().length) {
                return OrgChatMode.values()[index];
            }

            return OrgChatMode.NONE;
        }
    }

    // 组织与用户之间的关系类型
    public enum OrgRelationType {
        NONE,                    // 空关系
        MY_ORG_TYPE,             // 我的组织
        DIRECT_HIGHER_ORG_TYPE,  // 直接上级组织
        DIRECT_LOWER_ORG_TYPE,   // 直接下级组织
        SEARCH;

        /**
         * 得到组织关系类型
         */
        public static OrgRelationType getType(int type) {
            // Same bounds check as OrgChatMode.getType: 4 gives SEARCH, while 5 or any negative
            // value give NONE.
            if (type >= 0 && type < OrgRelationType.values().length) {
                return OrgRelationType.values()[type];
            } else {
                return NONE;
            }
        }

    }

    /**
     * Builds a partial UPDATE from only the keys present in cols. The method does nothing when
     * cols is null, orgId is empty, or no known key is present. The address-dialog flag
     * ("isShowAddressDialog") is saved as the org's ORG_DETAIL_SHOW_ADDRESS_DIALOG WBCommonDef.
     */
    public static void updateContentValues(String orgId, ContentValues cols) {
        if (cols == null || TextUtils.isEmpty(orgId)) {
            return ;
        }

        // Collects " column = value," pieces in a fixed order; the leading space lets it append
        // straight after "SET".
        String spellSOL = "";

        if (cols.containsKey("cityId")) {
            spellSOL += " cityId = " + quoteSqlString(cols.getAsString("cityId")) + ",";
        }

        if (cols.containsKey("cityName")) {
            spellSOL += " cityName = " + quoteSqlString(cols.getAsString("cityName")) + ",";
        }

        if (cols.containsKey("address")) {
            spellSOL += " address = " + quoteSqlString(cols.getAsString("address")) + ",";
        }

        if (cols.containsKey("addressTitle")) {
            spellSOL += " addressTitle = " + quoteSqlString(cols.getAsString("addressTitle")) + ",";
        }

        // Doubles are appended unquoted as numbers, unlike the text columns above.
        if (cols.containsKey("latitude")) {
            spellSOL += " latitude = " + cols.getAsDouble("latitude") + ",";
        }

        if (cols.containsKey("longitude")) {
            spellSOL += " longitude = " + cols.getAsDouble("longitude") + ",";
        }

        // This key is saved through WBCommonDef, not added to the SQL, so a cols holding only this
        // key still saves the flag and then returns at the empty check below.
        if (cols.containsKey("isShowAddressDialog")) {
            WBCommonDef.saveWBCommonDef(WBCommonDef.WbCommonType.ORG_DETAIL_SHOW_ADDRESS_DIALOG, orgId, cols.getAsInteger("isShowAddressDialog"));
        }

        if (cols.containsKey("orgName")) {
            spellSOL += " orgName = " + quoteSqlString(cols.getAsString("orgName")) + ",";
        }

        if (cols.containsKey("fullName")) {
            spellSOL += " fullName = " + quoteSqlString(cols.getAsString("fullName")) + ",";
        }

        // The ContentValues key is "phone" but the column is orgPhone.
        if (cols.containsKey("phone")) {
            spellSOL += " orgPhone = " + quoteSqlString(cols.getAsString("phone")) + ",";
        }

        String contentSQL = "";
        if (!TextUtils.isEmpty(spellSOL)) {
            // Drops the final comma, e.g. " cityId = 'a', cityName = 'b'," becomes " cityId = 'a',
            // cityName = 'b'".
            contentSQL = spellSOL.substring(0, spellSOL.length() - 1);
        } else {
            return ;
        }

        String whereSQL = " WHERE orgId = " + quoteSqlString(orgId);

        // contentSQL already starts with a space, so "SET" needs no trailing space here.
        String sql = "UPDATE org_list SET" + contentSQL + whereSQL;

        Timber.i("updateContentValues >>> strSQl = %s", sql);

        update(sql);

    }

    /**
     * String.valueOf turns null into the text "null", so a null value is stored as 'null' rather
     * than SQL NULL; sqlEscapeString wraps the value in single quotes and doubles any inner quote,
     * e.g. O'Hara becomes 'O''Hara'.
     */
    private static String quoteSqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Returns an empty array, never null, for a null or empty list.
     */
    public static JSONArray convertToJSONArray(List<OrgListDef> orgListDefs) {

        JSONArray ja = new JSONArray();
        if (orgListDefs != null && orgListDefs.size() > 0) {
            for (OrgListDef d : orgListDefs) {
                ja.put(convertToJsonObject(d));
            }
        }

        return ja;
    }

    /**
     * Writes only a subset of fields, under the same keys parseObject reads, so only those fields
     * survive a round trip through parseObject. A JSONException stops the puts partway and the
     * object is returned with the keys added so far.
     */
    public static JSONObject convertToJsonObject(OrgListDef d) {
        if (d == null) return null;

        JSONObject jo = new JSONObject();

        try {
            jo.put("org_id", d.getOrgId());
            jo.put("org_name", d.getOrgName());
            jo.put("org_full_name", d.getFullName());
            jo.put("org_avatar_breviary_img_url", d.getOrgAvatarThumbnailImgUrl());
            jo.put("org_avatar_original_img_url", d.getOrgAvatarOriginalImgUrl());
            jo.put("org_avatar_middle_img_url", d.getOrgAvatarMiddleImgUrl());
            jo.put("org_introduction", d.getOrgIntroduction());
            jo.put("count", d.getTotalCount());
            jo.put("create_time", d.getCreateTime());
            jo.put("modify_time", d.getModeifiedTime());
            jo.put("join_time", d.getJoinTime());
            jo.put("org_type", d.getOrgType());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jo;
    }

    /**
     * Any exception from DbHelper is printed and swallowed, so the caller cannot tell whether the
     * row was written.
     */
    public static void save(OrgListDef d) {
        if (d == null) return;

        try {
            DbHelper.save(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike save, passes the orgId and the class to DbHelper.saveSafely; failures are again
     * printed and swallowed.
     */
    public static void saveSafely(OrgListDef d) {
        if (d == null) return;

        try {
            DbHelper.saveSafely(d, d.getOrgId(), OrgListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteById(String orgId) {
        if (TextUtils.isEmpty(orgId)) return ;

        try {
            DbHelper.deleteById(OrgListDef.class, orgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The where clause goes to DbHelper as given, with no quoting or empty check here.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(OrgListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null result or an exception both become an empty list, so callers can iterate without a
     * null check.
     */
    public static List<OrgListDef> findAll() {
        List<OrgListDef> orgListDefs = null;

        try {
            orgListDefs = DbHelper.findAll(OrgListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (orgListDefs == null) {
            orgListDefs = new ArrayList<>();
        }

        return orgListDefs;
    }

    /**
     * An empty sql string returns an empty list without touching the database.
     */
    public static List<OrgListDef> findAllBySql(String sql) {
        if (TextUtils.isEmpty(sql)) return new ArrayList<>();

        List<OrgListDef> orgListDefs = null;

        try {
            orgListDefs = DbHelper.findAllBySql(OrgListDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (orgListDefs == null) {
            orgListDefs = new ArrayList<>();
        }

        return orgListDefs;
    }

    /**
     * Never returns null: an empty id, a missing row or an exception all give a new OrgListDef
     * whose orgId is "", which is how callers can detect absence.
     */
    public static OrgListDef findById(String orgId) {
        if (TextUtils.isEmpty(orgId)) return new OrgListDef();

        OrgListDef orgListDef = null;

        try {
            orgListDef = DbHelper.findById(orgId, OrgListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (orgListDef == null) {
            orgListDef = new OrgListDef();
        }

        return orgListDef;
    }

    /**
     * SELECT 1 still goes through the OrgListDef mapper, but only whether the list has any entry
     * matters; LIMIT 1 keeps the result to at most one row.
     */
    public static boolean isOrgExist(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return false;
        }

        List<OrgListDef> orgListDefs = findAllBySql("SELECT 1 FROM org_list WHERE orgId = " + quoteSqlString(orgId) + " LIMIT 1");

        if (orgListDefs != null && orgListDefs.size() > 0) {
            return true;
        }

        return false;

    }

    /**
     * Walks the user's org relations and loads each org row in relation order; duplicate relations
     * for one org produce duplicate entries.
     */
    public static List<OrgListDef> getDbOrgDefsByUid(String uid) {

        List<OrgListDef> orgListDefs = new ArrayList<OrgListDef>();
        if (TextUtils.isEmpty(uid)) {
            return orgListDefs;
        }

        List<OrgUserListDefRelational> relationalDefs = OrgUserListDefRelational.getDbOrgUserRelationalDefsByUid(uid);

        if (relationalDefs != null && relationalDefs.size() > 0) {
            for (OrgUserListDefRelational r : relationalDefs) {

                // getDbOrgListDef returns a blank object instead of null for a missing row, so
                // such a relation adds an entry with an empty orgId.
                OrgListDef orgListDef = OrgListDef.getDbOrgListDef(r.getOrgId());
                if (orgListDef != null) {
                    orgListDefs.add(orgListDef);
                }
            }
        }

        return orgListDefs;

    }

    /**
     * Keeps orgs whose name contains the keyword as a case-sensitive substring; the list is
     * filtered in place through the iterator. An empty keyword keeps every entry, and keyword "团"
     * keeps a name such as "青年团".
     */
    public static List<OrgListDef> listSearch(String uid, String keyword) {

        List<OrgListDef> listDefs = getDbOrgDefsByUid(uid);

        if (listDefs != null && listDefs.size() > 0) {
            Iterator<OrgListDef> it = listDefs.iterator();
            while (it.hasNext()) {
                OrgListDef d = it.next();
                String orgName = d.getOrgName();

                if (!orgName.contains(keyword)) {
                    // Iterator.remove is needed here, since removing through the list while
                    // looping would throw ConcurrentModificationException.
                    it.remove();
                }

            }

        }

        return listDefs;

    }

    /**
     * Sorts by joinTime ascending, so the earliest join comes first and rows with joinTime 0 sort
     * ahead of all others; returns null when the table is empty, unlike findById.
     */
    public static OrgListDef getFirstJoinOrgInfoDef() {

        List<OrgListDef> listDefs = findAllBySql("SELECT * FROM org_list ORDER BY joinTime LIMIT 1");

        if (listDefs != null && listDefs.size() > 0) {
            return listDefs.get(0);
        }

        return null;
    }

    /**
     * Returns "" for an empty id, and also for a missing row, because the blank object's orgName
     * defaults to "".
     */
    public static String getOrgDisplayName(String orgId) {
        if (TextUtils.isEmpty(orgId)) return "";

        String orgName = "";

        OrgListDef def = OrgListDef.getDbOrgListDef(orgId);
        if (def != null) {
            orgName = def.getOrgName();
        }

        return orgName;
    }

    /**
     * findById already returns a blank object rather than null, so the null branch below repeats
     * that fallback.
     */
    public static OrgListDef getDbOrgListDef(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return new OrgListDef();
        }

        OrgListDef orgListDef = OrgListDef.findById(orgId);

        if (orgListDef != null) {
            return orgListDef;
        }

        return new OrgListDef();
    }

    /**
     * 更新组织对象的数据
     *
     */
    public static void update(String orgId, String content) {
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(content)) {
            return ;
        }


        String sql = "UPDATE org_list SET " + content + " WHERE orgId = " + quoteSqlString(orgId);
        update(sql);

    }

    /**
     * 更新组织对象的3个头像地址
     */
    public static void update(String orgId, String burl, String murl, String ourl) {
        Timber.i("update >>> orgId = %s, burl= %s, murl= %s, ourl= %s", orgId, burl, murl, ourl);
        if (TextUtils.isEmpty(orgId)) {
            return;
        }

        String whereSQL = " WHERE orgId = " + quoteSqlString(orgId);
        String sql = "UPDATE org_list SET " +
                "orgAvatarThumbnailImgUrl = " + quoteSqlString(burl) + ", " +
                "orgAvatarMiddleImgUrl = " + quoteSqlString(murl) + ", " +
                "orgAvatarOriginalImgUrl = " + quoteSqlString(ourl) + whereSQL;

        update(sql);
    }

    /**
     * Has no empty-id check, so an empty orgId produces WHERE orgId = ''.
     */
    public static void updateOrgAvatarMiddleImgUrl(String orgId, String murl) {
        String sql = "UPDATE org_list SET " +
                "orgAvatarMiddleImgUrl = " + quoteSqlString(murl) +
                " WHERE orgId = " + quoteSqlString(orgId);

        update(sql);

    }

    /**
     * Every update builder in this class ends here; exceptions are printed and swallowed, so a
     * failed statement changes nothing and reports nothing.
     */
    public static void update(String sql) {
        try {
            DbHelper.execUpdate(sql, OrgListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, for a null or empty array; entries whose parse gives null
     * are skipped.
     */
    public static List<OrgListDef> parseArray(JSONArray ja) {
        if (ja == null || ja.length() <= 0) return null;

        List<OrgListDef> orgListDefs = new ArrayList<OrgListDef>();

        for (int i = 0; i < ja.length(); i++) {
            JSONObject jsonObject = JsonUtils.getJSONObjectAt(ja, i);
            OrgListDef d = parseObject(jsonObject);
            if (d != null) {
                orgListDefs.add(d);
            }

        }

        return orgListDefs;
    }

    /**
     * Returns null only for a null object; otherwise every field is filled from JSON, with
     * JsonUtils supplying defaults for missing keys.
     */
    public static OrgListDef parseObject(JSONObject jo) {
        if (jo == null) return null;

        OrgListDef d = new OrgListDef();
        d.setOrgId(JsonUtils.getString(jo, "org_id"));
        // The name is trimmed before storing so that the pinyin built below and equality checks
        // both use the trimmed form.
        d.setOrgName(JsonUtils.getString(jo, "org_name").trim());
        d.setChatMode(JsonUtils.getInt(jo, "chat_mode"));
        d.setTotalCount(JsonUtils.getInt(jo, "count"));
        d.setCreateTime(JsonUtils.getLong(jo, "create_time"));
        d.setModeifiedTime(JsonUtils.getLong(jo, "modify_time"));
        d.setRecallPhone(JsonUtils.getInt(jo, "use_recallphone"));
        d.setPhoneVisible(JsonUtils.getInt(jo, "phone_visible"));
        d.setRecallPhoneOut(JsonUtils.getInt(jo, "use_recallphone_out"));
        d.setShareWalletToAllLowerOrg(JsonUtils.getInt(jo, "share_wallet_to_lower_org_all"));
        d.setIndustryId(JsonUtils.getString(jo, "industry_id"));
        d.setJoinTime(JsonUtils.getLong(jo, "join_time"));
        // Must run after setOrgName, since it reads the name just set.
        d.setPinYin(UIHelper.getPinyin(d.getOrgName()));
        // The opt variants make the relation fields default to 0, "" and 0 (NONE) when the keys
        // are absent.
        d.setOrgRelationCreateTime(JsonUtils.optLong(jo, "org_relation_create_time", 0l));
        d.setOrgType(JsonUtils.optString(jo, "org_type", ""));
        d.setOrgRelation(JsonUtils.optInt(jo, "org_relation", 0));
        d.setOrgAvatarThumbnailImgUrl(JsonUtils.getString(jo, "org_avatar_breviary_img_url")); // 组织头像缩略图地址
        d.setOrgAvatarOriginalImgUrl(JsonUtils.getString(jo, "org_avatar_original_img_url")); // 组织头像原图地址
        d.setOrgAvatarMiddleImgUrl(JsonUtils.getString(jo, "org_avatar_middle_img_url")); // 组织头像中等地址
        d.setOrgIntroduction(JsonUtils.getString(jo, "org_introduction"));
        d.setDirectlyHighOrgCount(JsonUtils.getInt(jo, "higher_org_count"));
        d.setDirectlyLowerOrgCount(JsonUtils.getInt(jo, "lower_org_count"));
        d.setDirectlyLowerOrgUserCount(JsonUtils.getInt(jo, "lower_org_user_count"));
        d.setDirectlyAllLowerOrgCount(JsonUtils.getInt(jo, "lower_org_count_all"));
        d.setDirectlyAllLowerOrgUserCount(JsonUtils.getInt(jo, "lower_org_user_count_all"));
        d.setOrgUserCountAll(JsonUtils.getInt(jo, "org_user_count_all"));
        d.setOrgAdministrationId(JsonUtils.getString(jo, "org_administration_id"));
        d.setOrgAdministrationName(JsonUtils.getString(jo, "org_administration_name"));
        // Integer flags become booleans: 0 is false, any other value is true.
        d.setRelayThisOrgNoticeBoard(JsonUtils.getInt(jo, "is_relay_this_org_notice_board") != 0);
        d.setRelayAlready(JsonUtils.getInt(jo, "is_relay_already") != 0);
        d.setRelayNoticeBoardAll(JsonUtils.getInt(jo, "is_relay_this_org_notice_board_all") != 0);
        d.setOrgSysIds(JsonUtils.getString(jo, "org_sys_org_ids"));
        d.setServiceCount(JsonUtils.getInt(jo, "service_count"));
        d.setCreateUserName(JsonUtils.getString(jo, "create_user_name"));
        d.setFullName(JsonUtils.getString(jo, "org_full_name"));
        d.setDefaultAvatar(JsonUtils.getInt(jo, "is_default_org_avatar_img"));
        d.setShowUrl(JsonUtils.getString(jo, "show_url"));
        d.setShowName(JsonUtils.getString(jo, "show_name"));
        d.setShowType(JsonUtils.getString(jo, "show_type"));
        d.setExtendAttributeJson(JsonUtils.getString(jo, "extendAttribute"));
        d.setTopicActionJson(JsonUtils.getString(jo, "topicAction"));
        d.setOrgPhone(JsonUtils.getString(jo, "phone"));
        d.setBannedUserCount(JsonUtils.getInt(jo, "banned_to_post_user_count"));
        d.setMapServiceShareMediaCount(JsonUtils.getInt(jo, "mapServiceShareMediaCount"));

        // Location fields live under the nested "pos" object, and the reads below all take their
        // values from it.
        JSONObject jsonPos = JsonUtils.getJSONObject(jo, "pos");

        d.setCityId(JsonUtils.getString(jsonPos, "city_id"));
        d.setCityName(JsonUtils.getString(jsonPos, "city_name"));

        d.setAddress(JsonUtils.getString(jsonPos, "address"));
        d.setAddressTitle(JsonUtils.getString(jsonPos, "address_title"));

        // gps is read as [latitude, longitude], e.g. ["31.2", "121.4"] sets latitude 31.2 and
        // longitude 121.4; with fewer than two entries both stay 0.
        String[] gps = JsonUtils.getStringArray(jsonPos, "gps");
        if (gps != null && gps.length > 1) {
            // Skips empty entries and the literal text "null"; other non-numeric text makes
            // Double.parseDouble throw NumberFormatException, which is not caught here.
            if (!StringUtils2.isEmpty(gps[0]) && !TextUtils.equals(gps[0], "null")) {
                d.setLatitude(Double.parseDouble(gps[0]));
            }

            if (!StringUtils2.isEmpty(gps[1]) && !TextUtils.equals(gps[1], "null")) {
                d.setLongitude(Double.parseDouble(gps[1]));
            }
        }

        return d;
    }

    /**
     * orgList字段转map
     */
    public static Map<String, OrgListDef> parseOrgMap(JSONObject obj){
        Map<String, OrgListDef> map = new HashMap<String, OrgListDef>();
        if(obj != null){
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()){
                String key = keys.next();
                JSONObject orgDetailObject = JsonUtils.getJSONObject(obj, key);

                OrgListDef orgListDef = parseObject(orgDetailObject);
                if(!TextUtils.isEmpty(key) && orgListDef != null && !TextUtils.isEmpty(orgListDef.getOrgId())){
                    map.put(key, orgListDef);
                }
            }
        }
        return map;
    }

    /**
     * Builds only the comma-separated SET pieces, with no SET keyword or WHERE, for update(orgId,
     * content); returns "" when no known key is present, which update(orgId, content) then
     * ignores.
     */
    public static String getUpdateSQL(JSONObject d) {
        if (d == null) return "";

        String spellSql = "";
        String contentSQL = "";

        if (d.has("org_type")) {
            // The first piece has no leading space, while later pieces start with one; the
            // statement reads correctly either way.
            spellSql += "orgType = " + quoteSqlString(JsonUtils.getString(d, "org_type")) + ",";
        }

        if (d.has("org_name")) {
            spellSql += " orgName = " + quoteSqlString(JsonUtils.optString(d, "org_name", "").trim()) + ",";
        }

        if (d.has("chat_mode")) {
            // A missing or non-integer chat_mode falls back to the NONE ordinal.
            spellSql += " chatMode = " + JsonUtils.optInt(d, "chat_mode", OrgChatMode.NONE.ordinal()) + ",";
        }

        if (d.has("count")) {
            spellSql += " totalCount = " + JsonUtils.getInt(d, "count") + ",";
        }

        if (d.has("modify_time")) {
            spellSql += " modeifiedTime = " + JsonUtils.getLong(d, "modify_time") + ",";
        }

        if (d.has("org_relation_create_time")) {
            spellSql += " orgRelationCreateTime = " + JsonUtils.getLong(d, "org_relation_create_time") + ",";
        }

        if (d.has("org_relation")) {
            spellSql += " orgRelation = " + JsonUtils.optInt(d, "org_relation", OrgRelationType.NONE.ordinal()) + ",";
        }

        if (d.has("org_avatar_breviary_img_url")) {
            spellSql += " orgAvatarThumbnailImgUrl = " + quoteSqlString(JsonUtils.optString(d, "org_avatar_breviary_img_url", "")) + ",";
        }

        if (d.has("org_avatar_original_img_url")) {
            spellSql += " orgAvatarOriginalImgUrl = " + quoteSqlString(JsonUtils.optString(d, "org_avatar_original_img_url", "")) + ",";
        }

        if (d.has("org_avatar_middle_img_url")) {
            spellSql += " orgAvatarMiddleImgUrl = " + quoteSqlString(JsonUtils.optString(d, "org_avatar_middle_img_url", "")) + ",";
        }

        if (d.has("org_introduction")) {
            spellSql += " orgIntroduction = " + quoteSqlString(JsonUtils.optString(d, "org_introduction", "")) + ",";
        }

        if (d.has("higher_org_count")) {
            spellSql += " directlyHighOrgCount = " + JsonUtils.getInt(d, "higher_org_count") + ",";
        }

        if (d.has("lower_org_count")) {
            spellSql += " directlyLowerOrgCount = " + JsonUtils.getInt(d, "lower_org_count") + ",";
        }

        if (d.has("lower_org_count_all")) {
            spellSql += " directlyAllLowerOrgCount = " + JsonUtils.getInt(d, "lower_org_count_all") + ",";
        }

        if (d.has("use_recallphone")) {
            spellSql += " recallPhone = " + JsonUtils.getInt(d, "use_recallphone") + ",";
        }

        if (d.has("use_recallphone_out")) {
            spellSql += " recallPhoneOut = " + JsonUtils.getInt(d, "use_recallphone_out") + ",";
        }

        if (d.has("phone_visible")) {
            spellSql += " phoneVisible = " + JsonUtils.getInt(d, "phone_visible") + ",";
        }

        if (d.has("share_wallet_to_lower_org_all")) {
            spellSql += " shareWalletToAllLowerOrg = " + JsonUtils.getInt(d, "share_wallet_to_lower_org_all") + ",";
        }

        if (d.has("org_administration_name")) {
            spellSql += " orgAdministrationName = " + quoteSqlString(JsonUtils.getString(d, "org_administration_name")) + ",";
        }

        if (d.has("org_administration_id")) {
            spellSql += " orgAdministrationId = " + quoteSqlString(JsonUtils.getString(d, "org_administration_id")) + ",";
        }

        if (d.has("org_sys_org_ids")) {
            spellSql += " orgSysIds = " + quoteSqlString(JsonUtils.getString(d, "org_sys_org_ids")) + ",";
        }

        // This reads "mapServiceCount", while parseObject reads "mapServiceShareMediaCount" for
        // the same column.
        if (d.has("mapServiceCount")) {
            spellSql += " mapServiceShareMediaCount = " + JsonUtils.getInt(d, "mapServiceCount") + ",";
        }

        Timber.i("getUpdateSQL >>> contentSQL = %s", spellSql);
        if (!TextUtils.isEmpty(spellSql)) {
            // Strips the trailing comma, e.g. "orgType = 'a', totalCount = 3," becomes "orgType =
            // 'a', totalCount = 3".
            contentSQL = spellSql.substring(0, spellSql.length() - 1);
            Timber.i("getUpdateSQL >>> substring contentSQL = %s", contentSQL);
        }

        return contentSQL;

    }

    /**
     * Returns a full statement without running it; pass it to update(String). For example, 1, 2,
     * 30, 5, 80, 120 with id "9" sets those six count columns WHERE orgId = '9'.
     */
    public static String getSQL(int directlyHighOrgCount,
                                int directlyLowerOrgCount,
                                int directlyLowerOrgUserCount,
                                int directlyAllLowerOrgCount,
                                int directlyAllLowerOrgUserCount,
                                int orgUserCountAll,
                                String orgId) {

        String contentSQL = "";
        contentSQL = "UPDATE org_list SET " +
                "directlyHighOrgCount = " + directlyHighOrgCount + ", " +
                "directlyLowerOrgCount = " + directlyLowerOrgCount + ", " +
                "directlyLowerOrgUserCount = " + directlyLowerOrgUserCount + ", " +
                "directlyAllLowerOrgCount = " + directlyAllLowerOrgCount + ", " +
                "directlyAllLowerOrgUserCount = " + directlyAllLowerOrgUserCount + ", " +
                "orgUserCountAll = " + orgUserCountAll + " WHERE orgId = " + quoteSqlString(orgId);

        return contentSQL;
    }

    /**
     * Returns false both when the table is absent and when the check throws.
     */
    public static boolean isTableExist() {
        try {
            return DbHelper.isTableExist(OrgListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Two objects are equal only when both orgId and orgName match, so the same org with a renamed
     * orgName compares unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes, so a subclass instance never equals an OrgListDef.
        if (OrgListDef.class != obj.getClass()) {
            return false;
        }
        OrgListDef def = (OrgListDef) obj;
        if (orgId == null) {
            if (def.orgId != null) {
                return false;
            }
        } else if (!orgId.equals(def.orgId)) {
            return false;
        }
        if (orgName == null) {
            if (def.orgName != null) {
                return false;
            }
        } else if (!orgName.equals(def.orgName)) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the same two fields equals compares, keeping the two consistent; with orgId "a" (hash
     * 97) and orgName "" (hash 0) it gives 31 × (31 + 97) + 0 = 3968.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + ((orgId == null) ? 0 : orgId.hashCode());
        result = prime * result + ((orgName == null) ? 0 : orgName.hashCode());
        return result;
    }




    public String getAddress() {
        return address;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public int getBannedUserCount() {
        return bannedUserCount;
    }

    public int getChatMode() {
        return chatMode;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Returns the boxed value, which can be null if setCreateTime(null) was called.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public int getDefaultAvatar() {
        return defaultAvatar;
    }

    public int getDirectlyAllLowerOrgCount() {
        return directlyAllLowerOrgCount;
    }

    public int getDirectlyAllLowerOrgUserCount() {
        return directlyAllLowerOrgUserCount;
    }

    public int getDirectlyHighOrgCount() {
        return directlyHighOrgCount;
    }

    public int getDirectlyLowerOrgCount() {
        return directlyLowerOrgCount;
    }

    public int getDirectlyLowerOrgUserCount() {
        return directlyLowerOrgUserCount;
    }

    public String getDirectlyOrgId() {
        return directlyOrgId;
    }

    public String getExtendAttributeJson() {
        return extendAttributeJson;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public String getFullName() {
        return fullName;
    }

    public int getHadReadTotalUserCount() {
        return hadReadTotalUserCount;
    }

    public String getIndustryId() {
        return industryId;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMapServiceShareMediaCount() {
        return mapServiceShareMediaCount;
    }

    /**
     * The getter keeps the misspelt field name, matching the column name.
     */
    public long getModeifiedTime() {
        return modeifiedTime;
    }

    public int getNoticeBoardOfflineCount() {
        return noticeBoardOfflineCount;
    }

    public int getOnLineCount() {
        return onLineCount;
    }

    public String getOrgAdministrationId() {
        return orgAdministrationId;
    }

    public String getOrgAdministrationName() {
        return orgAdministrationName;
    }

    public String getOrgAvatarMiddleImgUrl() {
        return orgAvatarMiddleImgUrl;
    }

    public String getOrgAvatarOriginalImgUrl() {
        return orgAvatarOriginalImgUrl;
    }

    public String getOrgAvatarThumbnailImgUrl() {
        return orgAvatarThumbnailImgUrl;
    }

    public long getOrgChatModeModifyTime() {
        return orgChatModeModifyTime;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgIntroduction() {
        return orgIntroduction;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getOrgOfflineMsgCount() {
        return orgOfflineMsgCount;
    }

    public String getOrgPhone() {
        return orgPhone;
    }

    public int getOrgRelation() {
        return orgRelation;
    }

    public long getOrgRelationCreateTime() {
        return orgRelationCreateTime;
    }

    public String getOrgSysIds() {
        return orgSysIds;
    }

    public String getOrgType() {
        return orgType;
    }

    public int getOrgUserCountAll() {
        return orgUserCountAll;
    }

    public int getPhoneVisible() {
        return phoneVisible;
    }

    public String getPinYin() {
        return pinYin;
    }

    // 是否设置了电话回拨
    public boolean isRecallPhone() {
        // Any value other than CLOSE's ordinal 0 counts as on.
        return OrgListDef.OrgRecallPhoneType.CLOSE.ordinal() != recallPhone;
    }

    public int getRecallPhone() {
        return recallPhone;
    }

    // 是否设置了电话回拨
    public boolean isRecallPhoneOut() {
        // Same test as isRecallPhone, applied to recallPhoneOut.
        return OrgListDef.OrgRecallPhoneOutType.CLOSE.ordinal() != recallPhoneOut;
    }

    public int getRecallPhoneOut() {
        return recallPhoneOut;
    }

    // 是否设置了共享给下级组织
    public boolean isShareWalletToAllLowerOrg() {
        return OrgListDef.ShareWalletToAllLowerOrgType.CLOSE.ordinal() != shareWalletToAllLowerOrg;
    }

    public int getSendTotalUserCount() {
        return sendTotalUserCount;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public int getShareWalletToAllLowerOrg() {
        return shareWalletToAllLowerOrg;
    }

    public String getShowName() {
        return showName;
    }

    public String getShowType() {
        return showType;
    }

    public String getShowUrl() {
        return showUrl;
    }

    /**
     * May return null, since topSeq is a boxed Integer.
     */
    public Integer getTopSeq() {
        return topSeq;
    }

    public String getTopicActionJson() {
        return topicActionJson;
    }

    public int getTotalCommentsCount() {
        return totalCommentsCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalReplyUserCount() {
        return totalReplyUserCount;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isEnable() {
        return isEnable;
    }

    /**
     * True for any stored value other than 0.
     */
    public boolean isPhoneVisible() {
        return OrgListDef.OrgPhoneVisibleType.CLOSE.ordinal() != phoneVisible;
    }

    public boolean isRelayAlready() {
        return isRelayAlready;
    }

    public boolean isRelayNoticeBoardAll() {
        return isRelayNoticeBoardAll;
    }

    public boolean isRelayThisOrgNoticeBoard() {
        return isRelayThisOrgNoticeBoard;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public void setBannedUserCount(int bannedUserCount) {
        this.bannedUserCount = bannedUserCount;
    }

    /**
     * No range check; OrgChatMode.getType maps out-of-range values to NONE when read.
     */
    public void setChatMode(int chatMode) {
        this.chatMode = chatMode;
    }

    /**
     * Transient UI state; it is never saved and resets to false on each load.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setDefaultAvatar(int defaultAvatar) {
        this.defaultAvatar = defaultAvatar;
    }

    public void setDirectlyAllLowerOrgCount(int directlyAllLowerOrgCount) {
        this.directlyAllLowerOrgCount = directlyAllLowerOrgCount;
    }

    public void setDirectlyAllLowerOrgUserCount(int directlyAllLowerOrgUserCount) {
        this.directlyAllLowerOrgUserCount = directlyAllLowerOrgUserCount;
    }

    public void setDirectlyHighOrgCount(int directlyHighOrgCount) {
        this.directlyHighOrgCount = directlyHighOrgCount;
    }

    public void setDirectlyLowerOrgCount(int directlyLowerOrgCount) {
        this.directlyLowerOrgCount = directlyLowerOrgCount;
    }

    public void setDirectlyLowerOrgUserCount(int directlyLowerOrgUserCount) {
        this.directlyLowerOrgUserCount = directlyLowerOrgUserCount;
    }

    public void setDirectlyOrgId(String directlyOrgId) {
        this.directlyOrgId = directlyOrgId;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setExtendAttributeJson(String extendAttributeJson) {
        this.extendAttributeJson = extendAttributeJson;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHadReadTotalUserCount(int hadReadTotalUserCount) {
        this.hadReadTotalUserCount = hadReadTotalUserCount;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMapServiceShareMediaCount(int mapServiceShareMediaCount) {
        this.mapServiceShareMediaCount = mapServiceShareMediaCount;
    }

    public void setModeifiedTime(long modeifiedTime) {
        this.modeifiedTime = modeifiedTime;
    }

    public void setNoticeBoardOfflineCount(int noticeBoardOfflineCount) {
        this.noticeBoardOfflineCount = noticeBoardOfflineCount;
    }

    public void setOnLineCount(int onLineCount) {
        this.onLineCount = onLineCount;
    }

    public void setOrgAdministrationId(String orgAdministrationId) {
        this.orgAdministrationId = orgAdministrationId;
    }

    public void setOrgAdministrationName(String orgAdministrationName) {
        this.orgAdministrationName = orgAdministrationName;
    }

    public void setOrgAvatarMiddleImgUrl(String orgAvatarMiddleImgUrl) {
        this.orgAvatarMiddleImgUrl = orgAvatarMiddleImgUrl;
    }

    public void setOrgAvatarOriginalImgUrl(String orgAvatarOriginalImgUrl) {
        this.orgAvatarOriginalImgUrl = orgAvatarOriginalImgUrl;
    }

    public void setOrgAvatarThumbnailImgUrl(String orgAvatarThumbnailImgUrl) {
        this.orgAvatarThumbnailImgUrl = orgAvatarThumbnailImgUrl;
    }

    public void setOrgChatModeModifyTime(long orgChatModeModifyTime) {
        this.orgChatModeModifyTime = orgChatModeModifyTime;
    }

    /**
     * orgId feeds equals and hashCode, so changing it on an object already held in a HashSet or
     * HashMap key breaks lookups.
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgIntroduction(String orgIntroduction) {
        this.orgIntroduction = orgIntroduction;
    }

    /**
     * Does not refresh pinYin, which only parseObject derives; changing the name on an object held
     * in a hashed collection also breaks lookups.
     */
    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgOfflineMsgCount(int orgOfflineMsgCount) {
        this.orgOfflineMsgCount = orgOfflineMsgCount;
    }

    public void setOrgPhone(String orgPhone) {
        this.orgPhone = orgPhone;
    }

    /**
     * Takes any int; OrgRelationType.getType turns out-of-range values into NONE when read.
     */
    public void setOrgRelation(int orgRelation) {
        this.orgRelation = orgRelation;
    }

    public void setOrgRelationCreateTime(long orgRelationCreateTime) {
        this.orgRelationCreateTime = orgRelationCreateTime;
    }

    public void setOrgSysIds(String orgSysIds) {
        this.orgSysIds = orgSysIds;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public void setOrgUserCountAll(int orgUserCountAll) {
        this.orgUserCountAll = orgUserCountAll;
    }

    public void setPhoneVisible(int phoneVisible) {
        this.phoneVisible = phoneVisible;
    }

    /**
     * Only parseObject keeps this in step with orgName; a direct call can leave the two out of
     * step.
     */
    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public void setRecallPhone(int recallPhone) {
        this.recallPhone = recallPhone;
    }

    public void setRecallPhoneOut(int recallPhoneOut) {
        this.recallPhoneOut = recallPhoneOut;
    }

    public void setRelayAlready(boolean isRelayAlready) {
        this.isRelayAlready = isRelayAlready;
    }

    public void setRelayNoticeBoardAll(boolean isRelayNoticeBoardAll) {
        this.isRelayNoticeBoardAll = isRelayNoticeBoardAll;
    }

    public void setRelayThisOrgNoticeBoard(boolean isRelayThisOrgNoticeBoard) {
        this.isRelayThisOrgNoticeBoard = isRelayThisOrgNoticeBoard;
    }

    public void setSendTotalUserCount(int sendTotalUserCount) {
        this.sendTotalUserCount = sendTotalUserCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public void setShareWalletToAllLowerOrg(int shareWalletToAllLowerOrg) {
        this.shareWalletToAllLowerOrg = shareWalletToAllLowerOrg;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    /**
     * Accepts null, which getTopSeq then returns as is.
     */
    public void setTopSeq(Integer topSeq) {
        this.topSeq = topSeq;
    }

    public void setTopicActionJson(String topicActionJson) {
        this.topicActionJson = topicActionJson;
    }

    public void setTotalCommentsCount(int totalCommentsCount) {
        this.totalCommentsCount = totalCommentsCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalReplyUserCount(int totalReplyUserCount) {
        this.totalReplyUserCount = totalReplyUserCount;
    }

}
