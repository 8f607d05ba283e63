/*
 * Describes an activity held at a service point, stored in the org_service_point_act_list table:
 * introduction, pictures, time span, sign-up limits, fields users must fill in, and share
 * settings. The table columns are the non-transient fields. Image links and the fill-in tags are
 * marked @Transient, so they live only on the object and are set by callers through setImgLinks
 * and setTagDefs. getDbOrgServicePointActDef reads one row back by activity id, and
 * getImgLinkString picks the link for a given image index from a plain array.
 */
package com.youth.weibang.def;

import com.youth.weibang.common.DbHelper;
import java.io.Serializable;
import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 描述：服务点上的一个活动：介绍、图片、时间、报名限制、用户要填写的项、分享设置
 */
@Table(name = "org_service_point_act_list")
public class OrgServicePointActDef implements Serializable {
    /**
     * Local table row id; lookups in this class go by actId instead.
     */
    private int id = 0;
    private String actId = "";
    private String pointId = "";    // 所属服务点
    private String actName = "";
    private String actIntroduction = "";
    private String actPic = "";    // 活动头像
    private String actImgUrls = "";    // 顶部图片地址
    private long actBeginTime = 0;
    private long actEndTime = 0;
    private String actFunc = "";    // 活动功能（如报名）
    private String actFunData = "";    // 活动功能的参数json
    private int signpeopleNumberLimit = 0;    // 报名人数上限
    private long signEndTimeLimit = 0;    // 报名截止时间
    private int maleNumberLimit = -1;    // 男性人数上限，-1为不限
    private int femaleNumberLimit = -1;    // 女性人数上限，-1为不限
    private String shareIntro = "";
    private boolean shareOnOff = false;    // 是否允许分享
    private boolean end = false;    // 活动是否已关闭

    @Transient
    private static final long serialVersionUID = 1L;
    /**
     * Not stored in the table, so a def read from the database has this as null until setImgLinks
     * is called.
     */
    @Transient
    private List<String> imgLinks = null;        // 顶部图片的点击链接
    @Transient
    private List<VideoTagDef> tagDefs = null;    // 用户要填写的项

    /**
     * Plain factory that returns a def with every field at its default, for example both gender
     * limits at -1 and shareOnOff false.
     */
    public static OrgServicePointActDef newInstance() {
        return new OrgServicePointActDef();
    }

    /**
     * 第index张图片的链接；链接数组为null或较短时为""
     */
    public static String getImgLinkString(int index, String[] links) {
        // All three bounds are checked so that a bad index or short array gives "" instead of an
        // exception. With links {"a", null}, index 0 gives "a", index 1 gives "" because the entry
        // is null, and index 2 or -1 gives "" because it is out of range.
        if (links != null && index >= 0 && index < links.length && links[index] != null) {
            return links[index];
        }
        return "";
    }

    /**
     * 没有时为null
     */
    public static OrgServicePointActDef getDbOrgServicePointActDef(String actId) {
        try {
            // The id is quoted with single quotes doubled so it stays one SQL literal, and LIMIT 1
            // returns at most the first matching row.
            List<OrgServicePointActDef> list = DbHelper.findAllByWhere(OrgServicePointActDef.class,
                    "actId = '" + String.valueOf(actId).replace("'", "''") + "' LIMIT 1");
            return list.size() > 0 ? list.get(0) : null;
        } catch (Exception e) {
            // A query error is logged and treated like a missing row, so callers see null in both
            // cases.
            e.printStackTrace();
        }
        return null;
    }

    public void setImgLinks(List<String> imgLinks) {
        this.imgLinks = imgLinks;
    }

    public void setTagDefs(List<VideoTagDef> tagDefs) {
        this.tagDefs = tagDefs;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActIntroduction() {
        return actIntroduction;
    }

    public void setActIntroduction(String actIntroduction) {
        this.actIntroduction = actIntroduction;
    }

    public String getActPic() {
        return actPic;
    }

    public void setActPic(String actPic) {
        this.actPic = actPic;
    }

    public String getActImgUrls() {
        return actImgUrls;
    }

    public void setActImgUrls(String actImgUrls) {
        this.actImgUrls = actImgUrls;
    }

    public void setActBeginTime(long actBeginTime) {
        this.actBeginTime = actBeginTime;
    }

    public long getActEndTime() {
        return actEndTime;
    }

    public void setActEndTime(long actEndTime) {
        this.actEndTime = actEndTime;
    }

    public String getActFunc() {
        return actFunc;
    }

    public void setActFunc(String actFunc) {
        this.actFunc = actFunc;
    }

    public String getActFunData() {
        return actFunData;
    }

    public int getSignpeopleNumberLimit() {
        return signpeopleNumberLimit;
    }

    public void setSignpeopleNumberLimit(int signpeopleNumberLimit) {
        this.signpeopleNumberLimit = signpeopleNumberLimit;
    }

    public long getSignEndTimeLimit() {
        return signEndTimeLimit;
    }

    public void setSignEndTimeLimit(long signEndTimeLimit) {
        this.signEndTimeLimit = signEndTimeLimit;
    }

    public int getMaleNumberLimit() {
        return maleNumberLimit;
    }

    public void setMaleNumberLimit(int maleNumberLimit) {
        this.maleNumberLimit = maleNumberLimit;
    }

    public int getFemaleNumberLimit() {
        return femaleNumberLimit;
    }

    public void setFemaleNumberLimit(int femaleNumberLimit) {
        this.femaleNumberLimit = femaleNumberLimit;
    }

    public String getShareIntro() {
        return shareIntro;
    }

    public void setShareIntro(String shareIntro) {
        this.shareIntro = shareIntro;
    }

    public boolean isShareOnOff() {
        return shareOnOff;
    }

    public void setShareOnOff(boolean shareOnOff) {
        this.shareOnOff = shareOnOff;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
