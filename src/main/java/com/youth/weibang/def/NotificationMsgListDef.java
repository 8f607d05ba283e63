/*
 * Stores notification list entries as rows of the notification_list table and wraps every read and
 * write of that table in static helpers. The helpers build SQL text by joining strings, doubling
 * quotes in string values through escapeSql, and pass the text to DbHelper. Every DbHelper call
 * sits in a try block that prints and swallows the exception, so a failed query looks like an
 * empty result or a no-op. Notification and function types are stored as enum ordinals, so stored
 * rows depend on the order of the enum constants. getNotifyWhereCase picks the columns that
 * identify an entry of each type and feeds appendNotifyItem, updateNotifyValues and
 * updateNotifyItemVerify. parseSystemAction turns a server message into an entry and, when the
 * message names a category, first appends a separate category row.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 所有类型的通知的列表记录对象（也用作数据库表对象）
 */
@Table(name = "notification_list")
public class NotificationMsgListDef implements Serializable {
    /**
     * Marked Transient so the table mapping does not treat the serialization version as a column.
     */
    @Transient
    private static final long serialVersionUID = -7824194971888030578L;
    /**
     * Row id read back from the table; nothing in this class sets it except setId, and newInstance
     * does not copy it.
     */
    private int id;

    /************************** 我们真正关心的属性 **************************/
    private String notifyId = ""; // 通知对象id
    private String callingId = ""; // 主动方id
    private String calledId = ""; // 被动方id
    /**
     * The main key for many types in getNotifyWhereCase and the only key used by delete,
     * deleteDef, getNotifyDef, hasExist, updateActionJson and updateVerify.
     */
    private String msgId = ""; // 消息id，用于记录消息是否已经处理，对应字段 msg_id

    /**
     * NotifyType.getType turns the stored int back into a constant; any value outside the enum
     * becomes NOTIFY_NONE and falls into the default branch of getNotifyWhereCase.
     */
    private int notifyType = NotifyType.NOTIFY_NONE.ordinal(); // 通知类型值，参照 NotifyType，为方便操作数据库，该字段用int型存储
    private int funcType = NotifyFuncType.NOTIFY_NONE.ordinal(); // 功能类型值，参照 NotifyFuncType，为方便操作数据库，该字段用int存储
    private String notifyTitle = ""; // 通知标题
    private String describe = ""; // 通知描述
    private String verifyDesc = ""; // 验证描述
    private String avatarUrl = ""; // 头像地址（原图）
    private String avatarThumbnailUrl = ""; // 头像地址（缩略图）
    /**
     * parseSystemAction sets this from whetherShowButton; updateNotifyItemVerify, updateVerify and
     * updateMapAttentionNotifyItem write it back to 0 once the entry is handled.
     */
    private boolean validation = false; // 是否需要提示Button点击确认此消息
    /**
     * Unread counts only look for 0, and setAllNotifyListToReaded turns 0 into 1. Category rows
     * made by parseSystemAction start at 1, so they never add to a count.
     */
    private int unRead = 0; // 是否已读（0表示未读，1表示已读）
    private String urlContent = ""; // 关联动态需要的属性
    private String urlTitle = ""; // 关联动态需要的属性
    /**
     * Every list and "last item" query sorts on this column in descending order, so it sets
     * display order.
     */
    private long nofityTime = 0L; // 消息修改时间，字段为modify_time
    private String outUrl = ""; // 系统消息外部URL，字段为out_url
    /**
     * Written from the action string inside the message's v2 object. newInstance reads it from the
     * ContentValues key action, not actionJson, and updateVerify clears it to an empty string.
     */
    private String actionJson = ""; // 系统消息操作信息，Json格式，字段为action

    // 分类功能新增字段
    private String categoryId = ""; // 分类ID(如果是分类消息，则取分类ID的值；是正常的消息时，如果该条消息属于某一个分类了，则取分类ID的值，没有所属分类则该字段为空)
    /**
     * Holds an enum constant name as text, such as "NOTIFY_MATCHMAKER" from NotifyType.toString(),
     * and is compared against that name in clear and getNotifyListByType.
     */
    private String categoryType = ""; // 分类类型(如果是分类，则该类型取notifyType相应的值；如果不是，则该字段为空)

    /************************** 构造器 **************************/
    public NotificationMsgListDef() {
    }

    /************************** db操作 **************************/

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. it's
        // becomes it''s. A null comes back as null, and string joining then writes it as the word
        // null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 创建或更新通知记录
     *
     * @param def 待操作的记录对象
     */
    public static void appendNotifyItem(NotificationMsgListDef def) {
        // A null record is ignored without logging.
        if (def == null) {
            return;
        }

        // An empty clause comes back for the charge, account and wallet types and for a null
        // record. Those records go through plain save, so each call adds a row. Every other type
        // goes through saveSafelyByWhere with its identity clause.
        String notifyWhere = getNotifyWhereCase(def);

        Timber.i("appendNotifyItem >>> notifyWhere = %s", notifyWhere);

        if (!TextUtils.isEmpty(notifyWhere)) {
            saveSafelyByWhere(def, notifyWhere);
        } else {
            save(def);
        }
    }

