/*
 * Represents one service account record of an organization, filled either from a server JSON
 * object by parseObject and parseArray or from the local org_service_list table through the static
 * query helpers. Callers parse the server data, persist each record with saveSafelyByWhere keyed
 * on serviceId, and later read it back by serviceId or by orgId; the keyed deletes use the same
 * two keys. The keyed helpers build their where clauses from the Java field names, with single
 * quotes doubled. Every database error is caught and printed, so failures show up only as empty or
 * null results. Equality covers four identity fields only, not the displayed content.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务号定义
 *
 */
@Table(name = "org_service_list")
public class OrgServiceDef {

    /**
     * Visibility scope kept in dtp as its ordinal, so the constant order 0, 1, 2 is what stored
     * and server values mean; reordering the constants changes how existing rows read.
     */
    public enum ServiceDisplayType {
        ALL_USER,//所有人可见 = 0,
        ORG_USER,//本机构可见
        ANZS_USER;//ANZS 用户可见

        /**
         * Maps a stored dtp back to a constant, and any index outside 0..2 falls back to ALL_USER;
         * e.g. getType(1) gives ORG_USER, while getType(3) or getType(-1) gives ALL_USER.
         */
        public static ServiceDisplayType getType(int typeIndex) {
            if (typeIndex < 0 || typeIndex >= ServiceDisplayType.values().length) {
                return ALL_USER;
            }
            return ServiceDisplayType.values()[typeIndex];
        }
    }

    private int id = 0;

    /**
     * String fields start as empty strings rather than null; equals and hashCode call methods on
     * orgId, myUid, serviceId and createOrgId directly, so those four must stay non-null.
     */
    private String orgId = "";//机构ID
    private String myUid = "";   //我的ID
    private String serviceId = "";    //服务号ID
    private String serviceName = "";   //服务号名字
    private String serviceIntroduction = "";  //服务号简介
    private String serviceOriginUrl = "";   //服务号原图 URL
    private String serviceThumbUrl = "";   //服务号缩略图 URL
    private String servicePhones = "";   //电话号码
    private int servicePointsCount = 0;   //服务点数量
    private boolean isDelete = false;   //0:正常 1:删除
    private boolean isOpen = false;     //0:关闭 1:开放
    private boolean isUAllOpen = false;   //用户是否全通开放1：全通开放
    private boolean isLAllOpen = false;   //是否域内全通开放1：全通开放
    private int orgServicePointsCount = 0;  //机构服务点数量
    private int toLowerType = 0;   //向下传播类型
    private String createOrgId = "";  //创建机构ID
    private String createOrgName = "";  //创建机构名称
    private long createTime = 0;    //创建时间
    private long modifyTime = 0;    //修改时间
    /**
     * Holds a ServiceDisplayType ordinal; parseObject copies the server number unchecked, so read
     * it through ServiceDisplayType.getType to get the fallback for out-of-range values.
     */
    private int dtp = ServiceDisplayType.ALL_USER.ordinal();  //可见范围：0：所有人 1:本机构 2：ANZS 用户
    private int visitCount = 0;   //总访问量
    private int spAllCount = 0;   //总服务点数量
    private String topPicUrl = "";   //置顶图片
    private String tagsName = "";   //服务标签
    private String cityId = "";   //城市id
    private String cityName = "";   //城市名称
    private String address = "";
    private double longitude = 0.0;
    private double latitude = 0.0;

