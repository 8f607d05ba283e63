/*
 * Builds the pomelo requests for org service points, share medias, payments and topics. Each
 * answer is reshaped into the swagger response body its screen expects before ApiRequest posts it
 * as a WBEventBus event. Single requests go through ApiRequest.send, with a converter run only on
 * code 200; batch writes go through sendAll, one request per item, in order. Kept items come back
 * with the server's keys, so converters such as activity and topicBody rename or wrap them. List
 * answers use listBody, whose syncTag is the last item's id.
 */
package com.youth.weibang.api;

import com.example.weibang.swaggerclient.model.ResBodyGetAliPayShareUserInfoSign;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateOrgNoticeList;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateShareActionList;
import com.example.weibang.swaggerclient.model.ResBodyGetCurrencyList;
import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
import com.example.weibang.swaggerclient.model.ResBodyGetShareActivityListByOrgId;
import com.example.weibang.swaggerclient.model.ResBodyGetSharePaymentListByOrgId;
import com.example.weibang.swaggerclient.model.ResBodyGetTopicDetail;
import com.example.weibang.swaggerclient.model.ResBodyIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.ResBodyIOSGetMapIcon1;
import com.example.weibang.swaggerclient.model.ServicePointActivity;
import com.example.weibang.swaggerclient.model.TopicActivityBaseRes;
import com.example.weibang.swaggerclient.model.TopicDetail;
import com.google.gson.reflect.TypeToken;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.swagger.model.ServicePointDef;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests about an org's activities, share medias, service points and topics. Each posts its
 * event with the answer (WBEventBus, data as the screens read it); the kept items live in the
 * server's collections named in each route.
 */
public class ActivityApi {

    /**
     * Only static requests; no instances are made.
     */
    private ActivityApi() {
    }

    // ------------------------------------------------------------------ service points

    /** SWG_GET_ORG_SERVICE_POINT_DETAIL_API, data: the point (ServicePointDef). */
    public static void getOrgServicePointDetail(String uid, String pointId) {
        // The answer's data object, or an empty one when it is absent, is read straight as
        // ServicePointDef.
        ApiRequest.send("servicePoints.get.getOrgServicePointDetail", DataRequest.body("spid", pointId),
                WBEventOption.SWG_GET_ORG_SERVICE_POINT_DETAIL_API, "",
                answer -> ApiRequest.parse(ApiRequest.object(answer), ServicePointDef.class));
    }

    /** SWG_GET_SERVICE_POINT_ACTIVITY_DETAIL_API, data: the activity (ServicePointActivity). */
    public static void getServicePointActivityDetail(String uid, String actId) {
        // The kept item's keys are renamed by activity before parsing, since ServicePointActivity
        // uses its own names.
        ApiRequest.send("pointActs.get.getServicePointActivityDetail", DataRequest.body("actId", actId),
                WBEventOption.SWG_GET_SERVICE_POINT_ACTIVITY_DETAIL_API, "",
                answer -> ApiRequest.parse(activity(ApiRequest.object(answer)), ServicePointActivity.class));
    }

    /** WB_GET_SERVICE_POINT_ACTIVITIES_API, data: the point's activities (List of ServicePointActivity). */
    public static void getServicePointActivities(String uid, String orgId, String pointId, String syncTag) {
        ApiRequest.send("pointActs.list.getServicePointActivities", DataRequest.body("pointId", pointId),
                WBEventOption.WB_GET_SERVICE_POINT_ACTIVITIES_API, "", answer -> {
                    // A single object answer becomes a list of one and no data an empty list, so
                    // the event always carries a list.
                    JSONArray items = ApiRequest.array(answer);
                    JSONArray activities = new JSONArray();
                    for (int i = 0; i < items.length(); i++) {
                        activities.put(activity(items.optJSONObject(i)));
                    }
                    // The TypeToken keeps the List element type, which Gson needs to build
                    // ServicePointActivity items rather than maps.
                    return ApiRequest.parse(activities, new TypeToken<List<ServicePointActivity>>() {
                    }.getType());
                });
    }

    /** A kept point activity (OrgServicePointActDef's keys, as OrgDataManager keeps them) in ServicePointActivity's. */
    private static JSONObject activity(JSONObject act) {
        // Keys missing from the kept item become "" through optString. For example,
        // {"actId":"a1","pointId":"p1"} turns into id "a1", sp_id "p1" and an empty act_name.
        return DataRequest.body("id", act.optString("actId"), "sp_id", act.optString("pointId"),
                "act_name", act.optString("actName"), "act_img_links", act.optJSONArray("imgLinks"));
    }

