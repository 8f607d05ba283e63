/*
 * Edits the video settings of one notice, identified by the org and notice ids passed in the
 * launching intent. Requests go out through OrgDataManager; their results come back as WBEventBus
 * events on the main thread, where they are stored and pushed into a NoticeVideoSettingsPart view.
 * User edits in that part come back through PartCallback and update the shared noticeParam, which
 * is then saved under a field key. Child screens return their edits through onActivityResult and
 * are saved the same way. The state shared across all of these is noticeParam, videoTagDefs and
 * lastSavedKey.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.widget.ItemPicker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 视频设置
 */

public class NoticeVideoSettingActivity extends BaseActivity {

    /**
     * Besides being the getKey value, TAG is compared with AppContext.currentUserName to filter
     * modify and notice-param results.
     */
    public static final String TAG = NoticeVideoSettingActivity.class.getSimpleName();

    /**
     * Working copy of the notice settings, sent whole on every save. It is non-null from
     * loadIntentParams onwards, and is replaced when a notice-param result carries data.
     */
    private NoticeParamDef noticeParam = null;
    /**
     * Stays null until the managed-tags result arrives, unless onTagsEdit creates an empty list
     * first.
     */
    private List<VideoTagDef> videoTagDefs = null; // 标签列表

    private String orgId = "";
    private String noticeId = "";

    private LinearLayout rootLayout;
    private NoticeVideoSettingsPart settingsPart;

    /**
     * Only the key of the latest save is kept, so with two saves in flight both results are
     * checked against the later key.
     */
    private String lastSavedKey = "";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before loadIntentParams fires the requests, so their result events
        // have a subscriber.
        EventBus.getDefault().register(this);
        setContentView(R.layout.root_linearlayout);

