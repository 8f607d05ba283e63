package com.youth.weibang.def;

import com.youth.weibang.common.DbHelper;
import java.util.ArrayList;
import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 描述：用户与群组的关联（某用户在某群组中，及其群内备注）
 */
@Table(name = "group_user_list_def_relational")
public class GroupUserListDefRelational {
    private int id = 0;
    private String uid = "";
    private String groupId = "";
    private String groupRemark = "";    // 群内备注名
    private String pinYin = "";    // 备注名的拼音
    private String extraDesc = "";    // 搜索结果中显示的补充说明

    @Transient
    private static final long serialVersionUID = 1L;

    private static String escape(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    public static List<GroupUserListDefRelational> findAllByWhere(String where) {
        List<GroupUserListDefRelational> list = null;
        try {
            list = DbHelper.findAllByWhere(GroupUserListDefRelational.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<GroupUserListDefRelational>() : list;
    }

    /**
     * 用户是否在群组中
     */
    public static boolean isExistInGroup(String uid, String groupId) {
        return findAllByWhere("uid = '" + escape(uid) + "' AND groupId = '" + escape(groupId) + "' LIMIT 1").size() > 0;
    }

    /**
     * 群内备注名或其拼音含关键字的关联
     */
    public static List<GroupUserListDefRelational> listSearch(String keyWord) {
        String escaped = escape(keyWord);
        return findAllByWhere("groupRemark LIKE '%" + escaped + "%' OR pinYin LIKE '%" + escaped + "%'");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupRemark() {
        return groupRemark;
    }

    public void setGroupRemark(String groupRemark) {
        this.groupRemark = groupRemark;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getExtraDesc() {
        return extraDesc;
    }
}
