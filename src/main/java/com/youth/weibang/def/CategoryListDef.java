/*
 * Persists contact groups in the category_list table keyed by categoryId, filling them from server
 * JSON through parseArray and parseObject. getDbCategoryList reads them back ordered by pinYin,
 * then moves "我的好友" to the front and "黑名单" to the end. The DbHelper wrappers print and swallow
 * exceptions, and lookups return blank objects or empty lists where parseArray returns null.
 * updateValues turns only the categoryName and modeifiedTime keys into a hand-built UPDATE
 * statement.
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

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Description: 联系人分组列表
 */
@SuppressWarnings("all")
@Table(name = "category_list")
public class CategoryListDef {
    /**
     * Primary key of the table; findById and saveSafely look rows up by this value. It has no
     * initializer, so a blank group returns null here.
     */
    @Id
    private String categoryId;

    private String categoryName = "";
    private int totalCount = 0;
    private int onLineCount = 0;
    private long createTime = 0;
    private long modeifiedTime = 0;
    private String extraDesc;
    private String pinYin = "";  //分组名的拼音,用于排序

    public CategoryListDef() {

    }


    public static void deleteById(String id) {
        try {
            DbHelper.deleteById(CategoryListDef.class, id);
        } catch (Exception e) {e.printStackTrace();}
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(CategoryListDef.class, where);
        } catch (Exception e) {e.printStackTrace();}
    }

    public static void save(CategoryListDef categoryListDef) {
        if (categoryListDef == null) return;
        try {
            DbHelper.save(categoryListDef);
        } catch (Exception e) {e.printStackTrace();}
    }

    public static void saveSafely(CategoryListDef categoryListDef) {
        if (categoryListDef == null) return;
        try {
            // Passes the group's own categoryId to DbHelper.saveSafely as the key to match.
            DbHelper.saveSafely(categoryListDef, categoryListDef.getCategoryId(), CategoryListDef.class);
        } catch (Exception e) {e.printStackTrace();}
    }

    public static boolean isTableExist() {
        boolean isExit = false;
        try {
            // A failed check also reports false.
            isExit = DbHelper.isTableExist(CategoryListDef.class);
        } catch (Exception e) {e.printStackTrace();}
        return isExit;
    }

    public static List<CategoryListDef> findAllOrderBy(String orderBy) {
        List<CategoryListDef> list = null;
        try {
            list = DbHelper.findAllOrderBy(CategoryListDef.class, orderBy);
        } catch (Exception e) {e.printStackTrace();}
        return list == null ? new ArrayList<CategoryListDef>() : list;
    }

    public static CategoryListDef findById(String id) {
        // An empty id, a missing row and a failed query all return a blank group whose categoryId
        // is null, which is how callers can tell nothing was found.
        if (TextUtils.isEmpty(id)) {
            return new CategoryListDef();
        }

        CategoryListDef def = null;

        try {
            def = DbHelper.findById(id, CategoryListDef.class);
        } catch (Exception e) {e.printStackTrace();}

        return def == null ? new CategoryListDef() : def;
    }


    public static void update(String update_sql) {
        if (TextUtils.isEmpty(update_sql)) {
            return;
        }

        try {
            DbHelper.update(update_sql, CategoryListDef.class);
        } catch (Exception e) {e.printStackTrace();}
    }


    /**
     * Only categoryName and modeifiedTime are used; other keys are ignored. For values
     * {categoryName: A'B, modeifiedTime: 5} and where categoryId = 'x', the statement is UPDATE
     * category_list SET categoryName = 'A''B', modeifiedTime = 5 WHERE categoryId = 'x'. The where
     * text is inserted as given, so it must already be escaped, for example by getWhereCategoryId.
     */
    public static void updateValues(ContentValues values, String where) {
        if (values == null) return;
        String contentSQL = "";
        if (values.containsKey("categoryName")) {
            String categoryName = values.getAsString("categoryName");
            // 转义单引号，避免拼接SQL出错
            if (categoryName != null) {
                categoryName = categoryName.replace("'", "''");
            }
            contentSQL += " categoryName = '" + categoryName + "',";
        }
        if (values.containsKey("modeifiedTime")) {
            contentSQL += " modeifiedTime = " + values.getAsLong("modeifiedTime") + ",";
        }

        Timber.i("updateValues >>> contentSQL = %s", contentSQL);

        if (!TextUtils.isEmpty(contentSQL)) {
            // Drops the trailing comma left by the last appended column.
            contentSQL = contentSQL.substring(0, contentSQL.length() - 1);
            Timber.i("updateValues >>> substring contentSQL = %s", contentSQL);

            String strSQl = "UPDATE category_list SET" + contentSQL + " WHERE " + where;
            Timber.i("updateValues >>> strSQl = %s", strSQl);
            update(strSQl);
        }
    }


    /**
     * 获取数据库的分组列表
     */
    public static List<CategoryListDef> getDbCategoryList() {
        // Sorted by pinYin first, so every group except the two special ones stays in pinyin
        // order.
        return filterCategoryList(findAllOrderBy("pinYin"));
    }


    public static CategoryListDef getDbCategoryListDef(String categoryId) {
        return TextUtils.isEmpty(categoryId) ? new CategoryListDef() : findById(categoryId);
    }


    public static String getWhereCategoryId(String categoryId) {
        // Doubles single quotes, so an id of a'b gives categoryId = 'a''b'.
        return "categoryId = '" + (categoryId == null ? null : categoryId.replace("'", "''")) + "'";
    }

    /**
     * Reorders the given list in place and returns that same list. For [A, 黑名单, 我的好友, B] the first
     * loop gives [我的好友, A, 黑名单, B] and the second [我的好友, A, B, 黑名单]. Names must match exactly, and
     * only the first match of each is moved.
     */
    public static List<CategoryListDef> filterCategoryList(List<CategoryListDef> list) {
        if (list == null) return new ArrayList<CategoryListDef>();

        // 把"我的好友"放到第一，把"黑名单"放到最后
        for(CategoryListDef def : list) {
            if (def.getCategoryName().equals("我的好友")) {
                list.remove(def);
                list.add(0, def);
                // Stopping right after changing the list keeps the for-each from iterating on a
                // modified list, which would throw ConcurrentModificationException.
                break;
            }
        }


        for(CategoryListDef def : list) {
                if (def.getCategoryName().equals("黑名单")) {
                    list.remove(def);
                    // Inserting at list.size() appends, which places the group last.
                    list.add(list.size(), def);
                    break;
                }
            }

        return list;
    }


    /**
     * 解析JSON字符数组初始化CategoryListDef
     * @param jsonarray
     * @return
     */
    public static List<CategoryListDef> parseArray(JSONArray jsonarray) {
        // A null or empty array returns null, not an empty list, so callers must check for null.
        if (jsonarray == null || jsonarray.length() <= 0) {
            return null;
        }

        List<CategoryListDef> categoryListDefList = new ArrayList<>();
        for (int i = 0; i < jsonarray.length(); i++) {
            JSONObject obj = JsonUtils.getJsonObjectAt(jsonarray, i);

            CategoryListDef categoryListDef = parseObject(obj);

            // Entries that are not JSON objects come back null and are skipped, so the result can
            // be shorter than the array.
            if (categoryListDef != null) {
                categoryListDefList.add(categoryListDef);
            }
        }

        return categoryListDefList;
    }

    public static CategoryListDef parseObject(JSONObject obj) {
        if (obj == null) return null;

        CategoryListDef categoryListDef = new CategoryListDef();

        // onLineCount and extraDesc are not set from the JSON and keep their defaults.
        categoryListDef.setCategoryId(JsonUtils.getString(obj, "gid"));
        categoryListDef.setCategoryName(JsonUtils.getString(obj, "group_name").trim());
        categoryListDef.setCreateTime(JsonUtils.getLong(obj, "create_time"));
        categoryListDef.setTotalCount(JsonUtils.getInt(obj, "count"));
        categoryListDef.setModeifiedTime(JsonUtils.getLong(obj, "modify_time"));
        // The pinyin is computed from the trimmed name, so the sort key matches the displayed
        // name.
        categoryListDef.setPinYin(UIHelper.getPinyin(categoryListDef.getCategoryName()));

        return categoryListDef;
    }



    // getter setter 方法
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getOnLineCount() {
        return onLineCount;
    }

    public void setOnLineCount(int onLineCount) {
        this.onLineCount = onLineCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModeifiedTime() {
        return modeifiedTime;
    }

    public void setModeifiedTime(long modeifiedTime) {
        this.modeifiedTime = modeifiedTime;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    @Transient
    private static final long serialVersionUID = 1L;
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
