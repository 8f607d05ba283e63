/*
 * Maps one service point to a row of the "org_service_point_list" table and back. parseObject and
 * parseArray build instances from server JSON; parsing also rewrites the stored
 * NoticeExternalLinkDef rows for the point's top pictures. The static helpers run where-clause
 * queries, deletes and saves through DbHelper, building clauses from pointId or serviceId with
 * single quotes doubled. Each helper catches its own database exceptions, so callers get an empty
 * result or nothing happens instead of an error. Equality and hashing use only serviceId and
 * pointId.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 机构服务点OrgServicePointDef
 */

@Table(name = "org_service_point_list")
public class OrgServicePointDef implements Serializable {

    /**
     * Stays 0 unless set through setId; parseObject never assigns it.
     */
    private int id = 0;
    private String serviceId = "";
    private String myUid = "";
    private String serviceName = "";
    private String pointId = "";
    private String pointName = "";
    private String pointIntroduction = "";
    private String pointOriginUrl = "";
    private String pointThumbUrl = "";
    private String pointPhones = "";
    private String orgId = "";
    private String industryID = "";
    /**
     * isEnd, isDelete and the other boolean flags come from integer JSON fields in parseObject,
     * where any nonzero value means true.
     */
    private boolean isEnd = false;
    private boolean isDelete = false;
    private int distance = 0;
    private long createTime = 0;
    private long modifyTime = 0;
    private String tagsName = "";
    private String orgName = "";
    private int saCount = 0;
    private int visitCount = 0;
    private int csCount = 0;
    private String topPicUrl = "";
    private int callCount = 0;
    private String actFirstImgUrls = "";
    private boolean shareOnOff = false;              //分享开关
    private String shareIntro = "";                  //分享介绍
    private boolean showVisitCount = false;
    private String showType = "";
    private String showUrl = "";
    private String showName = "";
    private boolean openFastReg = false;
    private long expiredTime = 0L;
    /**
     * Default for a new instance; parseObject overwrites it with whatever JsonUtils.getString
     * returns for "curSelectLivecycle".
     */
    private String curSelectLivecycle = "永久";

    /**
     * The location fields below are read from the nested "sp_pos" object rather than from the
     * top-level JSON.
     */
    private String cityId = "";
    private String cityName = "";
    private String address = "";
    private String addressTitle = "";
    private double longitude = 0.0;
    private double latitude = 0.0;
    private boolean overWrite = false;
    private boolean keepOutView = false;

    @Transient
    private boolean isNewCacheData = false;

    @Transient
    private String avatarBase64 = "";

    @Transient
    private String avatarName = "";

    /**
     * 附加字段
     */
    @Transient
    private List<NoticeExternalLinkDef> linkDefs = null;


    /**
     * Returns an empty list, never null, when the clause is empty, the query throws, or DbHelper
     * returns null. The clause goes to DbHelper unchanged, so ORDER BY or LIMIT suffixes written
     * by callers pass straight through.
     */
    public static List<OrgServicePointDef> findAllByWhere(
            String where) {
        if (TextUtils.isEmpty(where)) {
            return new ArrayList<>();
        }

        List<OrgServicePointDef> list = null;
        try {
            list = DbHelper.findAll(OrgServicePointDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list == null) {
            return new ArrayList<>();
        }

        return list;
    }

    /**
     * Unlike the other helpers, this one does not check for an empty clause; whatever string it
     * gets goes to DbHelper.delete, and any exception is only printed.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.delete(OrgServicePointDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Empty or null ids return early. Each quote in the id is doubled before the id is wrapped in
     * quotes, so an id of a'b becomes the clause pointId = 'a''b'.
     */
    public static void deleteByWhereByPointId(String pointId) {
        if (TextUtils.isEmpty(pointId)) {
            return;
        }

        deleteByWhere("pointId = '" + pointId.replace("'", "''") + "'");
    }

    /**
     * Removes every stored point of one service, using the same quote doubling as the pointId
     * variant.
     */
    public static void deleteByWhereByServiceId(String serviceId) {
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }

        deleteByWhere("serviceId = '" + serviceId.replace("'", "''") + "'");
    }

