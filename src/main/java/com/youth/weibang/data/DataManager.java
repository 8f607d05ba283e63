/*
 * Builds and sends an organization's notices (text, video, voice, picture, file and SMS kinds),
 * deletes them, prices their SMS and uploads their media. Each publish path starts from
 * noticeBody, which fills the fields all kinds share from the local user and org rows. It then
 * adds its own fields and hands the body to publish, which sends it through DataRequest.send and
 * saves the parsed notice locally on success. The SMS kind needs an order first:
 * requestSmsDeductInfo creates and prices it, and sendSmsNoticeBoard marks that order sent before
 * publishing. File notices expect uploadNoticeFile to have run, off the main thread, to get the
 * file's url.
 */
package com.youth.weibang.data;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.ListenerServerNotify.MessageType;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.ui.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import timber.log.Timber;

/**
 * Publishing an organization's notices of the text, video and SMS kinds (collection notices,
 * pushed to the org's members through "toOrgId"), their SMS order and the picture on top.
 */
public class DataManager {

    /**
     * Builds the fields every notice kind shares, reading the sender's nickname and avatar and the
     * org's name from the local database, so both rows must be stored before a notice is sent.
     */
    private static JSONObject noticeBody(String orgId, MessageType type, String title, String titleColor, String subIds,
                                         boolean containsMyOrg, OrgNoticeBoardListDef1.NoticeBoardLevel level,
                                         long overdueTime, List<?> toUserLevels) {
        String myUid = UserSession.getMyUid();
        UserInfoDef me = UserInfoDef.getDbUserDef(myUid);
        OrgListDef org = OrgListDef.getDbOrgListDef(orgId);
        // One timestamp serves both the notice's create time and the one inside original_info, so
        // the two always match.
        long now = System.currentTimeMillis();
        // DataRequest.body drops null values, so a null toUserLevels leaves "to_org_user_levels"
        // out of the body rather than sending an empty array. level.ordinal() ties the sent
        // "org_notice_create_type" to the declaration order of NoticeBoardLevel: reordering its
        // constants changes what the server receives.
        return DataRequest.body("_idKey", "org_notice_board_id,ori_fix_notice_id,ori_notice_id", "myUid", myUid, "org_id", orgId, "to_org_id", orgId,
                "toOrgId", orgId, "_memberKey", "orgId", "type", type.getValue(), "msg_type", type.getValue(), "org_notice_board_title", title,
                "title_color", titleColor, "org_notice_board_create_time", now, "create_uid", myUid, "user_name",
                me.getNickname(), "user_breviary_avatar", me.getAvatarThumbnailUrl(), "create_org_id", orgId, "org_name",
                org.getOrgName(), "subordinate_immediate_org_ids", subIds, "is_contain_this_org", containsMyOrg ? 1 : 0,
                "org_notice_create_type", level.ordinal(), "be_overdue_time", overdueTime, "to_org_user_levels",
                toUserLevels == null ? null : new JSONArray(toUserLevels), "allow_get_original_info", 1,
                "original_info", DataRequest.body("create_uid", myUid, "user_name", me.getNickname(), "user_breviary_avatar",
                        me.getAvatarThumbnailUrl(), "create_org_id", orgId, "org_name", org.getOrgName(),
                        "org_notice_board_create_time", now));
    }

    /** 删除组织公告：服务端删掉它，本地表里也删掉 */
    public static void deleteNoticeBoard(String orgId, String noticeId) {
        // The callback runs only on a 200 answer, so the local row is removed only after the
        // server has deleted the notice; the notice id becomes the event's data.
        DataRequest.send("notices.delete.deleteNoticeBoard", DataRequest.body("org_notice_board_id", noticeId),
                WBEventOption.WB_DELETE_NOTICE_BOARD, answer -> {
                    // Matching both org id and notice id removes only this org's copy of the
                    // notice.
                    DbHelper.deleteByArgs(OrgNoticeBoardListDef1.class, "orgId = ? AND noticeBoardId = ?", orgId, noticeId);
                    return noticeId;
                });
    }