    /**
     * 清除当前已存在通知消息类型通知消息记录
     *
     * @param type 通知类型
     */
    public static void clear(NotificationMsgListDef.NotifyType type) {
        // Only NOTIFY_MATCHMAKER has a linked set of category rows to remove. For any other type
        // this stays empty and only the second delete runs.
        String notifyCategoryType = "";
        if (NotificationMsgListDef.NotifyType.NOTIFY_MATCHMAKER == type) {
            notifyCategoryType = type.toString();
        }
        if (!TextUtils.isEmpty(notifyCategoryType)) {
            // For NOTIFY_MATCHMAKER this gives "notifyType = 27 AND categoryType =
            // 'NOTIFY_MATCHMAKER'", which removes the category rows parseSystemAction created for
            // it.
            String strDeleleWhere = "notifyType = " + NotificationMsgListDef.NotifyType.NOTIFY_CATEGORY.ordinal() + " AND categoryType = '" + notifyCategoryType + "'";
            Timber.i("clear >>> strWhere = %s", strDeleleWhere);
            deleteByWhere(strDeleleWhere);
        }
        // Removes every row of the type itself, e.g. "notifyType = 28" for NOTIFY_MATCHMAKER. A
        // null type throws here or at the comparison above.
        deleteByWhere("notifyType = " + type.ordinal());
    }

    /**
     * 清除消息通知的列表
     */
    public static void clearNotificationMsgList() {
        // Passes an empty where clause to DbHelper. It is the only delete helper that then posts
        // WB_REFRESH_NOTIFY_VIEW on WBEventBus, so open notification views can reload.
        deleteByWhere("");
        WBEventBus.post(WBEventBus.WBEventOption.WB_REFRESH_NOTIFY_VIEW, 200);
    }

    /**
     * 删除当前存在的某类型消息中的记录
     *
     * @param msgId
     * @param type
     */
    public static void delete(String msgId, int type) {
        // An empty msgId deletes nothing. The type is a raw ordinal, so callers pass
        // NotifyType.ordinal().
        if (!TextUtils.isEmpty(msgId)) {
            deleteByWhere("msgId = '" + escapeSql(msgId) + "' AND notifyType = " + type);
        }
    }