    /**
     * Appends LIMIT 1 to the clause and returns the first row or null. For pointId "p1" the clause
     * is pointId = 'p1' LIMIT 1.
     */
    public static OrgServicePointDef getDbOrgServicePointDef(String pointId) {
        if (TextUtils.isEmpty(pointId)) {
            return null;
        }

        List<OrgServicePointDef> list =
                findAllByWhere("pointId = '" + pointId.replace("'", "''") + "' LIMIT 1");
        // findAllByWhere never returns null, so an empty list is the only case that yields null
        // here.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Returns null rather than an empty list both for an empty serviceId and when nothing matches,
     * so callers must null-check. Rows come back newest first by modifyTime.
     */
    public static List<OrgServicePointDef> getDbOrgServicePointDefs(String serviceId) {
        if (TextUtils.isEmpty(serviceId)) {
            return null;
        }

        List<OrgServicePointDef> list =
                findAllByWhere("serviceId = '" + serviceId.replace("'", "''") + "' ORDER BY modifyTime DESC");
        return list != null && list.size() > 0 ? list : null;
    }

    /**
     * The where clause is handed to DbHelper.save together with the instance; a null def is
     * ignored, and save exceptions are printed, not thrown.
     */
    public static void saveSafelyByWhere(OrgServicePointDef def, String where) {
        if (def == null) {
            return;
        }

        try {
            DbHelper.save(def, where, OrgServicePointDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys the save on pointId, so a def without a pointId is silently not saved.
     */
    public static void saveSafelyByWhere(OrgServicePointDef def) {

        if (def == null || TextUtils.isEmpty(def.getPointId())) {
            return;
        }

        saveSafelyByWhere(def, "pointId = '" + def.getPointId().replace("'", "''") + "'");
    }

    /**
     * Returns null only for null input; otherwise every field is read, whatever keys are present.
     * The result is not saved, but the picture-link rows for its pointId are rewritten in storage
     * as a side effect.
     */
    public static OrgServicePointDef parseObject(JSONObject jsonObject) {

        if (null == jsonObject) {
            return null;
        }

        OrgServicePointDef def = new OrgServicePointDef();

        def.setServiceId(JsonUtils.getString(jsonObject, "sid"));
        def.setMyUid(JsonUtils.getString(jsonObject, "my_uid"));
        def.setServiceName(JsonUtils.getString(jsonObject, "s_name"));

        def.setPointId(JsonUtils.getString(jsonObject, "spid"));
        def.setPointName(JsonUtils.getString(jsonObject, "sp_name"));
        def.setPointIntroduction(JsonUtils.getString(jsonObject, "sp_introduction"));
        def.setPointOriginUrl(JsonUtils.getString(jsonObject, "sp_o_a_url"));
        def.setPointThumbUrl(JsonUtils.getString(jsonObject, "sp_b_a_url"));

        def.setOrgId(JsonUtils.getString(jsonObject, "org_id"));
        def.setIndustryID(JsonUtils.getString(jsonObject, "industry_id"));
        def.setDistance(JsonUtils.getInt(jsonObject, "distance"));

        // Integer flags become booleans by comparing with zero: "is_end": 2 gives true, 0 gives
        // false.
        def.setIsEnd(JsonUtils.getInt(jsonObject, "is_end") != 0);
        def.setIsDelete(JsonUtils.getInt(jsonObject, "del") != 0);

        def.setCreateTime(JsonUtils.getLong(jsonObject, "ct"));
        def.setModifyTime(JsonUtils.getLong(jsonObject, "mt"));
        def.setOverWrite(JsonUtils.getInt(jsonObject, "overwrite") != 0);
        def.setKeepOutView(JsonUtils.getInt(jsonObject, "keepoutview") != 0);
        // Marks the object as freshly parsed; the field is transient, so the mark does not survive
        // saving and reloading.
        def.setNewCacheData(true);

        def.setOrgName(JsonUtils.getString(jsonObject, "org_name"));
        def.setSaCount(JsonUtils.getInt(jsonObject, "sa_count"));
        def.setVisitCount(JsonUtils.getInt(jsonObject, "v_count"));
        def.setCsCount(JsonUtils.getInt(jsonObject, "cs_count"));
        def.setTagsName(JsonUtils.getString(jsonObject, "c_name"));

        def.setPointPhones(JsonUtils.getString(jsonObject, "sp_phones"));
        def.setCallCount(JsonUtils.getInt(jsonObject, "call_count"));

        def.setShareOnOff(JsonUtils.getInt(jsonObject, "whether_can_share") != 0);
        def.setShareIntro(JsonUtils.getString(jsonObject, "share_introduction"));
        Timber.i("shareonoff = %s, intro = %s", def.isShareOnOff(), def.getShareIntro());

        def.setShowVisitCount(JsonUtils.getInt(jsonObject, "whether_show_visit_count") != 0);
        def.setOpenFastReg(JsonUtils.getInt(jsonObject, "open_fast_reg") != 0);

        def.setShowType(JsonUtils.getString(jsonObject, "show_type"));
        def.setShowName(JsonUtils.getString(jsonObject, "show_name"));
        def.setShowUrl(JsonUtils.getString(jsonObject, "show_url"));
        def.setCurSelectLivecycle(JsonUtils.getString(jsonObject, "curSelectLivecycle"));
        def.setExpiredTime(JsonUtils.getLong(jsonObject, "expiredTime"));

        String[] picUrlStrArr = JsonUtils.getStringArray(jsonObject, "sp_top_pic_url");
        String[] externalLinkStrArr = JsonUtils.getStringArray(jsonObject, "sp_top_pic_link");
        // Existing link rows for this point are deleted before the loop, so a JSON object with no
        // pictures leaves the point with no stored links. This needs the pointId that was set
        // above.
        NoticeExternalLinkDef.deleteBySpId(def.getPointId());
        if (picUrlStrArr != null && picUrlStrArr.length > 0) {
            // One link row is saved per picture URL. The link for index j comes from the parallel
            // "sp_top_pic_link" array through getImgLinkString, which also receives that array
            // when it is null or shorter.
            for (int j = 0; j < picUrlStrArr.length; j++) {
                String picUrl = picUrlStrArr[j];
                String urlLink = OrgServicePointActDef.getImgLinkString(j, externalLinkStrArr);

                NoticeExternalLinkDef linkDef = NoticeExternalLinkDef.newPointDef(def.getPointId(), picUrl, urlLink);
                NoticeExternalLinkDef.save(linkDef);
            }
        }

        // Stores whatever JsonUtils.getString returns for the same key that was just read as an
        // array, so the raw value is kept on the object next to the parsed link rows.
        def.setTopPicUrl(JsonUtils.getString(jsonObject, "sp_top_pic_url"));
        def.setActFirstImgUrls(JsonUtils.getString(jsonObject, "act_first_img_urls"));

        JSONObject posJson = JsonUtils.getJsonObject(jsonObject, "sp_pos");
        String cityId = JsonUtils.getString(posJson, "city_id");
        def.setCityId(cityId);
        def.setCityName(JsonUtils.getString(posJson, "city_name"));
        def.setAddress(JsonUtils.getString(posJson, "address"));
        def.setAddressTitle(JsonUtils.getString(posJson, "address_title"));
        // gps is a two-element array read as latitude first, then longitude. With ["31.2","121.5"]
        // latitude becomes 31.2 and longitude 121.5. Entries that are empty or the literal text
        // "null" leave the 0.0 defaults. Any other non-numeric text makes parseDouble throw
        // NumberFormatException, which is not caught here. Arrays shorter than two entries are
        // skipped entirely.
        String[] gpsStr = JsonUtils.getStringArray(posJson, "gps");
        if (null != gpsStr && gpsStr.length > 1) {
            if (!TextUtils.isEmpty(gpsStr[0]) && !TextUtils.equals(gpsStr[0], "null")) {
                def.setLatitude(Double.parseDouble(gpsStr[0]));
            }
            if (!TextUtils.isEmpty(gpsStr[1]) && !TextUtils.equals(gpsStr[1], "null")) {
                def.setLongitude(Double.parseDouble(gpsStr[1]));
            }
        }


        return def;
    }

    /**
     * Returns null for a null or empty array, but returns an empty list when no element yields an
     * object. Elements that JsonUtils.getJsonObject cannot return as an object parse to null and
     * are dropped, so the result can be shorter than the input.
     */
    public static List<OrgServicePointDef> parseArray(JSONArray jsonArray) {

        if (null == jsonArray || jsonArray.length() <= 0) {
            return null;
        }

        List<OrgServicePointDef> defs = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray,i);
            OrgServicePointDef def = parseObject(jsonObject);
            if (null != def) {
                defs.add(def);
            }
        }

        return defs;
    }

    /**
     * Only serviceId and pointId are compared, so two defs for the same point with different names
     * or times are equal. This matches hashCode below, which is needed when instances are kept in
     * hash-based collections.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OrgServicePointDef)) return false;

        OrgServicePointDef spDef = (OrgServicePointDef) o;

        if (!serviceId.equals(spDef.serviceId)) return false;
        return pointId.equals(spDef.pointId);

    }

    /**
     * Combines the same two fields as equals in the usual 31-multiplier form: the serviceId hash
     * times 31, plus the pointId hash.
     */
    @Override
    public int hashCode() {
        int result = serviceId.hashCode();
        result = 31 * result + pointId.hashCode();
        return result;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public boolean isOpenFastReg() {
        return openFastReg;
    }

    public void setOpenFastReg(boolean openFastReg) {
        this.openFastReg = openFastReg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getPointIntroduction() {
        return pointIntroduction;
    }

    public void setPointIntroduction(String pointIntroduction) {
        this.pointIntroduction = pointIntroduction;
    }

    public String getPointOriginUrl() {
        return pointOriginUrl;
    }

    public void setPointOriginUrl(String pointOriginUrl) {
        this.pointOriginUrl = pointOriginUrl;
    }

    public String getPointThumbUrl() {
        return pointThumbUrl;
    }

    public void setPointThumbUrl(String pointThumbUrl) {
        this.pointThumbUrl = pointThumbUrl;
    }

    public String getPointPhones() {
        return pointPhones;
    }

    public void setPointPhones(String pointPhones) {
        this.pointPhones = pointPhones;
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

    /**
     * Reads the isEnd field, which parseObject fills from "is_end".
     */
    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    /**
     * Reads the flag parseObject takes from the "del" key.
     */
    public boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getTagsName() {
        return tagsName;
    }

    public void setTagsName(String tagsName) {
        this.tagsName = tagsName;
    }

    public int getSaCount() {
        return saCount;
    }

    public void setSaCount(int saCount) {
        this.saCount = saCount;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getCsCount() {
        return csCount;
    }

    public void setCsCount(int csCount) {
        this.csCount = csCount;
    }

    /**
     * Holds the raw "sp_top_pic_url" value; the per-picture URLs and links are stored separately
     * as NoticeExternalLinkDef rows.
     */
    public String getTopPicUrl() {
        return topPicUrl;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public int getCallCount() {
        return callCount;
    }

    public void setCallCount(int callCount) {
        this.callCount = callCount;
    }

    public String getActFirstImgUrls() {
        return actFirstImgUrls;
    }

    public void setActFirstImgUrls(String actFirstImgUrls) {
        this.actFirstImgUrls = actFirstImgUrls;
    }

    public boolean isShareOnOff() {
        return shareOnOff;
    }

    public void setShareOnOff(boolean shareOnOff) {
        this.shareOnOff = shareOnOff;
    }

    public String getShareIntro() {
        return shareIntro;
    }

    public void setShareIntro(String shareIntro) {
        this.shareIntro = shareIntro;
    }

    public boolean isShowVisitCount() {
        return showVisitCount;
    }

    public void setShowVisitCount(boolean showVisitCount) {
        this.showVisitCount = showVisitCount;
    }

    public List<NoticeExternalLinkDef> getLinkDefs() {
        return linkDefs;
    }

    public void setLinkDefs(List<NoticeExternalLinkDef> linkDefs) {
        this.linkDefs = linkDefs;
    }

    /**
     * Taken from the "distance" JSON value as an int with no unit conversion.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * True only on objects built by parseObject in this class; the value is never persisted.
     */
    public boolean isNewCacheData() {
        return isNewCacheData;
    }

    public void setNewCacheData(boolean newCacheData) {
        isNewCacheData = newCacheData;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getIndustryID() {
        return industryID;
    }

    public void setIndustryID(String industryID) {
        this.industryID = industryID;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    /**
     * Filled from the second gps entry in "sp_pos"; it stays 0.0 when that entry is missing or
     * "null".
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Filled from the first gps entry in "sp_pos".
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Transient and never assigned in this class, so it stays empty unless a caller sets it.
     */
    public String getAvatarBase64() {
        return avatarBase64;
    }

    public void setAvatarBase64(String avatarBase64) {
        this.avatarBase64 = avatarBase64;
    }

    public String getAvatarName() {
        return avatarName;
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }

    /**
     * Read in parseObject with JsonUtils.getLong from "expiredTime".
     */
    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    /**
     * Set from the "overwrite" integer flag, where nonzero means true.
     */
    public boolean isOverWrite() {
        return overWrite;
    }

    public void setOverWrite(boolean overWrite) {
        this.overWrite = overWrite;
    }

    /**
     * Set from the "keepoutview" integer flag, where nonzero means true.
     */
    public boolean isKeepOutView() {
        return keepOutView;
    }

    public void setKeepOutView(boolean keepOutView) {
        this.keepOutView = keepOutView;
    }

    public String getCurSelectLivecycle() {
        return curSelectLivecycle;
    }

    public void setCurSelectLivecycle(String curSelectLivecycle) {
        this.curSelectLivecycle = curSelectLivecycle;
    }
}