    /**
     * Shared by every kind: the route is "notices.send." plus the method name. On a 200 answer the
     * returned "data" is parsed, saved and becomes the event's data, so screens get the server's
     * stored notice rather than the body that was sent.
     */
    private static void publish(String method, JSONObject body, WBEventOption option) {
        DataRequest.send("notices.send." + method, body, option, answer -> {
            OrgNoticeBoardListDef1 notice = OrgNoticeBoardListDef1.parseObject(answer.optJSONObject("data"));
            OrgNoticeBoardListDef1.saveDef(notice);
            return notice;
        });
    }

    public static void sendTextNoticeBoard(String orgId, String subIds, String title, String titleColor, String content,
                                           String contentColor, boolean containsMyOrg,
                                           OrgNoticeBoardListDef1.NoticeBoardLevel level, long overdueTime,
                                           List<?> toUserLevels, String explain, boolean needVerify, int anonymityState) {
        JSONObject body = noticeBody(orgId, MessageType.MSG_NOTICE_BOARD_TEXT, title, titleColor, subIds, containsMyOrg,
                level, overdueTime, toUserLevels);
        // A failing put is only logged; the fields put before it stay, and the notice is still
        // published without the rest.
        try {
            body.put("org_notice_board_content", content).put("description_color", contentColor)
                    .put("org_notice_board_explain", explain).put("need_verify", needVerify ? 1 : 0)
                    .put("anonymous_status", anonymityState);
        } catch (Exception e) {
            Timber.e(e);
        }
        publish("sendTextNoticeBoard", body, WBEventOption.WB_SEND_NOTICE_BOARD_TEXT_BY_ORG);
    }

    public static void sendVideoNoticeBoard(String orgId, String subIds, String title, String titleColor, String videoUrl,
                                            String description, String descriptionColor, boolean containsMyOrg,
                                            OrgNoticeBoardListDef1.NoticeBoardLevel level, long overdueTime,
                                            List<?> toUserLevels, String explain, boolean replay, String topResourceId,
                                            String topImgFileName, boolean needVerify, int anonymityState) {
        JSONObject body = noticeBody(orgId, MessageType.MSG_NOTICE_BOARD_VIDEO, title, titleColor, subIds, containsMyOrg,
                level, overdueTime, toUserLevels);
        try {
            body.put("video_url", videoUrl).put("description_content", description).put("description_color", descriptionColor)
                    .put("org_notice_board_explain", explain).put("is_replay", replay ? 1 : 0)
                    .put("top_resource_id", topResourceId).put("file_name", topImgFileName)
                    .put("need_verify", needVerify ? 1 : 0).put("anonymous_status", anonymityState);
        } catch (Exception e) {
            Timber.e(e);
        }
        publish("sendVideoNoticeBoard", body, WBEventOption.WB_SEND_NOTICE_BOARD_VIDEO_BY_ORG);
    }

    /** The members an SMS of the notice would reach: the org's (when included) and its chosen lower orgs'. */
    private static int receivers(String orgId, String subIds, boolean containsMyOrg) {
        // Counts come from the locally stored member rows, so members not yet stored on this
        // device are not counted, and an org id listed twice in subIds is counted twice.
        int count = 0;
        if (containsMyOrg) {
            count += DbHelper.findAllByArgs(OrgUserListDefRelational.class, "orgId = ?", orgId).size();
        }
        // subIds may arrive as a bracketed list: brackets are stripped and the rest split on
        // commas, so "[a, b,]" yields "a", " b" and "", of which the trimmed, non-empty "a" and
        // "b" are looked up; a null or empty subIds adds nothing.
        for (String id : TextUtils.isEmpty(subIds) ? new String[0] : subIds.replace("[", "").replace("]", "").split(",")) {
            if (!TextUtils.isEmpty(id.trim())) {
                count += DbHelper.findAllByArgs(OrgUserListDefRelational.class, "orgId = ?", id.trim()).size();
            }
        }
        return count;
    }

