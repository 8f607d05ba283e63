/*
 * Keeps a local table of recently used shortcuts (contacts, organisations, notices, videos, map
 * entries and per-category rows), each row keyed by its shortcutId and shortcutType ordinal.
 * Factory methods build a record for one type and stamp it with the current time. The add methods
 * then either raise the stored hotTimes by one or take a count from the caller, and write the row
 * through saveSafelyByWhere. Reads build WHERE strings by hand, escape quotes in ids, and pass the
 * strings to DbHelper; every read and write catches its own exceptions, so callers get an empty
 * list or a blank record instead. getCommonArray writes the same JSON keys that the two parse
 * methods read back.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 快捷方式历史纪录Def
 */

@Table(name = "shortcut_history_list")
public class ShortcutHistoryDef {

    @Transient
    private static final long serialVersionUID = 1L;

    /* Database fields */
    private int id                  = 0;
    private String shortcutId       = "";
    private String displayUserName  = "";
    private String orgName          = "";
    private String orgId            = "";
    private String origUrl          = "";
    private String thumbUrl         = "";
    private String title            = "";
    private String content          = "";
    private String desc             = "";
    private String phoneNum         = "";
    private String typeDesc         = "";
    /**
     * Use count that drives ranking: the add methods raise it by one per visit,
     * getDbShortcutHistoryDefs sorts by it, and getDbClassifyHistoryDefs groups it in bands of
     * ten.
     */
    private int hotTimes            = 0;
    private int msgType             = ListenerServerNotify.MessageType.MSG_NONE.getValue();
    /**
     * Holds a ShortcutType ordinal rather than the enum, so queries compare it as a plain number.
     */
    private int shortcutType        = ShortcutType.NONE.ordinal();
    /**
     * Every factory sets this to a clock time; the recency orderings and
     * getDbLastShortcutHistoryDef read it.
     */
    private long createTime         = 0;
    private long shortcutTime       = 0;
    private String enterId          = "";
    private String enterName        = "";
    /**
     * Stored as an ordinal of PersonChatHistoryListDef.EnterType, in the same way as shortcutType.
     */
    private int enterType           = PersonChatHistoryListDef.EnterType.NONE.ordinal();

    // 通过自身创建的方法

    /**
     * 新建O2O用户的自身快捷方式Def
     * @param enterId           流程来源id
     * @param enterName         流程来源名称
     * @param enterType         流程来源类型（参考EnterType）
     */
    public static ShortcutHistoryDef newUserDef(String shortcutId, String thumbUrl, String displayUserName, int hotTimes, String enterId, String enterName, int enterType) {
        // The record is typed O2O, so addUserShortcutHistory finds it again with the O2O ordinal.
        ShortcutHistoryDef def = new ShortcutHistoryDef();
        def.setShortcutId(shortcutId);
        def.setThumbUrl(thumbUrl);
        def.setDisplayUserName(displayUserName);
        def.setHotTimes(hotTimes);
        def.setShortcutType(ShortcutType.O2O.ordinal());
        def.setCreateTime(System.currentTimeMillis());
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        def.setEnterType(enterType);
        return def;
    }

    /**
     * The id is copied into orgId as well, and orgId is the field getCommonArray sends out as
     * org_id.
     */
    public static ShortcutHistoryDef newOrgDef(String shortcutId, String thumbUrl, String orgName, int hotTimes) {
        ShortcutHistoryDef def = new ShortcutHistoryDef();
        def.setShortcutId(shortcutId);
        def.setOrgId(shortcutId);
        def.setThumbUrl(thumbUrl);
        def.setOrgName(orgName);
        def.setHotTimes(hotTimes);
        def.setShortcutType(ShortcutType.ORG.ordinal());
        def.setCreateTime(System.currentTimeMillis());
        return def;
    }

    /**
     * Builds a NOTICE record, which also keeps the message type, original URL, description and
     * owning organisation; listings order NOTICE rows by createTime rather than by hotTimes.
     */
    public static ShortcutHistoryDef newNoticeDef(String orgId, String shortcutId, String thumbUrl, String origUrl, String title, String content, String orgName, String typeDesc, String desc, int hotTimes, int msgType, long createTime) {
        Timber.i("newNoticeDef >>> thumbUrl = %s, origUrl = %s", thumbUrl, origUrl);
        ShortcutHistoryDef def = new ShortcutHistoryDef();
        def.setOrgId(orgId);
        def.setShortcutId(shortcutId);
        def.setThumbUrl(thumbUrl);
        def.setOrigUrl(origUrl);
        def.setHotTimes(hotTimes);
        def.setTitle(title);
        def.setContent(content);
        def.setMsgType(msgType);
        def.setOrgName(orgName);
        def.setCreateTime(createTime);
        def.setShortcutType(ShortcutType.NOTICE.ordinal());
        def.setCreateTime(System.currentTimeMillis());
        def.setTypeDesc(typeDesc);
        def.setDesc(desc);
        return def;
    }