    /** SWG_GET_MAP_ICON_POST_ASYNC, data: ResBodyIOSGetMapIcon. */
    public static void requestMapIcons(String uid) {
        // No filter is sent; the items are wrapped under "icons".
        ApiRequest.send("mapIcons.list.requestMapIcons", new JSONObject(), WBEventOption.SWG_GET_MAP_ICON_POST_ASYNC, "",
                ApiRequest.listBody(ResBodyIOSGetMapIcon.class, "icons"));
    }

    // ------------------------------------------------------------------ share medias

    /** SWG_GET_ORG_SHARE_MEDIA_LIST, data: ResBodyGetOrgShareMediaList. */
    public static void getOrgShareMediaList(String uid, String orgId, String syncTag) {
        // Sent under org_id, unlike the orgId the other list routes here use; the items end up
        // under shareMediaList.
        ApiRequest.send("shareMedias.list.getOrgShareMediaList", DataRequest.body("org_id", orgId),
                WBEventOption.SWG_GET_ORG_SHARE_MEDIA_LIST, "",
                ApiRequest.listBody(ResBodyGetOrgShareMediaList.class, "shareMediaList"));
    }

    /** What the org's members can create (themeCode: the skin the pages take). */
    public static void getCreateShareActionList(String uid, String orgId, int themeCode) {
        // Only orgId goes into the body; the items are wrapped under createShareActionList.
        ApiRequest.send("shareActions.list.getCreateShareActionList", DataRequest.body("orgId", orgId),
                WBEventOption.SWG_SHARE_MEDIA_GET_CREATE_SHARE_ACTION_LIST_POST_ASYNC, "",
                ApiRequest.listBody(ResBodyGetCreateShareActionList.class, "createShareActionList"));
    }

    /** WB_NOTICE_GET_CREAT_LIST: the kinds of notice the org can publish. */
    public static void getCreateNoticeList(String uid, String orgId) {
        // Items are read under actionList, the same shape getCreateTopicActivityList uses.
        ApiRequest.send("noticeTypes.list.getCreateNoticeList", DataRequest.body("orgId", orgId),
                WBEventOption.WB_NOTICE_GET_CREAT_LIST, "",
                ApiRequest.listBody(ResBodyGetCreateOrgNoticeList.class, "actionList"));
    }

    /** Publishes a share media as an org notice. */
    public static void sendOrgShareMediaNotice(NoticeParamDef param) {
        // No converter is given, so the event carries only the code and text, and its data is
        // always null.
        ApiRequest.send("notices.create.sendOrgShareMediaNotice", NoticeParamDef.getJSONObject(param),
                WBEventOption.SWG_ORG_NOTICE_SEND_ORG_SHARE_MEDIA_NOTICE_POST_ASYNC, "", null);
    }

    /** Takes the share media off the service point. */
    public static void removeShareMedia(String uid, String mediaId, String pointId, int type) {
        // The delete names the media, the point and the type together in one body.
        ApiRequest.send("shareMediaConnects.delete.removeShareMedia", DataRequest.body("shareMediaId", mediaId,
                "pointId", pointId, "type", type), WBEventOption.SWG_DEL_SHARE_MEDIA_CONNECT_POST_ASYNC, "", null);
    }

    /**
     * collect 1 collects the share medias, 0 takes the collections collectIds away; data: the
     * collect ids taken away.
     */
    public static void collectShareMedias(String uid, List<String> collectIds, List<String> mediaIds, int collect) {
        List<JSONObject> bodies = new ArrayList<>();
        // Any value other than 0 collects, so callers must pass exactly 0 to remove.
        if (collect == 0) {
            for (String id : collectIds) {
                bodies.add(DataRequest.body("id", id));
            }
            // Sends one delete per collection id, in order. On success the event's data is
            // collectIds itself, so the screen can drop those rows.
            ApiRequest.sendAll("collectMsgs.delete.collectShareMedias", bodies,
                    WBEventOption.SWG_COLLECT_SHARE_MEDIAS_POST_ASYNC, "", collectIds);
        } else {
            for (String id : mediaIds) {
                bodies.add(DataRequest.body("uid", uid, "shareMediaId", id));
            }
            // On success the event carries an empty list, since no collect ids were taken away. An
            // empty mediaIds posts success at once without any request.
            ApiRequest.sendAll("collectMsgs.create.collectShareMedias", bodies,
                    WBEventOption.SWG_COLLECT_SHARE_MEDIAS_POST_ASYNC, "", new ArrayList<String>());
        }
    }