    /**
     * The SMS order of a notice: receivers, messages (one per 70 characters) and the money (the
     * server's sms_price per message); data = the deduct info.
     */
    public static void requestSmsDeductInfo(String orgId, String subIds, String title, String content, boolean containsMyOrg,
                                            OrgNoticeBoardListDef1.NoticeBoardLevel level, long overdueTime,
                                            List<?> toUserLevels, boolean sendToAll) {
        // Title and content are measured together as one SMS text.
        String text = title + content;
        int receivers = receivers(orgId, subIds, containsMyOrg);
        // Ceiling of length/70 with at least one message: 0 or 70 characters give 1, 71 give 2,
        // 141 give 3. send_sms_count is that times the receivers, e.g. 12 receivers × 2 = 24.
        int perUser = Math.max(1, (text.length() + 69) / 70);
        DataRequest.send("smsOrders.create.requestSmsDeductInfo", DataRequest.body("myUid", UserSession.getMyUid(),
                "_idKey", "order_id", "org_id", orgId, "subordinate_immediate_org_ids", subIds, "sms_content", text,
                "receive_sms_user_count", receivers, "send_sms_count", receivers * perUser, "send_sms_all", sendToAll ? 1 : 0,
                "status", "created"), WBEventOption.WB_GET_NOTICE_BOARD_SMS_DEDUCT_INFO, answer -> {
            JSONObject order = answer.optJSONObject("data");
            // The money uses the server's order, not the client's count: sms_price 0.05 and
            // send_sms_count 24 give 1.2. A missing price counts as 0, which makes is_charge
            // false.
            double money = order.optDouble("sms_price", 0) * order.optInt("send_sms_count");
            ContentValues values = new ContentValues();
            // Counts and money are stored as strings and is_charge as a boolean; the ContentValues
            // becomes the event's data.
            values.put("receive_sms_user_count", String.valueOf(order.optInt("receive_sms_user_count")));
            values.put("send_sms_count", String.valueOf(order.optInt("send_sms_count")));
            values.put("deduct_money", String.valueOf(money));
            values.put("order_id", order.optString("order_id"));
            values.put("is_charge", money > 0);
            return values;
        });
    }

    /** Publishes the SMS notice and sends its SMS by the order. */
    public static void sendSmsNoticeBoard(String orgId, String subIds, String title, String content, boolean containsMyOrg,
                                          OrgNoticeBoardListDef1.NoticeBoardLevel level, long overdueTime,
                                          List<?> toUserLevels, String orderId, boolean sendToAll) {
        // The order is first marked "sent" by its order_id. The callback does not look at that
        // answer's code or content, so the notice is published whatever the order update returned.
        PomeloClient.getInstance().request("smsOrders.modify.sendSmsNoticeBoard", DataRequest.body("_where",
                DataRequest.body("order_id", orderId), "status", "sent", "send_time", System.currentTimeMillis()), order -> {
            // SMS notices carry no title colour, so an empty string goes in its place.
            JSONObject body = noticeBody(orgId, MessageType.MSG_ORG_NOTICE_BOARD_SMS, title, "", subIds, containsMyOrg,
                    level, overdueTime, toUserLevels);
            try {
                body.put("org_notice_board_content", content).put("order_id", orderId).put("send_sms_all", sendToAll ? 1 : 0);
            } catch (Exception e) {
                Timber.e(e);
            }
            publish("sendSmsNoticeBoard", body, WBEventOption.WB_SEND_NOTICE_BOARD_SMS_BY_ORG);
        });
    }

    /** Keeps a picture (base64) on the server; the callback gets (code, the resource's id) on the main thread. */
    public static void uploadResource(String key, String data64, ResponseCallback callback) {
        // Goes straight to PomeloClient rather than DataRequest.send, so no event is posted and
        // the callback gets the raw code, whatever it is.
        PomeloClient.getInstance().request("resources.add.uploadResource", DataRequest.body("myUid", UserSession.getMyUid(),
                "key", key, "data", data64, "_idKey", "resource_id"), answer -> {
            JSONObject item = answer.optJSONObject("data");
            // With no "data" object the id is null; with data but no "resource_id", optString
            // gives "".
            String id = item == null ? null : item.optString("resource_id");
            // Posting to the main looper lets the callback touch views directly.
            new Handler(Looper.getMainLooper()).post(() -> callback.onProcess(answer.optInt("code"), id));
        });
    }