    public static ShortcutHistoryDef newMapAttenDef(String shortcutId, String thumbUrl, String displayName, int hotTimes) {
        ShortcutHistoryDef def = new ShortcutHistoryDef();
        def.setShortcutId(shortcutId);
        def.setThumbUrl(thumbUrl);
        def.setDisplayUserName(displayName);
        def.setHotTimes(hotTimes);
        def.setShortcutType(ShortcutType.MAP_ATTEN.ordinal());
        def.setCreateTime(System.currentTimeMillis());
        return def;
    }

    /**
     * VIDEO records, like NOTICE ones, are listed newest first, so the hotTimes given here does
     * not affect their order in getDbShortcutHistoryDefs.
     */
    public static ShortcutHistoryDef newVideoDef(String orgId, String shortcutId, String thumbUrl, String title, String content, int hotTimes) {
        Timber.i("newVideoDef >>> thumbUrl = %s", thumbUrl);
        ShortcutHistoryDef def = new ShortcutHistoryDef();
        def.setOrgId(orgId);
        def.setShortcutId(shortcutId);
        def.setThumbUrl(thumbUrl);
        def.setHotTimes(hotTimes);
        def.setTitle(title);
        def.setContent(content);
        def.setShortcutType(ShortcutType.VIDEO.ordinal());
        def.setCreateTime(System.currentTimeMillis());
        return def;
    }

    /**
     * Leaves shortcutId at its default, which is also the id getDbClassifyHistoryDefs uses to look
     * these per-category rows up.
     */
    public static ShortcutHistoryDef newClassifyDef(int shortcutType, int hotTimes) {
        ShortcutHistoryDef def = new ShortcutHistoryDef();
        def.setShortcutType(shortcutType);
        def.setHotTimes(hotTimes);
        def.setCreateTime(System.currentTimeMillis());
        return def;
    }

    /**
     * Counts one more visit to a contact. getDbShortcutHistoryDef never returns null: when no row
     * exists it returns a blank record with hotTimes 0, so a first visit stores 1 and a record at
     * 4 becomes 5. The record is rebuilt with a fresh avatar, display name and time before saving.
     */
    public static void addUserShortcutHistory(String shortcutId, String enterId, String enterName, int enterType) {
        if (TextUtils.isEmpty(shortcutId)) { return; }
        UserInfoDef userInfoDef = ContactDataHelper.getUserInfo(shortcutId);
        // A contact with no stored info still gets a record, and the avatar then comes from a
        // blank UserInfoDef.
        if (userInfoDef == null) { userInfoDef = new UserInfoDef(); }
        String displayUserName = ContactDataHelper.getDisplayName(shortcutId);
        ShortcutHistoryDef def = getDbShortcutHistoryDef(shortcutId, ShortcutType.O2O.ordinal());
        int hotTimes = 1;
        if (def != null) { hotTimes += def.getHotTimes(); }
        def = newUserDef(shortcutId, userInfoDef.getAvatarThumbnailUrl(), displayUserName, hotTimes, enterId, enterName, enterType);
        saveSafelyByWhere(def, shortcutId, ShortcutType.O2O.ordinal());
    }

    /**
     * Sets hotTimes to the given value instead of adding to it, which is how
     * parseUserShortcutHistory restores counts; this overload takes avatar and name from
     * ChatMessageSender rather than from ContactDataHelper.
     */
    public static void addUserShortcutHistory(String shortcutId, String enterId, String enterName, int enterType, int hotTimes) {
        if (TextUtils.isEmpty(shortcutId)) { return; }
        ShortcutHistoryDef def = newUserDef(shortcutId,
                ChatMessageSender.getAvatarThumbnailUrl(shortcutId), ChatMessageSender.getDisplayName(shortcutId),
                hotTimes, enterId, enterName, enterType);
        saveSafelyByWhere(def, shortcutId, ShortcutType.O2O.ordinal());
    }

