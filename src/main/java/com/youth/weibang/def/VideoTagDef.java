/*
 * Maps one fill-in item of an activity's sign-up form to a row of video_tag_list and loads an
 * activity's items through DbHelper. Items with the same tag name count as equal, so list lookups
 * match by name. required and selected are stored columns, while checked is only the on-screen
 * tick.
 */
package com.youth.weibang.def;

import com.youth.weibang.common.DbHelper;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 描述：活动报名时用户要填写的项（标签），如性别、电话
 */
@Table(name = "video_tag_list")
public class VideoTagDef implements Serializable {
    private int id = 0;
    private String actId = "";    // 所属活动ID
    private String tag = "";
    private boolean required = false;    // 是否必填
    private boolean selected = false;    // 是否已被选用

    @Transient
    private static final long serialVersionUID = 1L;
    @Transient
    private boolean checked = false;     // 选择框中是否勾选

    /**
     * 数据库中某活动的填写项；查询失败为空列表
     */
    public static List<VideoTagDef> getDbTagDefs(String actId) {
        List<VideoTagDef> list = null;
        try {
            // Doubling quotes keeps actId inside the SQL literal; a null actId is matched as the
            // text null, and a failed query is only printed.
            list = DbHelper.findAllByWhere(VideoTagDef.class, "actId = '" + String.valueOf(actId).replace("'", "''") + "'");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<VideoTagDef>() : list;
    }

    /**
     * 同名的填写项是同一项（列表的contains据此判断）
     */
    @Override
    public boolean equals(Object o) {
        // Only the tag name counts, so equal items may differ in id, actId or required; a null tag
        // compares as the string null.
        return o instanceof VideoTagDef && String.valueOf(tag).equals(((VideoTagDef) o).tag);
    }

    @Override
    public int hashCode() {
        // Hashes the same String.valueOf(tag) that equals compares, so equal items always share a
        // hash.
        return String.valueOf(tag).hashCode();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