        loadIntentParams(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Dispatches on the event option; a code of 200 means success.
     */
    public void onEventMainThread(WBEventBus msg) {

        if (WBEventBus.WBEventOption.WB_GET_MANAGE_VIDEO_TAGS_API == msg.getEventOption()) {

            // On failure the previous tag list is kept, and the toast falls back to an empty
            // default text.
            if (msg.getCode() != 200) {

                ToastUtils.showToastOrDefault(this, msg.getTag(), "");
                return;
            }

            if (msg.getData() != null) {
                videoTagDefs = (List<VideoTagDef>) msg.getData();
                // If noticeParam holds no tags yet (for example before the notice-param result),
                // syncVideoTags leaves the check marks untouched.
                syncVideoTags();
            }

        } else if (WBEventBus.WBEventOption.WB_MODIFY_ORG_NOTICE_API == msg.getEventOption()) {

            // only handle results for requests issued while this screen is the current one
            if (!TextUtils.equals(AppContext.currentUserName, TAG)) {
                return;
            }

            if (msg.getCode() != 200) {

                ToastUtils.showToastOrDefault(this, msg.getTag(), "修改失败");
            } else {

                ToastUtils.showToastOrDefault(this, msg.getTag(), "修改成功");

                // Only a "relevants" save re-fetches the notice param, and that result reapplies
                // the whole param to the part.
                if (TextUtils.equals("relevants", lastSavedKey)) {
                    requestNoticeParam(orgId, noticeId);
                }

            }

        } else if (WBEventBus.WBEventOption.WB_GET_NOTICE_PARAM_API == msg.getEventOption()) {

            if (!TextUtils.equals(AppContext.currentUserName, TAG)) {
                return;
            }

            // Failed notice-param requests are ignored, so the current noticeParam and view stay
            // as they are.
            if (msg.getCode() == 200) {

                if (msg.getData() != null) {
                    noticeParam = (NoticeParamDef) msg.getData();
                }

                // A success without data reuses the current object, so the view is reapplied with
                // it.
                if (noticeParam == null) {
                    noticeParam = new NoticeParamDef();
                }

                // The creator uid is overwritten with the current user before the param is shown.
                noticeParam.setCreateUid(getMyUid());
                applyNoticeParam();
            }

        } else if (WBEventBus.WBEventOption.WB_GET_NOTICE_SMS_JOIN_INFO_API == msg.getEventOption()
                || WBEventBus.WBEventOption.WB_SET_NOTICE_SMS_JOIN_API == msg.getEventOption()) {

            if (msg.getCode() != 200) {

                // Only a failed set, not a failed get, refreshes the part's SMS button state.
                if (WBEventBus.WBEventOption.WB_SET_NOTICE_SMS_JOIN_API == msg.getEventOption() && settingsPart != null) {
                    settingsPart.setSMSBtnState();
                }

                if (msg.getData() != null) {

                    // Error detail is read from the "ds" field of the JSON payload, and a toast
                    // appears only if it is non-empty.
                    String ds = JsonUtils.getString((JSONObject) msg.getData(), "ds");

                    if (!TextUtils.isEmpty(ds)) {
                        ToastUtils.showToast(this, ds);
                    }
                }

                return;
            }

            if (msg.getData() != null && settingsPart != null) {
                // The event option is passed along so the part can tell a get result from a set
                // result.
                settingsPart.onSmsJoinInfoModified((JSONObject) msg.getData(), msg.getEventOption());
            }

        } else if (WBEventBus.WBEventOption.WB_GET_VIDEO_QRCODE_OPEN_API == msg.getEventOption()
                || WBEventBus.WBEventOption.WB_SET_VIDEO_QRCODE_OPEN_API == msg.getEventOption()) {

            if (msg.getCode() != 200) {
                ToastUtils.showToastOrDefault(this, msg.getTag(), "");
                return;
            }

            if (settingsPart != null && msg.getData() != null) {
                // Get and set results both carry a Boolean, and the same value drives both the
                // share button and the QR validity state.
                boolean isOpen = (Boolean) msg.getData();
                settingsPart.setShareBtnState(isOpen);
                settingsPart.setQRValidState(isOpen);
            }

        }
    }


    /**
     * The video channels and the publish-to-hot flag are cleared on the working copy itself, so
     * every later save sends them cleared too.
     */
    private void applyNoticeParam() {
        noticeParam.setVideoChannelDefs(null);
        noticeParam.setApplyPublishVideoToHot(false);
        settingsPart.applyParam(noticeParam);
    }

    /**
     * Returns true at the first entry whose tag matches and marks it checked. An empty tag or an
     * empty or null list gives false.
     */
    private boolean checkExistingTag(String newTag) {
        if (TextUtils.isEmpty(newTag) || videoTagDefs == null || videoTagDefs.size() <= 0) {
            return false;
        }

        for (VideoTagDef tag : videoTagDefs) {
            if (TextUtils.equals(tag.getTag(), newTag)) {
                tag.setChecked(true);
                return true;
            }
        }

        return false;
    }

    /**
     * Marks each managed tag checked when the notice uses it and appends unknown notice tags.
     * Example: notice tags [a, x] and managed [a, b] end as a checked, b unchecked, x appended
     * checked, giving [a, b, x].
     */
    private void syncVideoTags() {

        List<String> tags = noticeParam.getVideoTags();

        if (tags != null && videoTagDefs.size() > 0 && tags.size() > 0) {

            for (VideoTagDef tag : videoTagDefs) {

                // Matched names are removed from tags, so whatever is left afterwards is the
                // unmatched remainder appended below.
                if (tags.size() > 0 && tags.contains(tag.getTag())) {
                    tag.setChecked(true);
                    tags.remove(tag.getTag());
                } else {
                    tag.setChecked(false);
                }
            }

            // tags of the notice that are not in the managed list are appended as checked
            if (tags.size() > 0) {
                for (String name : tags) {
                    VideoTagDef def = new VideoTagDef();
                    def.setChecked(true);
                    def.setTag(name);
                    videoTagDefs.add(def);
                }
            }
        }
    }
    /**
     * The managed-tags request is sent even with no intent; in that case orgId and noticeId stay
     * "" and no notice requests go out.
     */
    private void loadIntentParams(Intent intent) {

        OrgDataManager.getManageVideoTags(getMyUid(), 0);

        if (intent != null) {
            // getStringExtra returns null for a missing extra, so the ids can become null here.
            orgId = intent.getStringExtra("weibang.intent.action.ORG_ID");
            noticeId = intent.getStringExtra("weibang.intent.action.NOTICE_ID");
            requestNoticeParam(orgId, noticeId);
            OrgDataManager.getNoticeSmsJoinInfo(getMyUid(), orgId, noticeId, false);
            OrgDataManager.getVideoQRCodeOpen(getMyUid(), noticeId, false);
        }

        if (noticeParam == null) {
            noticeParam = new NoticeParamDef();
        }
    }

    private void initView() {

        setHeaderText("视频设置");
        showHeaderBackBtn(true);

        rootLayout = findViewById(R.id.root_linearlayout_l);
        settingsPart = new NoticeVideoSettingsPart(this);
        settingsPart.hideHeader();

        settingsPart.setSmsContentViewVisible(View.GONE);

        settingsPart.setCallback(new NoticeVideoSettingsPart.PartCallback() {
            @Override
            public void onTagsEdit(List<VideoTagDef> videoTags) {

                // Merges tags from the part into the picker list: a tag already present is marked
                // checked instead of duplicated, and a new one is added checked.
                if (videoTagDefs == null) {
                    videoTagDefs = new ArrayList<>();
                }

                if (videoTags != null && videoTags.size() > 0) {

                    for (VideoTagDef videoTag : videoTags) {
                        if (!checkExistingTag(videoTag.getTag())) {
                            videoTag.setChecked(true);
                            videoTagDefs.add(videoTag);
                        }
                    }
                }

                // On selection the chosen tags are written into the part, collected back into
                // noticeParam and saved under "notice_tags"; picker errors are ignored.
                ItemPicker.showTagSelect(NoticeVideoSettingActivity.this, "选择视频标签", videoTagDefs, Integer.MAX_VALUE, new ItemPicker.TagSelectCallback() {
                    @Override
                    public void onTagsSelected(List<VideoTagDef> videoTags) {
                        settingsPart.setVideoTags(videoTags);
                        settingsPart.collectParam(noticeParam);
                        saveNoticeParam("notice_tags");
                    }

                    @Override
                    public void onError(String errDesc) {
                    }
                });
            }

            @Override
            public void onKeyFrameClick() {
                NoticeVideoKeyFrameActivity.start(NoticeVideoSettingActivity.this,
                        noticeParam.getVideoNodes());
            }

            @Override
            public void onShareChanged(boolean isOpen) {
                // The share switch does not go through modifyOrgNotice; its result arrives in the
                // QR-open branch, which updates the share and QR states.
                OrgDataManager.setVideoQrcodeOpen(getMyUid(), orgId, noticeId, isOpen);
            }

            @Override
            public void onColumnClick() { NoticeVideoColumnActivity.startColumn(NoticeVideoSettingActivity.this, noticeParam, false, null); }

            @Override
            public void onLearnModeChanged(boolean isOpen) {
                // Learn mode is saved under the "comment_settings" key.
                noticeParam.setOpenLearnMode(isOpen);
                saveNoticeParam("comment_settings");
            }

            @Override
            public void onQrClick() { NoticeVideoQRActivity.launch(NoticeVideoSettingActivity.this, orgId, noticeId, noticeParam.getTitle(), true); }

            @Override
            public void onReplayClick(final boolean isReplay, final String replayUrl) {
                // The launch is posted onto the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NoticeVideoReplaySettingActivity.start(NoticeVideoSettingActivity.this, isReplay, replayUrl,
                                noticeParam.getReplayHighDefinitionUrl(), noticeParam.getReplayOnlyVoiceUrl());
                    }
                });
            }

