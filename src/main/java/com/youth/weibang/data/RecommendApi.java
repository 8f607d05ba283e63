/*
 * Static calls that send one server request each and publish the result on the event bus: paged
 * video pushes with a running sync tag, a one-field notice edit that re-saves the returned notice,
 * and two exports made by OrgDataManager. A signup export reports progress through a
 * RequestCallback. A score export is heard by a ScoreExportRelay registered on the EventBus, which
 * passes the next export event to its callback and then unregisters.
 */
package com.youth.weibang.data;

import android.content.ContentValues;

import com.youth.weibang.api.ApiRequest;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.pomelo.RequestCallback;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * The recommended videos of the home page, one field of a notice changed, and the exports of a
 * notice's signups and scores (made by OrgDataManager) with the callbacks their screens pass.
 */
public class RecommendApi {

    /** Hears how an export of a score's users went: its file name and Base64 content, or failure. */
    public interface ExportScoreUsersCallBack {
        void exportScoreUsersSucc(String fileName, String base64String);

        void exportScoreUsersFailed();
    }

    private RecommendApi() {
    }

    /**
     * The video pushes kept for ownerId ("videoPushes"); WB_GET_THIRD_CATEGORY_PUSH_COLLECTION_API,
     * data {get_type, data: {sync_tag, my_third_category_push_list}}. The sync tag is the count of pushes
     * handed out: "first" starts from none, "history" and "sync" go on after the tag's count.
     */
    public static void getThirdCategoryPushCollection(String ownerId, String syncTag, String getType) {
        int offset = 0;
        try {
            // A syncTag that is not a number falls back to offset 0, as does getType "first"
            // whatever the tag holds.
            offset = "first".equals(getType) ? 0 : Integer.parseInt(syncTag);
        } catch (NumberFormatException e) {
            offset = 0;
        }
        // start is a final copy of offset so the answer lambda can use it.
        int start = offset;
        DataRequest.send("videoPushes.list.getThirdCategoryPushCollection", DataRequest.body("ownerId", ownerId, "_offset", start),
                WBEventOption.WB_GET_THIRD_CATEGORY_PUSH_COLLECTION_API, answer -> DataRequest.body("get_type", getType,
                        "data", DataRequest.body("sync_tag", String.valueOf(start + ApiRequest.array(answer).length()),
                                "my_third_category_push_list", ApiRequest.array(answer))));
    }

    /**
     * Changes one field of the notice: modifyType 1 the title, 2 the content, 3 the explanation, 4 the
     * video url, 5 the replay url (replay: whether it is replayed). The notice is kept again;
     * WB_MODIFY_ORG_NOTICE_API, data: modifyType.
     */
    public static void modifyOrgNotice(String uid, String noticeId, int noticeType, boolean replay, int modifyType,
                                       String value, String orgId, boolean needVerify, int source) {
        JSONObject body = DataRequest.body("myUid", uid, "_where", DataRequest.body("org_notice_board_id", noticeId));
        // Plain-text and SMS notices keep their body in org_notice_board_content; every other
        // notice type keeps it in description_content.
        boolean text = noticeType == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_TEXT.getValue()
                || noticeType == ListenerServerNotify.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getValue();
        switch (modifyType) {
            case 1:
                ApiRequest.put(body, "org_notice_board_title", value);
                break;
            case 2:
                ApiRequest.put(body, text ? "org_notice_board_content" : "description_content", value);
                break;
            case 3:
                ApiRequest.put(body, "org_notice_board_explain", value);
                break;
            case 4:
                ApiRequest.put(body, "video_url", value);
                break;
            // Any modifyType other than 1 to 4, not only 5, edits the replay url and sets
            // is_replay to 1 or 0.
            default:
                ApiRequest.put(body, "replay_url", value);
                ApiRequest.put(body, "is_replay", replay ? 1 : 0);
                break;
        }
        DataRequest.send("notices.modify.modifyOrgNotice", body, WBEventOption.WB_MODIFY_ORG_NOTICE_API, answer -> {
            OrgNoticeBoardListDef1 def = OrgNoticeBoardListDef1.parseObject(ApiRequest.object(answer));
            // The answer's notice gets the caller's orgId before it is saved; an unparsable answer
            // is not saved, but modifyType is still posted as the event data.
            if (def != null) {
                def.setOrgId(orgId);
                OrgNoticeBoardListDef1.saveDef(def);
            }
            return modifyType;
        });
    }

    /** OrgDataManager's export of the signup's users; callback hears the request go out (0) and come back (100). */
    public static void exportSignupUsersToExcel(String uid, String signupId, String title, RequestCallback callback) {
        // Progress 0 is reported before the request goes out, and 100 only when an answer arrives.
        callback.onProgress(0);
        OrgDataManager.exportNoticeSignupUsers(uid, signupId, title, answer -> callback.onProgress(100));
    }

    /** OrgDataManager's export of the score's users; callback gets the file its event carries. */
    public static void exportScoreUsersToExcel(String uid, String scoreId, String title, ExportScoreUsersCallBack callback) {
        // The relay is registered before the request is sent, so an early event cannot be missed.
        // Each call adds its own relay.
        EventBus.getDefault().register(new ScoreExportRelay(callback));
        OrgDataManager.exportNoticeScoreUsers(uid, scoreId, title, null);
    }

    /** Passes the next score export's event to a callback, once. */
    public static class ScoreExportRelay {
        private final ExportScoreUsersCallBack callback;

        ScoreExportRelay(ExportScoreUsersCallBack callback) {
            this.callback = callback;
        }

        public void onEventMainThread(WBEventBus event) {
            if (WBEventOption.WB_EXPORT_NOTICE_SCORE_USERS_TO_EXCEL_API != event.getEventOption()) {
                return;
            }
            // Unregistering before the callback runs means only one score export event reaches
            // this relay.
            EventBus.getDefault().unregister(this);
            // Success needs code 200 and ContentValues data; any other code or data type counts as
            // failure.
            if (event.getCode() == 200 && event.getData() instanceof ContentValues) {
                ContentValues file = (ContentValues) event.getData();
                callback.exportScoreUsersSucc(file.getAsString("file_name"), file.getAsString("buffer"));
            } else {
                callback.exportScoreUsersFailed();
            }
        }
    }
}