    /**
     * Counts the same way as the user variant: 1 on the first visit and the stored value plus one
     * after that, with name and avatar read again from OrgListDef.
     */
    public static void addOrgShortcutHistory(String shortcutId) {
        if (TextUtils.isEmpty(shortcutId)) { return; }
        ShortcutHistoryDef def = getDbShortcutHistoryDef(shortcutId, ShortcutType.ORG.ordinal());
        int hotTimes = 1;
        if (def != null) { hotTimes += def.getHotTimes(); }
        OrgListDef db = OrgListDef.getDbOrgListDef(shortcutId);
        def = newOrgDef(shortcutId, db.getOrgAvatarThumbnailImgUrl(), db.getOrgName(), hotTimes);
        saveSafelyByWhere(def, shortcutId, ShortcutType.ORG.ordinal());
    }

    /**
     * Overwrites the count with hotTimes; parseOrgShortcutHistory uses this overload.
     */
    public static void addOrgShortcutHistory(String shortcutId, int hotTimes) {
        if (TextUtils.isEmpty(shortcutId)) { return; }
        OrgListDef db = OrgListDef.getDbOrgListDef(shortcutId);
        ShortcutHistoryDef def = newOrgDef(shortcutId, db.getOrgAvatarThumbnailImgUrl(), db.getOrgName(), hotTimes);
        saveSafelyByWhere(def, shortcutId, ShortcutType.ORG.ordinal());
    }

    // sql操作

    // 转义单引号，防止拼接SQL时被注入
    private static String escapeSql(String value) {
        // Doubles each quote, so an id such as a'b becomes a''b inside the quoted literal; null
        // passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    public static void deleteDbShortcutHistoryDef(String shortcutId, int shortcutType) {
        // Uses the same id-and-type condition as saveSafelyByWhere and getDbShortcutHistoryDef, so
        // all three reach the same row.
        String deleteSql = "shortcutId = '" + escapeSql(shortcutId) + "' AND shortcutType = " + shortcutType;
        deleteByWhere(deleteSql);
    }

    public static void saveSafelyByWhere(ShortcutHistoryDef def, String shortcutId, int shortcutType) {
        String saveSql = "shortcutId = '" + escapeSql(shortcutId) + "' AND shortcutType = " + shortcutType;
        saveSafelyByWhere(def, saveSql);
    }