    // ------------------------------------------------------------------ payments

    public static void getSharePaymentListByOrgId(String uid, String orgId) {
        // There is no tag, so the event's text is "" on success and the answer's ds on an error.
        ApiRequest.send("sharePayments.list.getSharePaymentListByOrgId", DataRequest.body("orgId", orgId),
                WBEventOption.SWG_GET_SHARE_PAYMENT_LIST_BY_ORG_ID, "",
                ApiRequest.listBody(ResBodyGetSharePaymentListByOrgId.class, "paymentList"));
    }

    /** getSharePaymentListByOrgId whose event carries tag (pages that ask for several orgs tell the answers apart). */
    public static void getSharePaymentListByOrgId(String tag, String uid, String orgId) {
        // With a non-empty tag the event's text is the tag even on an error, so the answer's ds
        // does not reach the screen.
        ApiRequest.send("sharePayments.list.getSharePaymentListByOrgId", DataRequest.body("orgId", orgId),
                WBEventOption.SWG_GET_SHARE_PAYMENT_LIST_BY_ORG_ID, tag,
                ApiRequest.listBody(ResBodyGetSharePaymentListByOrgId.class, "paymentList"));
    }

    public static void getShareActivityListByOrgId(String uid, String orgId) {
        // Same shape as the payment list, with the items wrapped under activityList.
        ApiRequest.send("shareActivities.list.getShareActivityListByOrgId", DataRequest.body("orgId", orgId),
                WBEventOption.SWG_GET_SHARE_ACTIVITY_LIST_BY_ORG_ID, "",
                ApiRequest.listBody(ResBodyGetShareActivityListByOrgId.class, "activityList"));
    }

    /** The signed text the Alipay authorisation starts with (the server signs the user's request). */
    public static void getAlipayShareUserInfoSign(String uid) {
        // Read whole with body rather than listBody, so the answer keeps its own data layout.
        ApiRequest.send("alipay.sign.getAlipayShareUserInfoSign", DataRequest.body("uid", uid),
                WBEventOption.SWG_GET_ALIPAY_SHARE_USER_INFO_SIGN, "",
                ApiRequest.body(ResBodyGetAliPayShareUserInfoSign.class));
    }

    /** The phone of a member of a lower org (the server keeps users' phones). */
    public static void getLowerOrgUserPhone(String tag, String uid, String myUid, String fromOrgId, String toOrgId,
                                            String toUid) {
        // The phone is asked for by toUid alone.
        ApiRequest.send("users.get.getLowerOrgUserPhone", DataRequest.body("uid", toUid),
                WBEventOption.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC, tag, answer -> {
                    // Rebuilt as {"data":{"toUid","toPhone"}} so the screen can match the phone to
                    // the member it asked about; a missing phone becomes "".
                    JSONObject data = DataRequest.body("toUid", toUid, "toPhone", ApiRequest.object(answer).optString("phone"));
                    return ApiRequest.parse(DataRequest.body("data", data), ResBodyGetLowerOrgUserPhone.class);
                });
    }

    // ------------------------------------------------------------------ topics

    /** SWG_GET_TOPIC_DETAIL, data: ResBodyGetTopicDetail whose clientCmdId is tag. */
    public static void getTopicDetail(String tag, String uid, String topicId) {
        // The event is sent with an empty tag, so tag reaches the screen only as the body's
        // clientCmdId, and an error event carries the answer's ds instead.
        ApiRequest.send("topics.get.getTopicDetail", DataRequest.body("id", topicId), WBEventOption.SWG_GET_TOPIC_DETAIL,
                "", answer -> topicBody(answer, tag));
    }

    public static void createTopic(String uid, TopicDetail topic) {
        // Starts from every field the model serializes.
        JSONObject body = ApiRequest.toJson(topic);
        // Put after the model's fields, so uid replaces any createUid the model already held.
        ApiRequest.put(body, "createUid", uid);
        ApiRequest.put(body, "_timeKey", "ct,mt");
        ApiRequest.send("topics.create.createTopic", body, WBEventOption.SWG_CREATE_TOPIC, "",
                answer -> topicBody(answer, ""));
    }