    /** A voice, picture or file notice: the text fields and the media fields that put adds. */
    private interface MediaFields {
        /**
         * Lets each kind add its fields, including ones whose reading throws checked exceptions,
         * inside publishMedia's try.
         */
        void put(JSONObject body) throws Exception;
    }

    private static void publishMedia(String method, MessageType type, String orgId, String subIds, String title,
                                     String titleColor, String content, String contentColor, boolean containsMyOrg,
                                     OrgNoticeBoardListDef1.NoticeBoardLevel level, long overdueTime, List<?> toUserLevels,
                                     String orderId, boolean needVerify, int anonymityState, WBEventOption option,
                                     MediaFields media) {
        // Common fields go in before media.put, so if reading the media throws, the notice is
        // still published with the common fields and without the media ones.
        JSONObject body = noticeBody(orgId, type, title, titleColor, subIds, containsMyOrg, level, overdueTime, toUserLevels);
        try {
            body.put("org_notice_board_content", content).put("description_color", contentColor).put("order_id", orderId)
                    .put("need_verify", needVerify ? 1 : 0).put("anonymous_status", anonymityState);
            media.put(body);
        } catch (Exception e) {
            Timber.e(e);
        }
        publish(method, body, option);
    }

    /** A voice notice: the recording (its data and length in seconds) goes with it. */
    public static void sendVoiceNoticeBoard(String orgId, String subIds, String voicePath, String title, String titleColor,
                                            String content, String contentColor, int duration, boolean containsMyOrg,
                                            OrgNoticeBoardListDef1.NoticeBoardLevel level, long overdueTime,
                                            List<?> toUserLevels, String orderId, boolean needVerify, int anonymityState) {
        // The recording is read and base64-encoded on the calling thread as this runs, and
        // duration is sent as "audio_length".
        publishMedia("sendVoiceNoticeBoard", MessageType.MSG_NOTICE_BOARD_VOICE, orgId, subIds, title, titleColor, content,
                contentColor, containsMyOrg, level, overdueTime, toUserLevels, orderId, needVerify, anonymityState,
                WBEventOption.WB_SEND_NOTICE_BOARD_VOICE_BY_ORG, body -> body.put("voice_url", ChatStore.fileUrl(voicePath))
                        .put("voice_data", com.youth.weibang.utils.FileUtils2.toBase64(new java.io.File(voicePath)))
                        .put("audio_length", duration));
    }

    /** A picture notice: the picture's data goes with it. */
    public static void sendPicNoticeBoard(String orgId, String subIds, String imagePath, String title, String titleColor,
                                          String content, String contentColor, boolean containsMyOrg,
                                          OrgNoticeBoardListDef1.NoticeBoardLevel level, long overdueTime,
                                          List<?> toUserLevels, String orderId, boolean needVerify, int anonymityState) {
        // The original and the thumbnail url are both built from the same local path; the picture
        // itself travels as "pic_data".
        publishMedia("sendPicNoticeBoard", MessageType.MSG_NOTICE_BOARD_PIC, orgId, subIds, title, titleColor, content,
                contentColor, containsMyOrg, level, overdueTime, toUserLevels, orderId, needVerify, anonymityState,
                WBEventOption.WB_SEND_NOTICE_BOARD_PIC_BY_ORG, body -> body.put("original_img_url", ChatStore.fileUrl(imagePath))
                        .put("breviary_img_url", ChatStore.fileUrl(imagePath))
                        .put("pic_data", com.youth.weibang.utils.FileUtils2.toBase64(new java.io.File(imagePath))));
    }