    /**
     * A null record is ignored, and a failed save is only printed, so callers cannot tell whether
     * the row was written.
     */
    public static void saveSafelyByWhere(ShortcutHistoryDef def, String saveSql) {
        if (def == null) { return; }
        try {
            DbHelper.save(def, saveSql, ShortcutHistoryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are printed and swallowed, as in the other DbHelper wrappers.
     */
    public static void deleteByWhere(String deleteSql) {
        try {
            DbHelper.delete(ShortcutHistoryDef.class, deleteSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty statement is skipped without calling DbHelper.
     */
    public static void update(String updateSql) {
        if (TextUtils.isEmpty(updateSql)) { return; }
        try {
            DbHelper.update(updateSql, ShortcutHistoryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: a failed query and a null result both become a new empty list, so
     * callers can iterate without checks.
     */
    public static List<ShortcutHistoryDef> findAllByWhere(String strWhere) {
        List<ShortcutHistoryDef> result = null;
        try {
            result = DbHelper.findAllByWhere(ShortcutHistoryDef.class, strWhere);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result == null ? new ArrayList<ShortcutHistoryDef>() : result;
    }

    public static List<ShortcutHistoryDef> findAllBySql(String sql) {
        // An empty query returns an empty list without touching the database.
        if (TextUtils.isEmpty(sql)) { return new ArrayList<>(); }
        List<ShortcutHistoryDef> result = null;
        try {
            result = DbHelper.findAllBySql(ShortcutHistoryDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result == null ? new ArrayList<ShortcutHistoryDef>() : result;
    }

    /**
     * Returns the newest row of the type by createTime; when there is none it returns a blank
     * record with hotTimes 0 and type NONE, never null.
     */
    public static ShortcutHistoryDef getDbLastShortcutHistoryDef(int shortcutType) {
        String strWhere = "shortcutType = " + shortcutType + " ORDER BY createTime DESC LIMIT 1";
        List<ShortcutHistoryDef> defs = findAllByWhere(strWhere);
        if (defs != null && defs.size() > 0 && defs.get(0) != null) {
            return defs.get(0);
        }
        return new ShortcutHistoryDef();
    }

    /**
     * Takes the first row matching the id and type. With no match it returns a blank record whose
     * hotTimes of 0 makes the callers' increment start at 1.
     */
    public static ShortcutHistoryDef getDbShortcutHistoryDef(String shortcutId, int shortcutType) {
        String strWhere = "shortcutId = '" + escapeSql(shortcutId) + "' AND shortcutType = " + shortcutType;
        List<ShortcutHistoryDef> defs = findAllByWhere(strWhere);
        if (defs != null && defs.size() > 0 && defs.get(0) != null) {
            return defs.get(0);
        }
        return new ShortcutHistoryDef();
    }

    /**
     * NOTICE and VIDEO rows are ordered newest first, and other types by hotTimes with ties going
     * to the newest. A limitCount of zero or less drops the LIMIT clause. For example, ORG with
     * limitCount 5 gives shortcutType = 2 ORDER BY hotTimes DESC, createTime DESC LIMIT 5.
     */
    public static List<ShortcutHistoryDef> getDbShortcutHistoryDefs(int shortcutType, int limitCount) {
        String strWhere = "";
        int topType = ShortcutType.NOTICE.ordinal();
        int topType2 = ShortcutType.VIDEO.ordinal();

        if (limitCount > 0) {
            if (topType == shortcutType || topType2 == shortcutType) {
                strWhere = "shortcutType = " + shortcutType + " ORDER BY createTime DESC LIMIT " + limitCount;
            } else {
                strWhere = "shortcutType = " + shortcutType + " ORDER BY hotTimes DESC, createTime DESC LIMIT " + limitCount;
            }
        } else {
            if (topType == shortcutType || topType2 == shortcutType) {
                strWhere = "shortcutType = " + shortcutType + " ORDER BY createTime DESC";
            } else {
                strWhere = "shortcutType = " + shortcutType + " ORDER BY hotTimes DESC, createTime DESC";
            }
        }
        Timber.i("getDbShortcutHistoryDefs >>> strWhere = %s", strWhere);
        return findAllByWhere(strWhere);
    }

    /**
     * Produces an object with an O2O array of uid, count and enter fields and an ORG array of
     * org_id and count. A null or empty list leaves its key out, so two empty inputs give {}. The
     * keys match what parseUserShortcutHistory and parseOrgShortcutHistory read.
     */
    public static String getCommonArray(List<ShortcutHistoryDef> o2o, List<ShortcutHistoryDef> org) {
        JSONObject commonObj = new JSONObject();
        try {
            if (o2o != null && o2o.size() > 0) {
                JSONArray array = new JSONArray();
                for (ShortcutHistoryDef def : o2o) {
                    JSONObject obj = new JSONObject();
                    obj.put("uid", def.getShortcutId());
                    obj.put("count", def.getHotTimes());
                    obj.put("enter_id", def.getEnterId());
                    obj.put("enter_name", def.getEnterName());
                    obj.put("enter_type", def.getEnterType());
                    array.put(obj);
                }
                commonObj.put("O2O", array);
            }
            if (org != null && org.size() > 0) {
                JSONArray array = new JSONArray();
                for (ShortcutHistoryDef def : org) {
                    JSONObject obj = new JSONObject();
                    obj.put("org_id", def.getOrgId());
                    obj.put("count", def.getHotTimes());
                    array.put(obj);
                }
                commonObj.put("ORG", array);
            }
        } catch (JSONException e) {
            // On a JSON error, the object built so far is still returned.
            e.printStackTrace();
        }
        Timber.i("getCommonArray >>> commonObj = %s", commonObj);
        return commonObj.toString();
    }

    /**
     * Always returns five records, one per CLASSIFY type, added in the order O2O, ORG, VIDEO,
     * MAP_ATTEN, NOTICE. Collections.sort is stable, so that order also decides ties within a
     * band.
     */
    public static List<ShortcutHistoryDef> getDbClassifyHistoryDefs() {
        List<ShortcutHistoryDef> defs = new ArrayList<>();

        ShortcutHistoryDef o2o = getDbShortcutHistoryDef("", ShortcutType.CLASSIFY_O2O.ordinal());
        // Resets the type because a missing row comes back as a blank record of type NONE. This
        // keeps each slot labelled with its category and makes the values() lookup in the log
        // below name the right constant.
        o2o.setShortcutType(ShortcutType.CLASSIFY_O2O.ordinal());
        defs.add(o2o);

        ShortcutHistoryDef org = getDbShortcutHistoryDef("", ShortcutType.CLASSIFY_ORG.ordinal());
        org.setShortcutType(ShortcutType.CLASSIFY_ORG.ordinal());
        defs.add(org);

        ShortcutHistoryDef video = getDbShortcutHistoryDef("", ShortcutType.CLASSIFY_VIDEO.ordinal());
        video.setShortcutType(ShortcutType.CLASSIFY_VIDEO.ordinal());
        defs.add(video);

        ShortcutHistoryDef mapAtten = getDbShortcutHistoryDef("", ShortcutType.CLASSIFY_MAP_ATTEN.ordinal());
        mapAtten.setShortcutType(ShortcutType.CLASSIFY_MAP_ATTEN.ordinal());
        defs.add(mapAtten);

        ShortcutHistoryDef notice = getDbShortcutHistoryDef("", ShortcutType.CLASSIFY_NOTICE.ordinal());
        notice.setShortcutType(ShortcutType.CLASSIFY_NOTICE.ordinal());
        defs.add(notice);

        // Items are ranked by bands of 10 visits, so an item moves ahead only when it reaches a
        // higher band. For example, 15 vs 3 moves the first up, while 8 vs 3 does not.
        Collections.sort(defs, new Comparator<ShortcutHistoryDef>() {
            @Override
            public int compare(ShortcutHistoryDef o1, ShortcutHistoryDef o2) {
                // 按每10次为一档排序，档位高的排在前面，同档保持原顺序
                return Integer.compare(o2.getHotTimes() / 10, o1.getHotTimes() / 10);
            }
        });

        for (ShortcutHistoryDef def : defs) {
            Timber.i("getDbClassifyHistoryDefs >>> type = %s, hotTimes = %s", ShortcutType.values()[def.getShortcutType()], def.getHotTimes());
        }

        return defs;
    }

    /**
     * Each entry replaces the stored count with the count in the entry, through the five-argument
     * addUserShortcutHistory; that method skips entries with an empty uid.
     */
    public static void parseUserShortcutHistory(JSONArray array) {
        Timber.i("parseUserShortcutHistory >>> array = %s", array);
        if (array == null || array.length() <= 0) { return; }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = JsonUtils.getJSONObject(array, i);
            String uid = JsonUtils.getString(obj, "uid");
            int count = JsonUtils.getInt(obj, "count");
            String enterId = JsonUtils.getString(obj, "enter_id");
            String enterName = JsonUtils.getString(obj, "enter_name");
            int enterType = JsonUtils.getInt(obj, "enter_type");
            addUserShortcutHistory(uid, enterId, enterName, enterType, count);
        }
    }

    /**
     * Organisations follow the same pattern: org_id and count go to addOrgShortcutHistory, which
     * skips empty ids.
     */
    public static void parseOrgShortcutHistory(JSONArray array) {
        Timber.i("parseOrgShortcutHistory >>> array = %s", array);
        if (array == null || array.length() <= 0) { return; }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = JsonUtils.getJSONObject(array, i);
            String orgId = JsonUtils.getString(obj, "org_id");
            int count = JsonUtils.getInt(obj, "count");
            addOrgShortcutHistory(orgId, count);
        }
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Two records are equal when shortcutType and shortcutId match, whatever their counts or
     * times, so the same contact at 3 visits and at 7 visits compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof ShortcutHistoryDef)) { return false; }
        ShortcutHistoryDef targetDef = (ShortcutHistoryDef) o;
        return shortcutType == targetDef.shortcutType && shortcutId.equals(targetDef.shortcutId);
    }

    /**
     * Combines the same two fields as equals, so equal records hash alike: 31 times the id's hash
     * plus the type ordinal.
     */
    @Override
    public int hashCode() {
        int result = shortcutId.hashCode();
        result = 31 * result + shortcutType;
        return result;
    }

    public String getShortcutId() {
        return shortcutId;
    }

    public void setShortcutId(String shortcutId) {
        this.shortcutId = shortcutId;
    }

    public int getHotTimes() {
        return hotTimes;
    }

    public void setHotTimes(int hotTimes) {
        this.hotTimes = hotTimes;
    }

    public int getShortcutType() {
        return shortcutType;
    }

    public void setShortcutType(int shortcutType) {
        this.shortcutType = shortcutType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getShortcutTime() {
        return shortcutTime;
    }

    public void setShortcutTime(long shortcutTime) {
        this.shortcutTime = shortcutTime;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayUserName() {
        return displayUserName;
    }

    public void setDisplayUserName(String displayUserName) {
        this.displayUserName = displayUserName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrigUrl() {
        return origUrl;
    }

    public void setOrigUrl(String origUrl) {
        this.origUrl = origUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    /**
     * Rows store ordinal(), so each constant's position is its stored value, and inserting or
     * reordering constants changes what existing rows mean. The CLASSIFY constants mark the
     * per-category rows read by getDbClassifyHistoryDefs.
     */
    public enum ShortcutType {
        NONE,
        O2O,
        ORG,
        VIDEO,
        MAP_ATTEN,
        NOTICE,

        CLASSIFY_O2O,
        CLASSIFY_ORG,
        CLASSIFY_VIDEO,
        CLASSIFY_MAP_ATTEN,
        CLASSIFY_NOTICE,
    }
}
