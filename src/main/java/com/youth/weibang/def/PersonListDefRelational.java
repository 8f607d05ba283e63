/*
 * Maps the person_list_def_relational table, where each row ties a uid to a categoryId with a
 * display remark and its pinyin for searching. Static helpers build WHERE or full SQL strings,
 * doubling single quotes in values through quoteValue, and hand them to DbHelper. Database
 * exceptions are printed and swallowed, and most list queries turn a null result into an empty
 * list. parseObject builds rows from JSON and derives pinYin from the remark, falling back to the
 * nickname. saveSafetyDef treats categoryId plus uid as the key for a row.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对联系人信息表的关联
 */
@Table(name = "person_list_def_relational")
public class PersonListDefRelational {

    @Transient
    private static final long serialVersionUID = 1L;

    private String categoryId = "";

    private int id = 0;
    private String uid = "";
    private String persionRemark = "";

    private String pinYin = "";

    /**
     * Left null by default, unlike the other strings, and parseObject never sets it.
     */
    private String extraDesc;


    /**
     * 清空关联表
     */
    public static void clearAll() {
        // Relies on deleteByWhere accepting an empty condition as "no filter".
        deleteByWhere("");
    }

    /**
     * 根据条件删除满足条件的数据, 注意：要删除所有数据可以使用("")空字符串
     * @param strWhere
     */
    public static void deleteByWhere(String strWhere) {

        // A failed delete is only printed, so callers cannot tell whether rows were removed.
        try {
            DbHelper.deleteByWhere(PersonListDefRelational.class, strWhere);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteDef(String uid) {

        // An empty or null uid is ignored. Otherwise it could build a condition that removes far
        // more than one person, the way clearAll's empty condition does.
        if (!TextUtils.isEmpty(uid)) {
            // quoteValue doubles quotes, e.g. uid o'k becomes uid = 'o''k'.
            String strWhere = "uid = '" + quoteValue(uid) + "'";
            deleteByWhere(strWhere);
        }
    }

    public static void deleteDefs(String categoryId) {

        // Same guard as deleteDef: without a categoryId nothing is deleted.
        if (!TextUtils.isEmpty(categoryId)) {
            String strWhere = "categoryId = '" + quoteValue(categoryId) + "'";
            deleteByWhere(strWhere);
        }
    }

    /**
     * 查询所有关联数据
     *
     * @return List<PersonListDefRelational>
     */
    public static List<PersonListDefRelational> findAll() {

        List<PersonListDefRelational> def = null;

        try {
            def = DbHelper.findAll(PersonListDefRelational.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Converts a null result into an empty list, so findAll never returns null.
        if (def == null) {
            def = new ArrayList<>();
        }

        return def;
    }


    // 根据条件sql查询返回结果集
    public static List<PersonListDefRelational> findAllBySql(String sql) {

        if(TextUtils.isEmpty(sql)) {
            new ArrayList<PersonListDefRelational>();
        }

        List<PersonListDefRelational> defs = null;

        try {
            defs = DbHelper.findAllBySql(PersonListDefRelational.class, sql);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fallback list here is what callers receive for an empty SQL string or a failed
        // query.
        if (defs == null) {
            defs = new ArrayList<PersonListDefRelational>();
        }

        return defs;
    }

    /**
     * 根据条件查询满足条件的数据
     * @param strWhere
     * @return
     */
    public static List<PersonListDefRelational> findAllByWhere(String strWhere) {

        if(TextUtils.isEmpty(strWhere)){
            new ArrayList<PersonListDefRelational>();
        }

        List<PersonListDefRelational> defs = null;
        try {

            defs = DbHelper.findAllByWhere(PersonListDefRelational.class, strWhere);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Failures and empty results both reach callers as an empty list.
        if (defs == null) {
            defs = new ArrayList<PersonListDefRelational>();
        }

        return defs;
    }

    /**
     * sql语句查询，返回DbModel
     * @param dbSQLString
     * @return
     */
    public static DbModel findDbModelBySQL(String dbSQLString) {

        // Empty SQL gets a new empty DbModel without touching the database. A null result or a
        // failure also yields an empty DbModel, so "no row" and "error" look alike.
        if (TextUtils.isEmpty(dbSQLString)) {
            return new DbModel();
        }

        DbModel model = null;

        try {
            model = DbHelper.findDbModel(dbSQLString, PersonListDefRelational.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (model == null) {
            model = new DbModel();
        }

        return model;

    }

    // 获取联系人关联数据
    public static PersonListDefRelational getDbPersonRelationalDef(String uid) {

        // Returns a new default object rather than null, so callers can dereference the result
        // without a check.
        if (TextUtils.isEmpty(uid)) {
            return new PersonListDefRelational();
        }

        // LIMIT 1 is appended after the condition, so findAllByWhere returns at most one row.
        String strWhere = "uid = '" + quoteValue(uid) + "' LIMIT 1";

        List<PersonListDefRelational> list = findAllByWhere(strWhere);

        if (list != null && list.size() > 0) {

            return list.get(0);
        }

        // 如果是空的情况，也初始化一条数据
        PersonListDefRelational def = new PersonListDefRelational();

        // A not-found uid yields an unsaved object whose uid is "", which callers can test to tell
        // it from a real row.
        return def;
    }


    /**
     * 判断联系人是否是已经为好友了
     * @param uid
     * @return
     */
    public static boolean isExistinFriendList(String uid) {

        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        // SELECT 1 only tests existence; just the list size is used, not any mapped field.
        String sql = "SELECT 1 FROM person_list_def_relational WHERE uid = '" + quoteValue(uid) + "' LIMIT 1";

        List<PersonListDefRelational> list = findAllBySql(sql);

        if (list != null && list.size() > 0) {

            return true;
        }
        return false;
    }

    /**
     * 联系人查询
     * @param keyWord
     * @return
     */
    public static List<PersonListDefRelational> listSearch(String keyWord) {

        // 转义单引号，避免关键字破坏SQL语句
        String escaped = keyWord == null ? null : keyWord.replace("'", "''");

        // Matches the keyword anywhere in remark or pinYin; e.g. "zh" matches a pinYin of
        // "zhangsan" even if the remark is in Chinese characters.
        String sql = "SELECT * FROM person_list_def_relational WHERE persionRemark LIKE '%" + escaped + "%' OR pinYin LIKE '%" + escaped + "%'";

        return findAllBySql(sql);
    }

    /**
     * 将json数组转为def数据集
     *
     * @param data -- JSONArray对象
     * @return
     */
    public static List<PersonListDefRelational> parseArray(JSONArray data) {
        // Returns null, not an empty list, for a null or empty array.
        if (data != null && data.length() > 0) {

            List<PersonListDefRelational> defList = new ArrayList<>();

            for (int i = 0; i < data.length(); i++) {
                JSONObject json = JsonUtils.getJSONObject(data, i);

                // parseObject returns null for a null entry, so such entries are dropped.
                PersonListDefRelational def = parseObject(json);
                if (def != null) {
                    defList.add(def);
                }
            }

            return defList;
        }

        return null;
    }

    public static PersonListDefRelational parseObject(JSONObject json) {
        if (json == null) {
            return null;
        }

        PersonListDefRelational def = new PersonListDefRelational();

        def.setUid(JsonUtils.getString(json, "uid"));
        // The remark is trimmed before the emptiness check, so a whitespace-only remark falls back
        // to the nickname, which is used untrimmed.
        def.setPersionRemark(JsonUtils.getString(json, "remark").trim());
        
        if (TextUtils.isEmpty(def.getPersionRemark())) {
        	def.setPersionRemark(JsonUtils.getString(json, "nickname"));
        }
        // pinYin comes from the final remark, so contacts without a remark are still found by the
        // pinyin of their nickname; categoryId is not read from JSON and stays "".
        def.setPinYin(UIHelper.getPinyin(def.getPersionRemark()));

        return def;
    }

    /**
     * 保存一条关联数据
     *
     * @param def
     */
    public static void save(PersonListDefRelational def) {

        // A null def is ignored, and save errors are only printed.
        if (def == null)
            return;

        try {
            DbHelper.save(def);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存一条uid不为空的关联数据
     *
     * @param def
     */
    public static void saveDef(PersonListDefRelational def) {

        // Also rejects a def with an empty uid, so no row is written without a person to link.
        if (def == null || TextUtils.isEmpty(def.getUid())) {
            return;
        }

        save(def);
    }
    
    /**
     * 保证唯一性保存指定条件的数据
     * @param info
     * @param strWhere
     */
    public static void saveSafelyByWhere(PersonListDefRelational info, String strWhere) {

        if (info == null) {
            return;
        }

        try {

            // The condition is passed through unchanged, so callers must quote any values
            // themselves, as saveSafetyDef does.
            DbHelper.saveSafelyByWhere(info, strWhere, PersonListDefRelational.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按categoryId和uid唯一安全保存关联数据
     *
     * @param def
     */
    public static void saveSafetyDef(PersonListDefRelational def) {

        if (def == null) {
            return;
        }

        // E.g. categoryId c1 and uid u'1 give categoryId = 'c1' AND uid = 'u''1', which scopes the
        // save to that pair.
        String strWhere = "categoryId = '" + quoteValue(def.getCategoryId()) + "' AND uid = '" + quoteValue(def.getUid()) + "'";

        saveSafelyByWhere(def, strWhere);
    }

    /**
     * sql语句更新，为空则返回
     * @param updateSQL
     */
    public static void update(String updateSQL) {
        // Empty SQL is skipped, and update failures are only printed.
        if (TextUtils.isEmpty(updateSQL)) {
            return;
        }

        try {
            DbHelper.update(updateSQL, PersonListDefRelational.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Doubles every single quote, which is how SQLite string literals encode one; a null value is
     * returned as null.
     */
    private static String quoteValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public int getId() {
        return id;
    }

    /**
     * Static accessor for the transient constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getPersionRemark() {
        return persionRemark;
    }

    public String getPinYin() {
        return pinYin;
    }

    public String getUid() {
        return uid;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPersionRemark(String persionRemark) {
        this.persionRemark = persionRemark;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