    /**
     * The where text is passed through unchanged, so callers must escape any string values
     * themselves. A thrown exception is only printed, so callers cannot tell whether the delete
     * happened.
     */
    public static void deleteByWhere(String strWhere) {
        try {
            DbHelper.deleteByWhere(NotificationMsgListDef.class, strWhere);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除相应的消息记录
     *
     * @param msgId 消息id
     */
    public static void deleteDef(String msgId) {
        if (!TextUtils.isEmpty(msgId)) {
            Timber.i("deleteDef >>> msgId = %s", msgId);
            String strWhere = "msgId = '" + escapeSql(msgId) + "'";
            deleteByWhere(strWhere);
        }
    }

    /**
     * Never returns null: an exception or a null result from DbHelper becomes an empty list.
     */
    public static List<NotificationMsgListDef> findAllBySql(String strSQL) {

        List<NotificationMsgListDef> list = null;

        if (TextUtils.isEmpty(strSQL)) {
            list = new ArrayList<>();
        }

        try {
            list = DbHelper.findAllBySql(NotificationMsgListDef.class, strSQL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list == null) list = new ArrayList<>();

        return list;
    }

    /**
     * Unlike the other finders, this has no empty-list fallback. A null from DbHelper or a caught
     * exception reaches getNotifyListByCategoryId and getNotifyListByType as null. The ORDER BY
     * those callers need travels inside the where text.
     */
    private static List<NotificationMsgListDef> findAllByWhere(String strWhere) {
        List<NotificationMsgListDef> list = null;
        try {
            list = DbHelper.findAllByWhere(NotificationMsgListDef.class, strWhere);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public static List<NotificationMsgListDef> findAllOrderBy(String strOrderby) {
        List<NotificationMsgListDef> list = null;
        try {
            list = DbHelper.findAllOrderBy(NotificationMsgListDef.class, strOrderby);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list == null) list = new ArrayList<>();

        return list;
    }

    /**
     * An empty SQL string returns an empty model without a query. A query failure also ends in an
     * empty model, so callers only need to check whether the column they want is present.
     */
    public static DbModel findDbModelBySQL(String strSQL) {

        if (TextUtils.isEmpty(strSQL)) {
            return new DbModel();
        }

        DbModel dbModel = null;

        try {
            dbModel = DbHelper.findDbModelBySql(strSQL, NotificationMsgListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dbModel == null) dbModel = new DbModel();

        return dbModel;
    }

    public static NotificationMsgListDef getDbLastNotifyItmeDef(NotificationMsgListDef.NotifyType type) {


        // Newest row of one type by nofityTime. LIMIT 1 keeps the list to at most one entry.
        String strSQL = "SELECT * FROM notification_list WHERE notifyType = " + type.ordinal() + " ORDER BY nofityTime DESC LIMIT 1";

        List<NotificationMsgListDef> list = findAllBySql(strSQL);

        if (list != null && list.size() > 0) return list.get(0);

        // With no rows this returns a blank record rather than null: type and function type 0
        // (NOTIFY_NONE), empty strings and time 0.
        return new NotificationMsgListDef();
    }

    /**
     * 获取一条消息记录内容
     *
     * @param msgId 消息id
     * @return
     */
    public static NotificationMsgListDef getNotifyDef(String msgId) {
        // Returns null for an empty msgId or no match, unlike getDbLastNotifyItmeDef, which
        // returns a blank record.
        if (!TextUtils.isEmpty(msgId)) {
            String strSql = "SELECT * FROM notification_list WHERE msgId = '" + escapeSql(msgId) + "' LIMIT 1";
            List<NotificationMsgListDef> list = findAllBySql(strSql);
            if (list != null && list.size() > 0) return list.get(0);
        }
        return null;
    }

    /**
     * 获取某个分类下的消息记录列表
     *
     * @param categoryId
     * @return
     */
    public static List<NotificationMsgListDef> getNotifyListByCategoryId(String categoryId) {

        String strWhere = "";

        // With no category id, this selects the uncategorised rows and tests both '' and NULL.
        // Field defaults give '', but a ContentValues null or a null setter argument can store
        // NULL.
        if (TextUtils.isEmpty(categoryId)) {
            strWhere = "categoryId = '' OR categoryId IS NULL ORDER BY nofityTime DESC";
        } else {
            // e.g. categoryId "c1" gives "categoryId = 'c1' ORDER BY nofityTime DESC".
            strWhere = "categoryId = '" + escapeSql(categoryId) + "' ORDER BY nofityTime DESC";
        }

        Timber.i("getNotifyListByCategoryId >>> strWhere = %s", strWhere);

        return findAllByWhere(strWhere);
    }

    public static List<NotificationMsgListDef> getNotifyListByType(NotifyType type) {
        String notifyCategoryType = "";
        if (NotificationMsgListDef.NotifyType.NOTIFY_MATCHMAKER == type) { // 获取Matchmaker的消息列表时，需要同时包含其分类项

            notifyCategoryType = type.toString();
        }

        String strWhere = "";

        // The matchmaker list joins two sets: its own rows whose categoryId is exactly '' (NULL
        // does not match) and the category rows tagged NOTIFY_MATCHMAKER. A categorised matchmaker
        // message therefore shows up through its category row, not by itself.
        if (!TextUtils.isEmpty(notifyCategoryType)) {
            strWhere = "(notifyType = " + type.ordinal() + " AND  categoryId = '') OR (notifyType = " + NotifyType.NOTIFY_CATEGORY.ordinal() + " AND categoryType = '" + notifyCategoryType + "') ORDER BY nofityTime DESC";
        } else {
            // Any other type lists all its rows, categorised or not, newest first.
            strWhere = "notifyType = " + type.ordinal() + " ORDER BY nofityTime DESC";
        }

        Timber.i("getNotifyListByType >>> strWhere = %s", strWhere);

        return findAllByWhere(strWhere);
    }

    /**
     * 获取对应类型的未读消息记录数
     *
     * @param type 消息记录类型
     * @return 未读记录数
     */
    public static int getNotifyListUnreadCount(NotifyType type) {
        // Counts rows of one type with unRead = 0. If the model lacks num_count, for example after
        // a failed query, the result is 0.
        String strSQL = "SELECT COUNT(1) AS num_count FROM notification_list WHERE notifyType = " + type.ordinal() + " AND unRead = 0";
        DbModel dbModel = findDbModelBySQL(strSQL);
        if (dbModel != null && dbModel.get("num_count") != null) {
            return dbModel.getInt("num_count");
        }
        return 0;
    }

    /**
     * Builds the clause that identifies "the same entry" for a type. Its result decides whether
     * appendNotifyItem uses a keyed save or a plain one, and which rows updateNotifyValues and
     * updateNotifyItemVerify change. A null record gives an empty clause. An out-of-range
     * notifyType becomes NOTIFY_NONE and takes the default branch.
     */
    private static String getNotifyWhereCase(NotificationMsgListDef notifyDef) {

        if (notifyDef == null) {
            return "";
        }

        String notifyWhere = "";
        NotifyType type = NotifyType.getType(notifyDef.getNotifyType());

        switch (type) {
            case NOTIFY_THIRD_SYSTEM:           // 系统消息：该类型的消息唯一性MessageId保证
            case NOTIFY_FRIEND:                 // 1、申请添加好友
            case NOTIFY_SYSTEM_TEXT_MSG:        // 系统文本消息通知
            case NOTIFY_ORG:                    // 组织相关
            case NOTIFY_GROUP:                  // 群组相关
            case NOTIFY_MAIIAGE_INTERACTIVE:    // 账号关联
            case NOTIFY_MAIIAGE_SYSTEM:         // 账号关联系统消息
            case NOTIFY_MATCHMAKER:             // 月老消息
            case NOTIFY_DLG_MULTI_SELECT:       // 通过对话框进行多选的消息
                // For these types the message id identifies the entry. e.g. a NOTIFY_THIRD_SYSTEM
                // record with msgId "m1" gives "notifyType = 14 AND msgId = 'm1'".
                notifyWhere = "notifyType = " + type.ordinal() + " AND msgId = '" + escapeSql(notifyDef.getMsgId()) + "'";

                break;
            // The charge, account and wallet cases leave the clause empty: appendNotifyItem always
            // inserts a new row for them, and the verify and value updates skip them.
            case NOTIFY_USER_CHARGE:            // 用户充值
                break;
            case NOTIFY_GROUP_CHARGE:           // 群组充值
                break;
            case NOTIFY_ACCOUNT_USER:           // 3、个人关联关系申请、用户充值
                break;
            case NOTIFY_ACCOUNT_ORG:            // 6、组织充值,
                break;
            case NOTIFY_ACCOUNT_GROUP:          // 9、群组充值,
                break;

            case NOTIFY_SIGNUP:                 // 4、签到相关
                // Sign-up entries are told apart by function type and notifyId together, so a
                // reconfirm and a receipt for the same notifyId stay separate rows.
                notifyWhere = "notifyType = " + type.ordinal() + " AND funcType = " + notifyDef.getFuncType() + " AND notifyId = '" + escapeSql(notifyDef.getNotifyId()) + "'";
                break;

            case NOTIFY_ORG2:                   // 8、组织分享相关
            case NOTIFY_ACTION:                 // 5、活动分享相关
            case NOTIFY_SMS_SEND_FAIL:          // 短信发送失败项
            case NOTIFY_CATEGORY:               // 消息分类项
                // These types share one row per notifyId. For a category row notifyId holds the
                // category id, so repeated messages of one category point at the same row.
                notifyWhere = "notifyId = '" + escapeSql(notifyDef.getNotifyId()) + "' AND notifyType = " + type.ordinal();
                break;
            case NOTIFY_WALLET_TRANSFER_USER:   // 11、个人红包领取、个人转账
                break;
            case NOTIFY_WALLET_TRANSFER_ORG:    // 13、个人转账给组织
                break;

            case NOTIFY_ORG_RELATIONSHIP:       // 10、组织关联申请、撤销关联申请
                // Organisation relationship entries need all four of type, calling side, called
                // side, notifyId and function type to match.
                notifyWhere = "notifyType = " + type.ordinal()
                        + " AND callingId = '" + escapeSql(notifyDef.getCallingId()) + "'"
                        + " AND calledId = '" + escapeSql(notifyDef.getCalledId()) + "'"
                        + " AND notifyId = '" + escapeSql(notifyDef.getNotifyId()) + "'"
                        + " AND funcType = " + notifyDef.getFuncType();
                break;
            case NOTIFY_ORG_CHARGE:             // 充值消息通知
                break;
            case NOTIFY_MAP_ATTENTION:          // 查看周边项
                // Map attention entries are keyed by the two user ids and the function type,
                // without notifyId.
                notifyWhere = "notifyType = " + type.ordinal()
                        + " AND callingId = '" + escapeSql(notifyDef.getCallingId()) + "'"
                        + " AND calledId = '" + escapeSql(notifyDef.getCalledId()) + "'"
                        + " AND funcType = " + notifyDef.getFuncType();
                break;
            default:
                // Any type not listed above matches every row of that type, e.g. NOTIFY_DEFAULT
                // gives "notifyType = 1".
                notifyWhere = "notifyType = " + type.ordinal();
                break;
        }

        return notifyWhere;
    }

    /**
     * Checks for the message id across all types. Only the list size matters, since SELECT 1 fills
     * no fields.
     */
    public static boolean hasExist(String msgId) {
        if (!TextUtils.isEmpty(msgId)) {
            String strSql = "SELECT 1 FROM notification_list WHERE msgId = '" + escapeSql(msgId) + "' LIMIT 1";
            List<NotificationMsgListDef> list = findAllBySql(strSql);
            if (list != null && list.size() > 0) return true;
        }
        return false;
    }

    /**
     * 查找某个类型的消息是否已经存在于本应用中了（可以多条消息对应，即返回了True也不一定就指示当前有未读消息）
     *
     * @param type 消息类型
     * @return 存在与否
     */
    public static boolean isExist(NotifyType type) {
        // True when any row of the type exists, read or not. A null type throws on ordinal().
        String strSQL = "SELECT 1 FROM notification_list WHERE notifyType = " + type.ordinal() + " LIMIT 1";
        List<NotificationMsgListDef> list = findAllBySql(strSQL);
        return list != null && list.size() > 0;
    }

    /**
     * Copies only the keys present in the map, so absent fields keep their defaults. A null map
     * gives a default record. A key that is present but holds null makes the Integer, Long or
     * Boolean getters return null, and unboxing that into the int, long or boolean setters throws.
     */
    public static NotificationMsgListDef newInstance(ContentValues values) {
        NotificationMsgListDef notifyDef = new NotificationMsgListDef();
        if (values == null) {
            return notifyDef;
        }
        if (values.containsKey("categoryId")) {
            notifyDef.setCategoryId(values.getAsString("categoryId"));
        }
        if (values.containsKey("categoryType")) {
            notifyDef.setCategoryType(values.getAsString("categoryType"));
        }
        if (values.containsKey("notifyId")) {
            notifyDef.setNotifyId(values.getAsString("notifyId"));
        }
        if (values.containsKey("callingId")) {
            notifyDef.setCallingId(values.getAsString("callingId"));
        }
        if (values.containsKey("calledId")) {
            notifyDef.setCalledId(values.getAsString("calledId"));
        }

        if (values.containsKey("msgId")) {
            notifyDef.setMsgId(values.getAsString("msgId"));
        }
        if (values.containsKey("notifyType")) {
            notifyDef.setNotifyType(values.getAsInteger("notifyType"));
        }
        if (values.containsKey("funcType")) {
            notifyDef.setFuncType(values.getAsInteger("funcType"));
        }
        if (values.containsKey("notifyTitle")) {
            notifyDef.setNotifyTitle(values.getAsString("notifyTitle"));
        }
        if (values.containsKey("describe")) {
            notifyDef.setDescribe(values.getAsString("describe"));
        }
        if (values.containsKey("verifyDesc")) {
            notifyDef.setVerifyDesc(values.getAsString("verifyDesc"));
        }
        if (values.containsKey("avatarUrl")) {
            notifyDef.setAvatarUrl(values.getAsString("avatarUrl"));
        }
        if (values.containsKey("avatarThumbnailUrl")) {
            notifyDef.setAvatarThumbnailUrl(values.getAsString("avatarThumbnailUrl"));
        }
        if (values.containsKey("validation")) {
            notifyDef.setValidation(values.getAsBoolean("validation"));
        }
        if (values.containsKey("unRead")) {
            notifyDef.setUnRead(values.getAsInteger("unRead"));
        }
        if (values.containsKey("urlContent")) {
            notifyDef.setUrlContent(values.getAsString("urlContent"));
        }
        if (values.containsKey("urlTitle")) {
            notifyDef.setUrlTitle(values.getAsString("urlTitle"));
        }
        if (values.containsKey("nofityTime")) {
            notifyDef.setNofityTime(values.getAsLong("nofityTime"));
        }
        if (values.containsKey("outUrl")) {
            notifyDef.setOutUrl(values.getAsString("outUrl"));
        }
        // The action key fills actionJson, matching the v2 field name parseSystemAction reads.
        if (values.containsKey("action")) {
            notifyDef.setActionJson(values.getAsString("action"));
        }
        return notifyDef;
    }

    /**
     * 解释系统消息列表Item记录对象（包含分类信息）
     *
     * @param msgObject 系统消息对象
     * @return
     */
    public static NotificationMsgListDef parseSystemAction(JSONObject msgObject) {
        // A null message gives null, and nothing is saved for it. The returned record is not
        // stored here; only the optional category row is written.
        if (msgObject == null) {
            return null;
        }

        NotificationMsgListDef def = new NotificationMsgListDef();
        def.setMsgId(JsonUtils.getString(msgObject, "msg_id")); // 消息ID
        def.setNotifyTitle(JsonUtils.getString(msgObject, "title")); // 标题 ：正常信息的标题
        def.setUrlTitle(JsonUtils.getString(msgObject, "url_title")); // 正常消息：对应点击相应跳转的地址（描述信息）
        def.setNofityTime(JsonUtils.getLong(msgObject, "modify_time")); // 最后修改时间
        def.setDescribe(JsonUtils.getString(msgObject, "text_content")); // 正常消息：描述信息
        def.setUrlContent(JsonUtils.getString(msgObject, "url_content")); // 正常消息：对应点击跳转相应的网页地址
        def.setOutUrl(JsonUtils.getString(msgObject, "out_url")); // 跳转相应的网页地址，跟具消息而定，可有可无
        def.setAvatarUrl(JsonUtils.getString(msgObject, "avatar_url")); // 头像地址，正常消息
        // The same avatar_url value fills both the original and thumbnail addresses.
        def.setAvatarThumbnailUrl(JsonUtils.getString(msgObject, "avatar_url")); // 头像地址，正常消息
        // Starts as a third-party system message; the isMatchmakerNotifyMsg check below can switch
        // it to NOTIFY_MATCHMAKER.
        def.setNotifyType(NotifyType.NOTIFY_THIRD_SYSTEM.ordinal());
        def.setUnRead(0);
        JSONObject action = JsonUtils.getJSONObject(msgObject, "v2");
        def.setActionJson(JsonUtils.getString(action, "action")); // Button操作跳转信息
        // Any non-zero whetherShowButton turns on validation, which the verify updates later
        // clear.
        boolean whetherShowButton = JsonUtils.getInt(action, "whetherShowButton") != 0; // 是否显示Button
        def.setValidation(whetherShowButton);
        if (JsonUtils.getInt(msgObject, "isMatchmakerNotifyMsg") != 0) { // 月老的消息
            def.setNotifyType(NotifyType.NOTIFY_MATCHMAKER.ordinal());
        }

        // 新增字段：消息分类字段
        JSONObject categoryInfo = JsonUtils.getJSONObject(msgObject, "categoryInfo");
        String categoryId = JsonUtils.getString(categoryInfo, "id"); // 如果返回了相应的字段，证明该条消息属于某个分类下的某条消息
        String categoryIconUrl = JsonUtils.getString(categoryInfo, "icon"); // 对应分类的Icon
        String categoryTitle = JsonUtils.getString(categoryInfo, "title"); // 对应分类标题（只用于展示）
        String categoryDesc = JsonUtils.getString(categoryInfo, "desc"); // 对应分类的描述信息（只用于展示）
        // A non-empty category id makes the message belong to a category. The category row is
        // appended before the message is returned, keyed by notifyId and NOTIFY_CATEGORY, so later
        // messages of the same category reach the same where clause. It takes this message's time,
        // so the category sorts by its latest message.
        if (!TextUtils.isEmpty(categoryId)) {
            def.setCategoryId(categoryId);

            ContentValues cv = new ContentValues();
            cv.put("notifyTitle", categoryTitle);
            cv.put("describe", categoryDesc);
            cv.put("avatarUrl", categoryIconUrl);
            cv.put("avatarThumbnailUrl", categoryIconUrl);
            cv.put("notifyId", categoryId);
            cv.put("nofityTime", def.getNofityTime());
            // The category row starts as read, so it does not add to unread counts; those come
            // from the messages themselves.
            cv.put("unRead", 1);// 默认为已读
            cv.put("notifyType", NotifyType.NOTIFY_CATEGORY.ordinal());
            // The tag is always the NOTIFY_MATCHMAKER name, and that is what
            // getNotifyListByType(NOTIFY_MATCHMAKER) and clear(NOTIFY_MATCHMAKER) search for.
            cv.put("categoryType", NotifyType.NOTIFY_MATCHMAKER.toString()); // 类型分类：需要将该值设置为Matchmaker

            NotificationMsgListDef newCatrgoryDef = NotificationMsgListDef.newInstance(cv);
            NotificationMsgListDef.appendNotifyItem(newCatrgoryDef);
        }

        return def;
    }

    /**
     * A null record is ignored. appendNotifyItem uses this only when the type has no identity
     * clause.
     */
    public static void save(NotificationMsgListDef def) {
        if (def == null) {
            return;
        }
        try {
            DbHelper.save(def);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller supplies the where clause, normally from getNotifyWhereCase, and DbHelper
     * receives it along with the class.
     */
    public static void saveSafelyByWhere(NotificationMsgListDef def, String strWhere) {
        if (def == null) {
            return;
        }
        try {
            DbHelper.saveSafelyByWhere(def, strWhere, NotificationMsgListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks every unread row of every type as read, in one statement.
     */
    public static void setAllNotifyListToReaded() {
        String sql = "UPDATE notification_list SET unRead = 1 WHERE unRead = 0";
        update(sql);
    }

    /**
     * Runs the caller's statement as given, so string values must already be escaped. Empty text
     * is ignored.
     */
    public static void update(String strSQL) {
        if (TextUtils.isEmpty(strSQL)) {
            return;
        }
        try {
            DbHelper.execSql(strSQL, NotificationMsgListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateActionJson(String msgId, String actionJson) {

        Timber.i("updateActionJson >>> msgId = %s, actionJson = %s", msgId, actionJson);

        if (!TextUtils.isEmpty(msgId)) {
            String strWhere = "msgId = '" + escapeSql(msgId) + "'";
            // The new action text is escaped before quoting, and only rows with this message id
            // change.
            String sql = "UPDATE notification_list SET actionJson = '" + escapeSql(actionJson) + "' WHERE " + strWhere;
            update(sql);
        }
    }

    /**
     * Matches only NOTIFY_LAUNCH rows, whatever function type notifyDef carries. It clears
     * validation and overwrites describe with the record's describe.
     */
    public static void updateMapAttentionNotifyItem(NotifyType type, NotificationMsgListDef notifyDef) {
        if (notifyDef == null) return;

        String whereCase = "notifyType = " + type.ordinal()
                + " AND callingId = '" + escapeSql(notifyDef.getCallingId()) + "'"
                + " AND calledId = '" + escapeSql(notifyDef.getCalledId()) + "'"
                + " AND funcType = " + NotifyFuncType.NOTIFY_LAUNCH.ordinal();

        String sql = "UPDATE notification_list SET validation = 0, describe = '" + escapeSql(notifyDef.getDescribe()) + "' WHERE " + whereCase;
        update(sql);

    }

    /**
     * 更新通知消息为已处理
     *
     * @param notifyDef
     */
    public static void updateNotifyItemVerify(NotificationMsgListDef notifyDef) {
        // Uses the same identity clause as appendNotifyItem. For types whose clause is empty, such
        // as the charge types, the private overload does nothing.
        updateNotifyItemVerify(getNotifyWhereCase(notifyDef));
    }

    /**
     * Builds a SET list from the map keys this method knows, in the order of the code, not the
     * map's order. Keys such as msgId, notifyType or categoryId are not handled. The rows to
     * change come from def through getNotifyWhereCase, so def must carry the identity fields.
     */
    public static void updateNotifyValues(NotificationMsgListDef def, ContentValues values) {
        if (values == null || def == null) return;
        String contentSQL = "";
        if (values.containsKey("notifyTitle")) {
            contentSQL += " notifyTitle = '" + escapeSql(values.getAsString("notifyTitle")) + "',";
        }
        if (values.containsKey("describe")) {
            contentSQL += " describe = '" + escapeSql(values.getAsString("describe")) + "',";
        }
        if (values.containsKey("verifyDesc")) {
            contentSQL += " verifyDesc = '" + escapeSql(values.getAsString("verifyDesc")) + "',";
        }
        if (values.containsKey("avatarUrl")) {
            contentSQL += " avatarUrl = '" + escapeSql(values.getAsString("avatarUrl")) + "',";
        }
        if (values.containsKey("avatarThumbnailUrl")) {
            contentSQL += " avatarThumbnailUrl = '" + escapeSql(values.getAsString("avatarThumbnailUrl")) + "',";
        }
        if (values.containsKey("validation")) {
            // Written without quotes, so the value must be readable as an integer. A present key
            // with a null value writes the word null.
            contentSQL += " validation = " + values.getAsInteger("validation") + ",";
        }
        if (values.containsKey("unRead")) {
            contentSQL += " unRead = " + values.getAsInteger("unRead") + ",";
        }
        if (values.containsKey("urlContent")) {
            contentSQL += " urlContent = '" + escapeSql(values.getAsString("urlContent")) + "',";
        }
        if (values.containsKey("urlTitle")) {
            contentSQL += " urlTitle = '" + escapeSql(values.getAsString("urlTitle")) + "',";
        }
        if (values.containsKey("outUrl")) {
            contentSQL += " outUrl = '" + escapeSql(values.getAsString("outUrl")) + "',";
        }
        if (values.containsKey("nofityTime")) {
            contentSQL += " nofityTime = " + values.getAsLong("nofityTime") + ",";
        }

        Timber.i("updatenotifyValues >>> contentSQL = %s", contentSQL);

        String strSQl = "";

        if (!TextUtils.isEmpty(contentSQL)) {
            // Each piece ends with a comma, and this drops the last one. e.g. describe "ok" and
            // unRead 1 give " describe = 'ok', unRead = 1".
            contentSQL = contentSQL.substring(0, contentSQL.length() - 1);
            String notifyWhere = getNotifyWhereCase(def);
            if (!TextUtils.isEmpty(notifyWhere)) {
                strSQl = "UPDATE notification_list SET" + contentSQL + " WHERE " + notifyWhere;
                Timber.i("updatenotifyValues >>> strSQl = %s", strSQl);
                update(strSQl);
            } else {
                Timber.i("updatenotifyValues >>> strWhere = %s", notifyWhere);
            }

        }
    }

    public static void updateOrgRelationShipNotifyItem(NotificationMsgListDef notifyDef) {
        if (notifyDef == null) {
            return;
        }
        // Marks the launch entry of a relationship pair as handled. Unlike getNotifyWhereCase,
        // this ignores notifyId and the record's own function type.
        String notifyWhere = "notifyType = " + NotifyType.NOTIFY_ORG_RELATIONSHIP.ordinal()
                + " AND calledId = '" + escapeSql(notifyDef.getCalledId()) + "'"
                + " AND callingId = '" + escapeSql(notifyDef.getCallingId()) + "'"
                + " AND funcType = " + NotifyFuncType.NOTIFY_LAUNCH.ordinal();
        updateNotifyItemVerify(notifyWhere);
    }

    /**
     * Setting validation to 0 is what marks an entry handled. An empty clause skips the update
     * rather than touching every row.
     */
    private static void updateNotifyItemVerify(String strWhere) {
        if (!TextUtils.isEmpty(strWhere)) {
            String sql = "UPDATE notification_list SET validation = 0 WHERE " + strWhere;
            update(sql);
        }
    }

    public static void updateVerify(String msgId) {
        if (!TextUtils.isEmpty(msgId)) {
            String strWhere = "msgId = '" + escapeSql(msgId) + "'";
            // Also clears the stored action, so a handled message keeps no action JSON.
            String sql = "UPDATE notification_list SET validation = 0, actionJson = '' WHERE " + strWhere;
            update(sql);
        }
    }

    public String getActionJson() {
        return actionJson;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCalledId() {
        return calledId;
    }

    public String getCallingId() {
        return callingId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getDescribe() {
        return describe;
    }

    public int getFuncType() {
        return funcType;
    }

    public int getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getNofityTime() {
        return nofityTime;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public int getUnRead() {
        return unRead;
    }

    public String getUrlContent() {
        return urlContent;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public String getVerifyDesc() {
        return verifyDesc;
    }

    public boolean isValidation() {
        return validation;
    }

    public void setActionJson(String actionJson) {
        this.actionJson = actionJson;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCalledId(String calledId) {
        this.calledId = calledId;
    }

    public void setCallingId(String callingId) {
        this.callingId = callingId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNofityTime(long nofityTime) {
        this.nofityTime = nofityTime;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public void setUrlContent(String urlContent) {
        this.urlContent = urlContent;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public void setValidation(boolean validation) {
        this.validation = validation;
    }

    public void setVerifyDesc(String verifyDesc) {
        this.verifyDesc = verifyDesc;
    }

    /**
     * Marks only the given type read. A null type throws on ordinal().
     */
    public static void setAllNotifyListToReaded(NotifyType type) {
        String sql = "UPDATE notification_list SET unRead = 1 WHERE notifyType = " + type.ordinal() + " AND unRead = 0";
        update(sql);
    }

    public static int getNotifyListUnreadCount() {
        // Unread total across all types. Category rows from parseSystemAction are stored as read
        // and so are not counted.
        String strSQL = "SELECT COUNT(1) AS num_count FROM notification_list WHERE unRead = 0";
        DbModel dbModel = findDbModelBySQL(strSQL);
        if (dbModel != null && dbModel.get("num_count") != null) {
            return dbModel.getInt("num_count");
        }
        return 0;
    }

    /**
     * Newest row of any type. With no rows it returns a blank record, as the typed overload does.
     */
    public static NotificationMsgListDef getDbLastNotifyItmeDef() {
        String strSQL = "SELECT * FROM notification_list ORDER BY nofityTime DESC LIMIT 1";
        List<NotificationMsgListDef> list = findAllBySql(strSQL);
        if (list != null && list.size() > 0) return list.get(0);
        return new NotificationMsgListDef();
    }

    /**
     * Rows store these constants by ordinal, e.g. NOTIFY_CATEGORY is 27 and NOTIFY_MATCHMAKER is
     * 28. Inserting or reordering constants would change the meaning of rows already stored, while
     * adding at the end keeps them.
     */
    public static enum NotifyType {
        NOTIFY_NONE,                    // 没有类型
        /** 消息通知 ******************************************************************************/
        NOTIFY_DEFAULT,                 // 消息默认
        NOTIFY_FRIEND,                  // 申请添加好友（同意或拒绝）
        NOTIFY_GROUP,                   // 群组邀请或加入申请
        NOTIFY_ORG,                     // 组织邀请或加入申请
        /** 分享文（活动、组织是一种） *************************************************************/
        NOTIFY_ORG2,                         // 组织分享动态消息
        NOTIFY_ACTION,                       // 活动分享动态消息
        NOTIFY_ORG_RELATIONSHIP,        // 组织关联申请、撤销申请
        NOTIFY_MAP_ATTENTION,           // 查看周边（同意或不同意）
        NOTIFY_USER_CHARGE,             // 充值
        NOTIFY_ORG_CHARGE,              // 充值
        NOTIFY_GROUP_CHARGE,            // 充值
        NOTIFY_ORG_NOTICE_SMS,          // 组织公告短信
        NOTIFY_ACTION_SMS,              // 活动短信
        NOTIFY_THIRD_SYSTEM,            // 第三方消息
        NOTIFY_SYSTEM_TEXT_MSG,         // 系统文本消息
        NOTIFY_WALLET_TRANSFER_USER,    // 个人（组织员工）领红包、个人转账、组织红包
        NOTIFY_WALLET_TRANSFER_ORG,     // 组织转账给个人
        NOTIFY_SIGNUP,                  // 签到相关
        NOTIFY_SMS_SEND_FAIL,           // 短信发送失败
        NOTIFY_ACCOUNT_USER,            // 账号充值
        NOTIFY_ACCOUNT_ORG,             // 账号充值
        NOTIFY_ACCOUNT_GROUP,           // 账号充值
        NOTIFY_CATEGORY_NULL,           // 分类消息
        NOTIFY_MAIIAGE_MATCH,           // 婚姻关系绑定
        NOTIFY_MAIIAGE_SYSTEM,          // 关联系统消息
        NOTIFY_MAIIAGE_INTERACTIVE,     // 关联交互（非申请）消息
        NOTIFY_CATEGORY,                // 顶部收纳消息列表Item
        NOTIFY_MATCHMAKER,              // Matchmaker列表消息列表Item
        NOTIFY_DLG_MULTI_SELECT;        // 通过对话框进行多选的消息

        /**
         * Turns a stored ordinal back into a constant. Any value outside 0 to 29, e.g. 30 or -1,
         * gives NOTIFY_NONE rather than an exception.
         */
        public static NotifyType getType(int i) {
            if (i < 0 || i >= values().length) {
                return NOTIFY_NONE;
            }
            return values()[i];
        }
    }

    /**
     * Also stored by ordinal in funcType and compared in the identity clauses, so its order is
     * part of the stored data too.
     */
    public static enum NotifyFuncType {
        NOTIFY_NONE,                            // 没有类型

        /*******************************************
         *   1、申请添加好友
         *   2、申请加入组织、群组
         *   3、关联关系申请
         *   4、查看周边申请
         *   5、组织关联申请、组织撤销关联
         ******************************************/
        NOTIFY_LAUNCH,                          // 发起功能

        /*******************************************
         *   1、申请添加好友：无
         *   2、群组解散
         *   3、组织解散
         *   4、查看周边申请：拒绝，用于取消周边在地图上显示
         *   5、组织撤销关联申请
         ******************************************/
        NOTIFY_DISBAND,                         // 解散功能

        /*******************************************
         *   1、申请添加好友：同意添加好友
         *   2、申请加入组织、群组：审核是否允许加入
         *   3、查看周边：同意查看周边
         *   5、组织关联申请：同意关联
         ******************************************/
        NOTIFY_AGREE,                           // 同意功能

        /*******************************************
         *   1、申请添加好友：不同意添加好友
         *   2、申请加入组织、群组：审核是否允许加入
         *   4、查看周边：拒绝查看周边
         *   5、组织关联申请：不同意关联
         ******************************************/
        NOTIFY_REFUSE,                          // 拒绝功能

        /*******************************************
         *   签到或签离别确认通知
         ******************************************/
        SIGNUP_RECONFIRM,                         // 签到、签离确认

        /*******************************************
         *   确认签到、签离后返回结果
         ******************************************/
        SIGNUP_RECONFIRM_RESULT,                         // 签到、签离确认结果通知

        /*******************************************
         *   回执通知显示
         ******************************************/
        SIGNUP_RECEIPT,                         // 回执通知显示

        /*******************************************
         *   群组申请通知（不一定通知方只有管理员才有）
         ******************************************/
        APPLY_NOTIFY,                         // 群组申请通知（不一定通知方只有管理员才有）

        /*******************************************
         *   群组邀请通知（不一定通知方只有管理员才有）
         ******************************************/
        INVITE_NOTIFY;                          // 群组邀请通知（不一定通知方只有管理员才有）

        /**
         * Same mapping as NotifyType.getType: values outside the enum's range give NOTIFY_NONE.
         */
        public static NotifyFuncType getType(int i) {
            if (i < 0 || i >= values().length) {
                return NOTIFY_NONE;
            }
            return values()[i];
        }
    }
}