            @Override
            public void onSmsSwitchChanged(boolean hasSms, boolean isPrivate) {
                // The SMS switch goes through setNoticeSmsJoin, and its result is handled in the
                // SMS branch of onEventMainThread.
                updateNoticeFlags(hasSms, isPrivate);
            }

            @Override
            public void onFlowerChanged(int isOk) {
                // isOk is not read; collectParam takes the current state from the part instead.
                settingsPart.collectParam(noticeParam);
                saveNoticeParam("flower_status");
            }

            @Override
            public void onRelateClick() { NoticeVideoSubjectActivity.start(NoticeVideoSettingActivity.this, noticeParam.getRelevants()); }

            @Override
            public void onOutRegisterChanged(boolean isOpen) {
                noticeParam.setOpenFastReg(isOpen);
                saveNoticeParam("open_fast_reg");
            }
        });

        rootLayout.addView(settingsPart);


    }

    private void updateNoticeFlags(boolean hasSms, boolean isPrivate) {
        // The argument order is isPrivate before hasSms.
        OrgDataManager.setNoticeSmsJoin(getMyUid(), orgId, noticeId, isPrivate, hasSms);
    }

    /**
     * The key is recorded before the request so that the modify result handler can tell which
     * field was saved.
     */
    private void saveNoticeParam(String key) {
        lastSavedKey = key;
        OrgDataManager.modifyOrgNotice(key, noticeParam);
    }

    public void requestNoticeParam(String oid, String nid) {
        Timber.i("doGetNoticeParamApi >>> orgId = %s, noticeId= %s", oid, nid);
        OrgDataManager.getNoticeParam(getMyUid(), oid, nid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch handles one child screen's result, by request code; a null data intent, as
        // from a cancelled screen, is ignored.
        if (requestCode == 15) {

            if (data != null) {

                boolean isReplay = data.getBooleanExtra("is_replay", false);
                String replayUrl = data.getStringExtra("replay_url");
                String highUrl = data.getStringExtra("hd_url");
                String voiceUrl = data.getStringExtra("only_voice_url");
                // The HD and voice URLs go straight into noticeParam, while isReplay and replayUrl
                // pass through the part and reach noticeParam through collectParam.
                noticeParam.setReplayHighDefinitionUrl(highUrl);
                noticeParam.setReplayOnlyVoiceUrl(voiceUrl);
                Timber.i("onActivityResult >>> isReplay = %s, replayUrl = %s", isReplay, replayUrl);
                settingsPart.setReplaySettings(isReplay, replayUrl);
                settingsPart.collectParam(noticeParam);
                saveNoticeParam("is_replay");
            }

        } else if (requestCode == 34) {
            if (data != null) {
                List videoNodeDefs = (List) data.getSerializableExtra("weibang.intent.action.DATA_DEFS");

                // Key frames are set directly on noticeParam, without collectParam, before saving.
                noticeParam.setVideoNodes(videoNodeDefs);
                settingsPart.setKeyFrameDescState(videoNodeDefs);
                saveNoticeParam("videoNodes");
            }
        } else if (requestCode == 35) {
            if (data != null) {
                List relevantDefs = (List) data.getSerializableExtra("weibang.intent.action.DATA_DEFS");

                noticeParam.setRelevants(relevantDefs);

                settingsPart.setRelateDescState(relevantDefs);
                // Saving under "relevants" makes the modify result re-fetch the notice param.
                saveNoticeParam("relevants");
            }
        }
    }
}