    /** A file notice of a file uploadNoticeFile has kept on the server. */
    public static void sendFileNoticeBoard(String orgId, String subIds, String fileUrl, String title, String titleColor,
                                           String content, String contentColor, boolean containsMyOrg,
                                           OrgNoticeBoardListDef1.NoticeBoardLevel level, long overdueTime,
                                           List<?> toUserLevels, String orderId, boolean needVerify, int anonymityState) {
        java.io.File file = new java.io.File(fileUrl.replaceFirst("^file://", ""));
        // Answered on WB_SEND_ORG_NOTICE_BOARD_MSG, not on a kind-specific option as the other
        // kinds are.
        publishMedia("sendFileNoticeBoard", MessageType.MSG_NOTICE_BOARD_FILE, orgId, subIds, title, titleColor, content,
                contentColor, containsMyOrg, level, overdueTime, toUserLevels, orderId, needVerify, anonymityState,
                WBEventOption.WB_SEND_ORG_NOTICE_BOARD_MSG, body -> body.put("file_url", fileUrl).put("file_name", file.getName())
                        .put("file_size", file.length()).put("file_modify_time", file.lastModified()));
    }

    /**
     * Keeps a file of a notice on the server (waits for the answer, at most a minute: call it off the main
     * thread); its url, or "" when the upload failed.
     */
    public static String uploadNoticeFile(String orgId, String path) {
        java.io.File file = new java.io.File(path);
        // A one-element array lets the answer callback hand the url back from inside the lambda.
        final String[] url = {""};
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        PomeloClient.getInstance().request("noticeFiles.add.uploadNoticeFile", DataRequest.body("myUid",
                UserSession.getMyUid(), "_idKey", "file_id", "org_id", orgId, "file_name", file.getName(), "file_size",
                file.length(), "data", com.youth.weibang.utils.FileUtils2.toBase64(file)), answer -> {
            // Only a 200 answer sets the url, and it is built from the local path, not read from
            // the answer.
            if (answer.optInt("code") == 200) {
                url[0] = ChatStore.fileUrl(path);
            }
            done.countDown();
        });
        try {
            // Blocks the calling thread until the answer arrives or 60 seconds pass; on timeout
            // the method returns "" even if the upload succeeds later.
            done.await(60, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller and returns whatever url was set so far.
            Thread.currentThread().interrupt();
        }
        return url[0];
    }

    /** The SMS order of a notice's SMS text (as requestSmsDeductInfo), answered as WB_GET_NOTICE_SMS_DEDUCT_INFO_API. */
    public static void requestNoticeSmsDeductInfo(String orgId, String smsContent, String toUserLevels,
                                                  OrgNoticeBoardListDef1.NoticeBoardLevel level, String subIds) {
        // Unlike requestSmsDeductInfo, the org's own members are always counted here, and only
        // smsContent is measured, without a title.
        int receivers = receivers(orgId, subIds, true);
        int perUser = Math.max(1, (smsContent.length() + 69) / 70);
        DataRequest.send("smsOrders.create.getNoticeSmsDeductInfo", DataRequest.body("myUid", UserSession.getMyUid(),
                "_idKey", "order_id", "org_id", orgId, "subordinate_immediate_org_ids", subIds, "sms_content", smsContent,
                "to_org_user_levels", toUserLevels, "notice_level", level.ordinal(), "receive_sms_user_count", receivers, "send_sms_count", receivers * perUser,
                "status", "created"), WBEventOption.WB_GET_NOTICE_SMS_DEDUCT_INFO_API, answer -> {
            // Parsed as in requestSmsDeductInfo: money is sms_price times the server's
            // send_sms_count, and is_charge is false when it is 0.
            JSONObject order = answer.optJSONObject("data");
            double money = order.optDouble("sms_price", 0) * order.optInt("send_sms_count");
            ContentValues values = new ContentValues();
            values.put("receive_sms_user_count", String.valueOf(order.optInt("receive_sms_user_count")));
            values.put("send_sms_count", String.valueOf(order.optInt("send_sms_count")));
            values.put("deduct_money", String.valueOf(money));
            values.put("order_id", order.optString("order_id"));
            values.put("is_charge", money > 0);
            return values;
        });
    }
}