    /**
     * Deletes rows matching a raw where clause; exceptions are printed and swallowed, so callers
     * get no signal when nothing was removed.
     */
    public static void deleteByWhere(String sql) {
        try {
            DbHelper.deleteByWhere(OrgServiceDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the service rows of one organization; an empty orgId does nothing instead of running
     * a delete with an empty clause. Single quotes are doubled, so an id such as a'b becomes the
     * literal 'a''b'.
     */
    public static void deleteByWhereByOrgId(String orgId) {
        if (TextUtils.isEmpty(orgId)) return;
        deleteByWhere("orgId = '" + orgId.replace("'", "''") + "'");
    }

    /**
     * Same as the orgId variant but matches on serviceId, removing every row with that id.
     */
    public static void deleteByWhereBySId(String serviceId) {
        if (TextUtils.isEmpty(serviceId)) return;
        deleteByWhere("serviceId = '" + serviceId.replace("'", "''") + "'");
    }

    /**
     * 查询所有符合条件的记录
     * @param where 条件语句
     */
    public static List<OrgServiceDef> findAllByWhere(String where) {
        // 空条件时仍继续查询
        if (TextUtils.isEmpty(where)) new ArrayList<>();
        List<OrgServiceDef> orgServiceDefs = null;
        // Never returns null: a thrown exception or a null result from DbHelper both become a new
        // empty list, so callers can iterate the result directly.
        try {
            orgServiceDefs = DbHelper.findAllByWhere(OrgServiceDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return orgServiceDefs == null ? new ArrayList<>() : orgServiceDefs;
    }

    /**
     * Looks up one cached service by id. LIMIT 1 is appended to the where text, so at most one row
     * comes back and it is returned; the result is null when the id is empty or nothing matches.
     */
    public static OrgServiceDef getDbOrgServiceDef(String serviceId) {
        if (TextUtils.isEmpty(serviceId)) return null;

        String whereStr = "serviceId = '" + serviceId.replace("'", "''") + "' LIMIT 1";

        List<OrgServiceDef> orgServiceDefs = findAllByWhere(whereStr);

        OrgServiceDef orgServiceDef = null;

        if (orgServiceDefs != null && orgServiceDefs.size() > 0) {
            orgServiceDef = orgServiceDefs.get(0);
        }

        return orgServiceDef;
    }

    public static List<OrgServiceDef> getDbOrgServiceDefs(String orgId) {

        if (TextUtils.isEmpty(orgId)) return null;

        // Returns an organization's cached services, most recently modified first because of the
        // modifyTime DESC suffix. Unlike findAllByWhere, it returns null rather than an empty list
        // when orgId is empty or no rows exist, so callers must null-check.
        String whereStr = "orgId = '" + orgId.replace("'", "''") + "' ORDER BY modifyTime DESC";

        List<OrgServiceDef> orgServiceDefs = findAllByWhere(whereStr);

        List<OrgServiceDef> defs = null;

        if (orgServiceDefs != null && orgServiceDefs.size() > 0) {
            defs = orgServiceDefs;
        }

        return defs;
    }

    /**
     * Builds a list from a server array, dropping entries that parseObject rejects; a null or
     * empty array yields null rather than an empty list.
     */
    public static List<OrgServiceDef> parseArray(JSONArray jsonArray) {
        if (null == jsonArray || jsonArray.length() <= 0) {
            return null;
        }
        List<OrgServiceDef> defs = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray, i);
            OrgServiceDef orgServiceDef = parseObject(jsonObject);
            if (null != orgServiceDef) {
                defs.add(orgServiceDef);
            }
        }

        return defs;
    }

    /**
     * Maps one server object onto a new record, translating the short server keys (sid, s_name, mt
     * and so on) to fields; id is left at 0, and null is returned only for a null input.
     */
    public static OrgServiceDef parseObject(JSONObject jsonObject) {
        if (null == jsonObject) return null;

        OrgServiceDef def = new OrgServiceDef();

        def.setOrgId(JsonUtils.getString(jsonObject, "org_id")) ;//机构ID
        def.setMyUid(JsonUtils.getString(jsonObject, "my_uid")) ;   //我的ID
        def.setServiceId(JsonUtils.getString(jsonObject, "sid")) ;    //服务号ID
        def.setServiceName(JsonUtils.getString(jsonObject, "s_name")) ;   //服务号名字
        def.setServiceIntroduction(JsonUtils.getString(jsonObject, "s_introduction")) ;  //服务号简介
        def.setServiceOriginUrl(JsonUtils.getString(jsonObject, "s_o_a_url")) ;   //服务号原图 URL
        def.setServiceThumbUrl(JsonUtils.getString(jsonObject, "s_b_a_url")) ;   //服务号缩略图 URL
        def.setServicePhones(JsonUtils.getString(jsonObject, "s_phones")) ;   //电话号码
        def.setServicePointsCount(JsonUtils.getInt(jsonObject, "sp_count")) ;   //服务点数量
        // del, is_open, is_ua_open and is_la_open arrive as ints and become booleans by != 0, so
        // any nonzero value, not only 1, reads as true.
        def.setIsDelete(JsonUtils.getInt(jsonObject, "del") != 0) ;   //0:正常 1:删除
        def.setIsOpen(JsonUtils.getInt(jsonObject, "is_open") != 0) ;     //0:关闭 1:开放
        def.setIsUAllOpen(JsonUtils.getInt(jsonObject, "is_ua_open") != 0) ;   //用户是否全通开放1：全通开放
        def.setIsLAllOpen(JsonUtils.getInt(jsonObject, "is_la_open") != 0) ;   //是否域内全通开放1：全通开放
        def.setToLowerType(JsonUtils.getInt(jsonObject, "to_lower_type")) ;   //向下传播类型
        def.setCreateOrgId(JsonUtils.getString(jsonObject, "create_org_id")) ;  //创建机构ID
        def.setCreateOrgName(JsonUtils.getString(jsonObject, "create_org_name")) ;  //创建机构名称
        def.setDtp(JsonUtils.getInt(jsonObject, "dtp")) ;  //可见范围：0：所有人 1:本机构 2：ANZS 用户
        def.setVisitCount(JsonUtils.getInt(jsonObject, "v_count")) ;   //总访问量
        def.setOrgServicePointsCount(JsonUtils.getInt(jsonObject, "org_sp_count")) ;  //机构服务点数量
        // Three separate server counts land in three fields: sp_count in servicePointsCount,
        // org_sp_count in orgServicePointsCount and org_sp_all_count in spAllCount.
        def.setSpAllCount(JsonUtils.getInt(jsonObject, "org_sp_all_count")) ;
        def.setTopPicUrl(JsonUtils.getString(jsonObject, "s_top_pic_url")) ;   //置顶图片
        def.setTagsName(JsonUtils.getString(jsonObject, "c_name")) ;   //服务标签
        def.setCreateTime(JsonUtils.getLong(jsonObject, "ct")) ;    //创建时间
        def.setModifyTime(JsonUtils.getLong(jsonObject, "mt")) ;    //修改时间

        // City, address and coordinates sit in the nested s_pos object rather than at the top
        // level.
        JSONObject posObject = JsonUtils.getJSONObject(jsonObject, "s_pos");
        def.setCityId(JsonUtils.getString(posObject, "city_id")) ;   //城市id
        def.setCityName(JsonUtils.getString(posObject, "city_name")) ;   //城市名称
        def.setAddress(JsonUtils.getString(posObject, "address"));

        // gps is a string pair read as latitude first, then longitude; e.g. ["31.2","121.4"] sets
        // latitude 31.2 and longitude 121.4. Each half is parsed only when it is non-empty and not
        // the text "null", so a missing half keeps its 0.0 default. A pair shorter than two
        // entries sets neither value.
        String[] gpsArray = JsonUtils.getStringArray(posObject, "gps");
        if (null != gpsArray && gpsArray.length > 1) {
            if (!TextUtils.isEmpty(gpsArray[0]) && !TextUtils.equals(gpsArray[0], "null")) {
                def.setLatitude(Double.parseDouble(gpsArray[0]));
            }

            if (!TextUtils.isEmpty(gpsArray[1]) && !TextUtils.equals(gpsArray[1], "null")) {
                def.setLongitude(Double.parseDouble(gpsArray[1]));
            }
        }

        return def;
    }

    /**
     * Persists a record keyed on its serviceId by handing DbHelper.saveSafely a where clause for
     * that id; a null record, or one without a serviceId, is skipped silently.
     */
    public static void saveSafelyByWhere(OrgServiceDef orgServiceDef) {
        if (null == orgServiceDef || TextUtils.isEmpty(orgServiceDef.getServiceId())) return;

        String whereStr = "serviceId = '" + orgServiceDef.getServiceId().replace("'", "''") + "'";

        saveSafelyByWhere(orgServiceDef, whereStr);
    }

    /**
     * Lower-level save with a where clause built by the caller; like the other helpers, it prints
     * and swallows any exception.
     */
    public static void saveSafelyByWhere(OrgServiceDef orgServiceDef, String whereStr) {
        if (null == orgServiceDef) return;

        try {
            DbHelper.saveSafely(orgServiceDef, whereStr, OrgServiceDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two records are equal when orgId, myUid, serviceId and createOrgId all match. The same
     * service held under a different myUid is therefore a different record, while edits to the
     * name, counts or times do not affect equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OrgServiceDef)) return false;

        OrgServiceDef that = (OrgServiceDef) o;

        if (!orgId.equals(that.orgId)) return false;
        if (!myUid.equals(that.myUid)) return false;
        if (!serviceId.equals(that.serviceId)) return false;
        return createOrgId.equals(that.createOrgId);

    }

    /**
     * Combines exactly the four equals fields, in the same order, with the usual 31 multiplier,
     * keeping hashCode consistent with equals for HashSet and HashMap use.
     */
    @Override
    public int hashCode() {
        int result = orgId.hashCode();
        result = 31 * result + myUid.hashCode();
        result = 31 * result + serviceId.hashCode();
        result = 31 * result + createOrgId.hashCode();
        return result;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getCreateOrgId() {
        return createOrgId;
    }

    public void setCreateOrgId(String createOrgId) {
        this.createOrgId = createOrgId;
    }

    public String getCreateOrgName() {
        return createOrgName;
    }

    public void setCreateOrgName(String createOrgName) {
        this.createOrgName = createOrgName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getDtp() {
        return dtp;
    }

    public void setDtp(int dtp) {
        this.dtp = dtp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isLAllOpen() {
        return isLAllOpen;
    }

    public void setIsLAllOpen(boolean LAllOpen) {
        isLAllOpen = LAllOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean open) {
        isOpen = open;
    }

    public boolean isUAllOpen() {
        return isUAllOpen;
    }

    public void setIsUAllOpen(boolean UAllOpen) {
        isUAllOpen = UAllOpen;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public int getOrgServicePointsCount() {
        return orgServicePointsCount;
    }

    public void setOrgServicePointsCount(int orgServicePointsCount) {
        this.orgServicePointsCount = orgServicePointsCount;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceIntroduction() {
        return serviceIntroduction;
    }

    public void setServiceIntroduction(String serviceIntroduction) {
        this.serviceIntroduction = serviceIntroduction;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceOriginUrl() {
        return serviceOriginUrl;
    }

    public void setServiceOriginUrl(String serviceOriginUrl) {
        this.serviceOriginUrl = serviceOriginUrl;
    }

    public String getServicePhones() {
        return servicePhones;
    }

    public void setServicePhones(String servicePhones) {
        this.servicePhones = servicePhones;
    }

    public int getServicePointsCount() {
        return servicePointsCount;
    }

    public void setServicePointsCount(int servicePointsCount) {
        this.servicePointsCount = servicePointsCount;
    }

    public String getServiceThumbUrl() {
        return serviceThumbUrl;
    }

    public void setServiceThumbUrl(String serviceThumbUrl) {
        this.serviceThumbUrl = serviceThumbUrl;
    }

    public int getSpAllCount() {
        return spAllCount;
    }

    public void setSpAllCount(int spAllCount) {
        this.spAllCount = spAllCount;
    }

    public String getTagsName() {
        return tagsName;
    }

    public void setTagsName(String tagsName) {
        this.tagsName = tagsName;
    }

    public int getToLowerType() {
        return toLowerType;
    }

    public void setToLowerType(int toLowerType) {
        this.toLowerType = toLowerType;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }
}
