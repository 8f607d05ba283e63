/*
 * Holds the location carried by a location message and keeps it in the pos_msg_list table.
 * parseObject reads a pos JSON object into a def tied to a message id, type and guid. save runs
 * that parse and writes the result with a where clause that picks the message by guid when there
 * is one, and otherwise by message id and type. The two getDb readers look a row up by id or guid
 * together with type and return an empty def when none is found, so they never return null.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;
import java.io.Serializable;
import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import org.json.JSONObject;

/**
 * 描述：位置消息的位置（经纬度、城市、地点名、地址、地图缩放级别、地图截图），按消息ID或消息Guid存取
 */
@Table(name = "pos_msg_list")
public class PosMsgDef implements Serializable {
    private int id = 0;
    private String msgId = "";
    private int msgType = 0;
    private String msgGuid = "";
    private double latitude = 0.0;
    private double longitude = 0.0;
    private String cityId = "";
    private String cityName = "";
    private String addressTitle = "";    // 地点名
    private String address = "";    // 详细地址
    private int zoom = 0;    // 地图缩放级别
    private String imageUrl = "";    // 地图截图

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Leaves message id, type and guid at their defaults, so a def built here carries only the
     * place and its map settings.
     */
    public static PosMsgDef newInsDef(double latitude, double longitude, String cityId, String cityName,
                                      String addressTitle, String address, int zoom, String imageUrl) {
        PosMsgDef def = new PosMsgDef();
        def.setLatitude(latitude);
        def.setLongitude(longitude);
        def.setCityId(cityId);
        def.setCityName(cityName);
        def.setAddressTitle(addressTitle);
        def.setAddress(address);
        def.setZoom(zoom);
        def.setImageUrl(imageUrl);
        return def;
    }

    /**
     * 解析消息中的pos对象；gps为[纬度, 经度]，空项或"null"不改坐标
     */
    public static PosMsgDef parseObject(JSONObject object, String msgId, int msgType, String msgGuid) {
        PosMsgDef def = new PosMsgDef();
        def.setMsgId(msgId);
        def.setMsgType(msgType);
        def.setMsgGuid(msgGuid);
        def.setCityId(JsonUtils.getString(object, "city_id"));
        def.setCityName(JsonUtils.getString(object, "city_name"));
        def.setAddressTitle(JsonUtils.getString(object, "address_title"));
        def.setAddress(JsonUtils.getString(object, "address"));
        def.setZoom(JsonUtils.getInt(object, "zoom"));
        def.setImageUrl(JsonUtils.getString(object, "image_url"));
        String[] gps = JsonUtils.getStringArray(object, "gps");
        // At least two entries are needed; with fewer, both coordinates stay at 0.0. Each entry is
        // parsed on its own, so ["31.2", "null"] sets latitude to 31.2 and leaves longitude at
        // 0.0.
        if (gps != null && gps.length > 1) {
            def.setLatitude(parseCoordinate(gps[0], def.getLatitude()));
            def.setLongitude(parseCoordinate(gps[1], def.getLongitude()));
        }
        return def;
    }

    private static double parseCoordinate(String value, double defValue) {
        // Empty text and the literal string null both fall back to the passed default, and so does
        // any text that Double.parseDouble rejects, such as "abc".
        if (TextUtils.isEmpty(value) || TextUtils.equals(value, "null")) return defValue;
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * 解析并保存消息的位置；同一消息（有Guid按Guid，否则按消息ID和类型）只留一条
     */
    public static void save(JSONObject object, String msgId, int msgType, String msgGuid) {
        // With a null pos object nothing is written, and no row is created or changed.
        if (object == null) return;
        PosMsgDef def = parseObject(object, msgId, msgType, msgGuid);
        // A guid, when present, identifies the message on its own; without a guid, the row is
        // matched by message id and type together.
        String where = TextUtils.isEmpty(msgGuid)
                ? "msgId = '" + escape(msgId) + "' AND msgType = " + msgType
                : "msgGuid = '" + escape(msgGuid) + "'";
        try {
            DbHelper.saveSafelyByWhere(def, where, PosMsgDef.class);
        } catch (Exception e) {
            // Save errors are only logged, and the caller gets no sign that the write failed.
            e.printStackTrace();
        }
    }

    public static PosMsgDef getDbPosMsgDefByMsgId(String msgId, int msgType) {
        return findFirst("msgId = '" + escape(msgId) + "' AND msgType = " + msgType);
    }

    /**
     * Filters on type as well as guid. save stores the type it was given, so the same type must be
     * passed here to find that row.
     */
    public static PosMsgDef getDbPosMsgDefByMsgGuid(String msgGuid, int msgType) {
        return findFirst("msgGuid = '" + escape(msgGuid) + "' AND msgType = " + msgType);
    }

    /**
     * 没有时为空对象
     */
    private static PosMsgDef findFirst(String where) {
        // Starts null so that a failed query leaves nothing to read; the return line then gives an
        // empty def with 0.0 coordinates and empty strings.
        List<PosMsgDef> list = null;
        try {
            list = DbHelper.findAllByWhere(PosMsgDef.class, where + " LIMIT 1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null && list.size() > 0 ? list.get(0) : new PosMsgDef();
    }

    private static String escape(String value) {
        // Doubles single quotes so the value stays one SQL string literal; a null value becomes
        // the text null.
        return String.valueOf(value).replace("'", "''");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgGuid() {
        return msgGuid;
    }

    public void setMsgGuid(String msgGuid) {
        this.msgGuid = msgGuid;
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

    public String getAddressTitle() {
        return addressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