    public static void modifyTopic(String uid, TopicDetail topic) {
        JSONObject body = ApiRequest.toJson(topic);
        // _where picks the topic by its id; the rest of the body, id included, is the set of
        // fields sent for writing.
        ApiRequest.put(body, "_where", DataRequest.body("id", topic.getId()));
        ApiRequest.send("topics.modify.modifyTopic", body, WBEventOption.SWG_MODIFY_TOPIC, "",
                answer -> topicBody(answer, ""));
    }

    private static ResBodyGetTopicDetail topicBody(JSONObject answer, String tag) throws Exception {
        // Wraps the kept topic as {"data":{"topicDetail":...}} with clientCmdId beside data.
        // body.put can throw; send catches and logs it and still posts the event, with null data.
        JSONObject body = DataRequest.body("data", DataRequest.body("topicDetail", ApiRequest.object(answer)));
        body.put("clientCmdId", tag);
        return ApiRequest.parse(body, ResBodyGetTopicDetail.class);
    }

    /** SWG_GET_TOPIC_SYSTEM_ICONS, data: ResBodyIOSGetMapIcon1. */
    public static void requestTopicSystemIcons(String uid) {
        // Same icon list shape as requestMapIcons, read into ResBodyIOSGetMapIcon1.
        ApiRequest.send("topicIcons.list.requestTopicSystemIcons", new JSONObject(),
                WBEventOption.SWG_GET_TOPIC_SYSTEM_ICONS, "", ApiRequest.listBody(ResBodyIOSGetMapIcon1.class, "icons"));
    }

    /** What can be created inside the topic. */
    public static void getCreateTopicActivityList(String tag, String uid, String topicId) {
        // The body is empty; the tag comes back as the event's text.
        ApiRequest.send("topicActivityTypes.list.getCreateTopicActivityList", new JSONObject(),
                WBEventOption.SWG_GET_CREATE_TOPIC_ACTIVITY_LIST, tag,
                ApiRequest.listBody(ResBodyGetCreateOrgNoticeList.class, "actionList"));
    }

    /** Connects the resources to the topic: items of its "TopicActivityList" currency list. */
    public static void addTopicActivities(String uid, String topicId, List<TopicActivityBaseRes> resources) {
        List<JSONObject> bodies = new ArrayList<>();
        // A null list is treated as empty, which sendAll answers at once with success.
        for (int i = 0; resources != null && i < resources.size(); i++) {
            // Each resource becomes one item of the topic's TopicActivityList, keyed by currencyId
            // = topicId; sendAll creates them one at a time.
            bodies.add(DataRequest.body("categoryType", "TopicActivityList", "currencyId", topicId,
                    "resourceId", resources.get(i).getId(), "msgType", resources.get(i).getMsgType(), "uid", uid));
        }
        ApiRequest.sendAll("currencies.create.addTopicActivities", bodies, WBEventOption.SWG_ADD_TOPIC_ACTIVITIES, "", null);
    }

    /**
     * One page (limit items; syncTag: where the last page ended, "" from the start) of a currency
     * list: the items of categoryType kept for currencyId. Data: ResBodyGetCurrencyList whose
     * clientCmdId is tag and whose syncTag is where this page ends.
     */
    public static void getCurrencyList(String tag, String uid, String orgId, String syncTag, String loadType,
                                       String categoryType, String currencyId, String currencyType, int limit) {
        int offset = 0;
        try {
            // syncTag carries the offset as text; "" or null throw NumberFormatException and the
            // page starts from 0.
            offset = Integer.parseInt(syncTag);
        } catch (NumberFormatException e) {
            offset = 0;
        }
        // Copied into an effectively final local for the lambda, since offset is assigned more
        // than once above.
        int start = offset;
        JSONObject body = DataRequest.body("categoryType", categoryType, "currencyId", currencyId, "_offset", offset);
        // With a limit of 0 or less no _limit is sent and the page size is left to the server.
        if (limit > 0) {
            ApiRequest.put(body, "_limit", limit);
        }
        // tag travels only as clientCmdId inside the data; the event itself is posted with an
        // empty tag.
        ApiRequest.send("currencies.list.getCurrencyList", body, WBEventOption.SWG_CURRENCY_GET_CURRENCY_LIST, "",
                answer -> {
                    JSONArray items = ApiRequest.array(answer);
                    JSONObject data = DataRequest.body("currencyItems", items,
                            "syncTag", String.valueOf(start + items.length()));
                    return ApiRequest.parse(DataRequest.body("clientCmdId", tag, "data", data), ResBodyGetCurrencyList.class);
                });
    }
}
