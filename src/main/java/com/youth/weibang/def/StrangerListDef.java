/*
 * Row type for the stranger_list table, one entry per uid, holding a title, a subtitle, a time and
 * an unread count. The class only stores these values; the table mapping comes from the
 * annotations.
 */
package com.youth.weibang.def;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "stranger_list")
public class StrangerListDef {


    /**
     * Marked as the table key, so each uid identifies one row.
     */
    @Id
    private String uid; // UID
    private String title = ""; // 名称
    private String subTitle = "";

    private long time; // 时间
    private int unRead; // 未读

    public String getSubTitle() {
        return subTitle;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }
}
