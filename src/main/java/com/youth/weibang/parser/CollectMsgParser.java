/*
 * Turns JSON text into the swagger models, and some models back into JSON. Almost every parse
 * method funnels into fromJson, which maps empty or malformed text to null. Callers therefore only
 * need a null check, not exception handling. The marriage profile is the exception: it goes
 * through JsonUtils and the model's own parser. The two to-JSON methods use the same Gson
 * instance, so field names match in both directions.
 */
package com.youth.weibang.parser;

import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.example.weibang.swaggerclient.model.EditMarriageUserAttribute;
import com.example.weibang.swaggerclient.model.EditMarriageUserInfo;
import com.example.weibang.swaggerclient.model.MarriageUserDetail;
import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ResDataGetOrgTags;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.example.weibang.swaggerclient.model.TopicDetail;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.youth.weibang.marriage.internal.entity.MarriageUserInfoDef;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.MyCollectDef;
import com.youth.weibang.swagger.model.ResDataSearchMapServicesCollection390;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

import timber.log.Timber;

/**
 * 把服务器、网页或 RN 传来的 JSON 文本解析成 swagger 模型（字段名见各模型的 SerializedName），
 * 以及把模型转回 JSON。文本为空或格式不对时返回 null。
 */
public class CollectMsgParser {

    /**
     * One Gson instance is shared by every method; a Gson instance can be used from several
     * threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * Empty or null text gives null without calling Gson. Malformed text is logged with its target
     * type and also gives null. The text "null" gives null from Gson itself.
     */
    private static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Timber.e(e, "fromJson >>> type = %s", type);
            return null;
        }
    }

    // ------------------------------------------------------------------ map

    public static Pos parsePos(String json) {
        return fromJson(json, Pos.class);
    }

    public static ResDataICONIOSGetMapIcon parseMapIcon(String json) {
        return fromJson(json, ResDataICONIOSGetMapIcon.class);
    }

    /**
     * The Gson output is parsed again into an org.json object. A null icon gives the text "null",
     * which JSONObject rejects with a JSONException.
     */
    public static JSONObject mapIconToJson(ResDataICONIOSGetMapIcon icon) throws JSONException {
        return new JSONObject(GSON.toJson(icon));
    }

    /** 地图服务搜索结果（接口返回的 data 部分） */
    public static ResDataSearchMapServicesCollection390 parseSearchMapServicesCollection(String json) {
        return fromJson(json, ResDataSearchMapServicesCollection390.class);
    }

    /** 地图服务点数组 */
    public static List<MapServiceDef> parseMapServiceList(String json) {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds MapServiceDef
        // objects rather than generic maps.
        return fromJson(json, new TypeToken<List<MapServiceDef>>() {}.getType());
    }

    // ------------------------------------------------------------------ share media, collections

    public static UrlDetail parseUrlDetail(String json) {
        return fromJson(json, UrlDetail.class);
    }

    public static ShareMediaInfo parseShareMediaInfo(String json) {
        return fromJson(json, ShareMediaInfo.class);
    }

    public static List<ShareMediaInfo> parseShareMediaInfos(String json) {
        return fromJson(json, new TypeToken<List<ShareMediaInfo>>() {}.getType());
    }

    public static ShareMediaMsgDef parseShareMediaMsg(String json) {
        return fromJson(json, ShareMediaMsgDef.class);
    }

    public static List<MyCollectDef> parseMyCollects(String json) {
        return fromJson(json, new TypeToken<List<MyCollectDef>>() {}.getType());
    }

    /** 组织标签（OrgTagsDef 中保存的 JSON） */
    public static ResDataGetOrgTags parseOrgTags(String json) {
        return fromJson(json, ResDataGetOrgTags.class);
    }

    // ------------------------------------------------------------------ topics

    public static TopicDetail parseTopicDetail(String json) {
        return fromJson(json, TopicDetail.class);
    }

    /** 综合信息列表项数组 */
    public static List<CurrencyListItem> parseItems(String json) {
        return fromJson(json, new TypeToken<List<CurrencyListItem>>() {}.getType());
    }

    // ------------------------------------------------------------------ marriage

    /** 婚恋用户数组 */
    public static List<MarriageUserDetail> parseMarriageUserList(String json) {
        return fromJson(json, new TypeToken<List<MarriageUserDetail>>() {}.getType());
    }

    public static MarriageUserInfoDef parseMarriageUserInfo(String json) {
        // This path uses JsonUtils and MarriageUserInfoDef.parseObject instead of Gson. It gives
        // null when JsonUtils gives no object.
        JSONObject object = JsonUtils.parseObject(json);
        if (object == null) {
            return null;
        }
        return MarriageUserInfoDef.parseObject(object);
    }

    public static EditMarriageUserInfo parseEditUserInfo(String json) {
        return fromJson(json, EditMarriageUserInfo.class);
    }

    public static EditMarriageUserAttribute parseEditAttribute(String json) {
        return fromJson(json, EditMarriageUserAttribute.class);
    }

    /** 婚恋资料属性数组转为 JSON 文本，用于提交 */
    public static String convertAttrs(List<EditMarriageUserAttribute> attrs) {
        // A null list becomes the text "null", and an empty list becomes "[]".
        return GSON.toJson(attrs);
    }
}
