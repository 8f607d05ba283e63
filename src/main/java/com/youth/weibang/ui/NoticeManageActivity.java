/*
 * Manages one organization notice. It reads the org id, notice id and an optional notice object
 * from the launching intent, then asks the data layer for statistics, notice detail and entry
 * info. Replies come back as WBEventBus events, and onEventMainThread uses them to update
 * noticeDef and redraw the screen. refreshContent recomputes which action rows are visible from
 * stored permissions, the notice's origin, its version, expiry and type, and shows the linked
 * share media. The modified flag records successful edits and is returned to the caller on back
 * press.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import timber.log.Timber;

public class NoticeManageActivity extends BaseActivity {

    /**
     * Returned by getKey and compared with AppContext.currentUserName, so that
     * WB_ENTER_ORG_NOTICE_INFO events are handled only when that value matches.
     */
    private static final String logTag = NoticeManageActivity.class.getSimpleName();

    /**
     * Both ids start empty but are overwritten from intent extras in initData, so they can become
     * null when the launcher omitted them.
     */
    private String orgId = "";
    private String noticeId = "";
    private TextView sendDetailText;
    private TextView sourceDescText;
    private View sendDetailView;
    private View exportView;
    private View exportVideoView;
    private View modifyView;
    private View relayView;
    private View liveView;

    /**
     * Action rows whose visibility applyAuthority and applyRelayVisibility recompute on every
     * refreshContent; infoView is the container that is shown whenever one of its rows becomes
     * visible.
     */
    private View adView,videoView,commonView,videoCommonView,infoView,videoLinkView;
    private TextView commonText,videoLinkText;

    /**
     * Null only until initData runs; afterwards it always holds an object, either from the intent,
     * a blank placeholder or the detail event.
     */
    private OrgNoticeBoardListDef1 noticeDef = null;

    /**
     * Set to true after a successful modify or video ticket event and never reset; onBackPressed
     * sends it back to the caller.
     */
    private boolean modified = false;

    /**
     * Id of the first linked share media, set by refreshContent and by the request-code-22 result,
     * and passed to OrgShareMediaListActivity when the link row is clicked.
     */
    private String shareMediaId = "";

    /**
     * 获取公告的统计信息
     */
    private void loadNoticeStatistics() {
        Timber.i("doGetNoticeStatisticsApi >>> ");
        // The counts come back asynchronously as a WB_GET_NOTICE_STATISTICS event, which fills
        // sendDetailText.
        ContactDataHelper.getNoticeStatistics(orgId, noticeId);
    }

    /**
     * Runs before initView, so views are not yet bound here; it only sets the fields and starts
     * network requests.
     */
    private void initData() {
        if (getIntent() != null) {
            orgId = getIntent().getStringExtra("weibang.intent.action.ORG_ID");
            noticeId = getIntent().getStringExtra("weibang.intent.action.NOTICE_ID");
            noticeDef = (OrgNoticeBoardListDef1) getIntent().getSerializableExtra("weibang.intent.action.NOTICE_DEF");
        }

        // A missing notice, or one without a board id, is treated as incomplete: a blank object
        // lets refreshContent run safely, and the detail request later replaces it.
        if (noticeDef == null || TextUtils.isEmpty(noticeDef.getNoticeBoardId())) {
            noticeDef = new OrgNoticeBoardListDef1();
            fetchNoticeDetail();
        }

        // Without a notice id neither the entry call nor the statistics call is made, so the
        // screen stays on whatever noticeDef holds.
        if (!TextUtils.isEmpty(noticeId)) {
            enterNoticeInfo();
            loadNoticeStatistics();
        }
    }

    /**
     * Binds every row and its click handler first, then calls refreshContent, because
     * applyAuthority dereferences most of these views without null checks.
     */
    private void initView() {
        setHeaderText("公告管理");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_qr_code, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reply arrives as WB_GET_NOTICE_QR_CODE_API, and that branch chooses whether
                // to open the QR setup screen or the QR display screen.
                OrgDataManager.getNoticeQrCode(getMyUid(),noticeId);
            }
        });
        infoView = findViewById(R.id.notice_manage_info);
        modifyView = findViewById(R.id.notice_manage_modify_view);
        modifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeModifyBaseActivity.start(NoticeManageActivity.this, orgId, noticeId);
            }
        });

        sendDetailView = findViewById(R.id.notice_manage_send_detail_view);
        sendDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read from noticeDef at click time, so they reflect the latest
                // detail event rather than the launch intent.
                Intent intent = new Intent(NoticeManageActivity.this, NoticeStatisticsActivity.class);
                intent.putExtra("org_id", noticeDef.getOrgId());
                intent.putExtra("notice_id", noticeDef.getNoticeBoardId());
                intent.putExtra("weibang.intent.action.REPLY_USER_COUNT", noticeDef.getCommentUserCount());
                intent.putExtra("weibang.intent.action.REPLY_COMMENT_COUNT", noticeDef.getTotalCommentCount());
                intent.putExtra("weibang.intent.action.NOTICE_DEF", noticeDef);
                startActivity(intent);
            }
        });

        findViewById(R.id.notice_manage_source_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeManageActivity.this, NoticeDetailActivity.class);
                intent.putExtra("noticedef", noticeDef);
                startActivity(intent);
            }
        });
        sourceDescText = (TextView) findViewById(R.id.notice_manage_source_desc_tv);
        exportView = findViewById(R.id.notice_manage_export_view);
        exportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportComments();
            }
        });
        exportVideoView = findViewById(R.id.notice_manage_export_video_view);
        exportVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportVideoComments();
            }
        });

        relayView = findViewById(R.id.notice_manage_relay_view);
        relayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the notice's own org, board id and type, not the orgId field from the
                // intent.
                RelayNoticeActivity2.start(NoticeManageActivity.this, noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), noticeDef.getNoticeBoardType());
            }
        });
        liveView = findViewById(R.id.notice_manage_live_view);
        liveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeManageActivity.this, PTLiveActivity.class);
                intent.putExtra("is_edit", true);
                intent.putExtra("org_id", noticeDef.getOrgId());
                intent.putExtra("notice_id", noticeDef.getNoticeBoardId());
                startActivity(intent);
            }
        });

        sendDetailText = (TextView) findViewById(R.id.notice_manage_send_detail_tv);
        commonView = findViewById(R.id.notice_manage_common_view);
        videoView = findViewById(R.id.notice_manage_videoview);
        adView = findViewById(R.id.notice_manage_ad_view);
        videoLinkView = findViewById(R.id.notice_manage_video_link_view);
        videoLinkText = (TextView) findViewById(R.id.notice_manage_video_link_tv);
        commonText = (TextView) findViewById(R.id.notice_manage_common_tv);
        videoCommonView = findViewById(R.id.notice_manage_video_common_view);

        commonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeManageActivity.this, NoticeCommonSettingActivity.class);
                intent.putExtra("weibang.intent.action.ORG_ID", orgId);
                intent.putExtra("weibang.intent.action.NOTICE_ID", noticeId);
                startActivity(intent);
            }
        });

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeManageActivity.this, NoticeVideoSettingActivity.class);
                intent.putExtra("weibang.intent.action.ORG_ID", orgId);
                intent.putExtra("weibang.intent.action.NOTICE_ID", noticeId);
                startActivity(intent);
            }
        });

        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeAdSettingActivity.startNoticeAdSetting(NoticeManageActivity.this, orgId, noticeId);
            }
        });

        videoLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the shareMediaId value current at click time; onActivityResult handles
                // request code 22 with the share media extras.
                OrgShareMediaListActivity.start(NoticeManageActivity.this, orgId, shareMediaId);
            }
        });

        videoCommonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoticeVideoCommonSettingActivity.start(NoticeManageActivity.this, orgId, noticeId);
            }
        });

        // Must come after all findViewById calls above; moving it earlier would hit null fields in
        // applyAuthority.
        refreshContent();
    }

    /**
     * Picks the first non-empty name in a fixed priority. For example, with relay name empty and
     * creator name "Org A", it returns "Org A" and does no lookup. Only when both are empty does
     * it look the name up by the notice's org id.
     */
    private String resolveOrgName() {
        if (!TextUtils.isEmpty(noticeDef.getRelayOrgName())) {
            return noticeDef.getRelayOrgName();
        } else if (!TextUtils.isEmpty(noticeDef.getCreateOrgName())) {
            return noticeDef.getCreateOrgName();
        } else {
            return OrgDataManager.getOrgName(noticeDef.getOrgId());
        }
    }

    /**
     * Only the first parsed entry is considered, and only when it has a non-empty id. Otherwise a
     * blank ShareMediaInfo is returned, so callers always get an object to read from.
     */
    private ShareMediaInfo resolveShareMedia() {
        ShareMediaInfo smInfo = new ShareMediaInfo();

        if (!TextUtils.isEmpty(noticeDef.getConnectShareMediaInfos())) {
            List<ShareMediaInfo> list = CollectMsgParser.parseShareMediaInfos(noticeDef.getConnectShareMediaInfos());
            if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(0).getId())) {
                smInfo = list.get(0);
            }
        }

        return smInfo;
    }

    /**
     * applyAuthority runs before applyRelayVisibility because applyAuthority may hide infoView
     * when neither export nor statistics is visible; the relay check that follows can then make
     * infoView visible again.
     */
    private void refreshContent() {
        Timber.i("loadingView >>> ");
        applyAuthority();
        applyRelayVisibility();

        // 来源
        sourceDescText.setText(resolveOrgName());


        // 关联
        ShareMediaInfo smInfo = resolveShareMedia();
        String title = smInfo.getTitle();
        // The stored id is replaced from noticeDef on every refresh, including those triggered by
        // later events.
        shareMediaId = smInfo.getId();
        // A blank ShareMediaInfo from resolveShareMedia goes straight through here, so the link
        // text shows whatever its type description and title return.
        showShareMediaTitle(smInfo.getTypeDesc(),title);

    }

    /**
     * Works in two layers. The permission and origin checks first decide which rows are shown. The
     * later checks for fixed version, expiry, non-video type and shared type only ever hide rows,
     * so their order relative to each other does not change the result.
     */
    private void applyAuthority() {

        // A single relation lookup, keyed by the current user and the notice's org id, backs every
        // permission check below.
        OrgRelationDef orgRelation = OrgRelationDef.getDbOrgRelationDef(getMyUid(), noticeDef.getOrgId(), noticeDef.getOrgId());

        // 查看下级统计信息权限
        if (orgRelation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SEE_LOWER_ORG_NOTICE_STATISTICS)) {
            if (sendDetailView != null) {
                sendDetailView.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.VISIBLE);
            }
        } else {
            if (sendDetailView != null) {
                sendDetailView.setVisibility(View.GONE);
            }
        }

        // The originating org is the relay org when set, else the creator org. For example, relay
        // id empty, creator "A" and current org "B" means the notice came from elsewhere, so every
        // editing and export row is hidden.
        String tempOrgId = noticeDef.getRelayOrgId();
        tempOrgId = TextUtils.isEmpty(tempOrgId) ? noticeDef.getCreateOrgId() : tempOrgId;
        Timber.i("showAuthorityView >>> tempOrgId = %s, getOrgId = %s", tempOrgId, noticeDef.getOrgId());
        if (!TextUtils.equals(tempOrgId, noticeDef.getOrgId())) {
            if (exportView != null) {
                exportView.setVisibility(View.GONE);
            }
            exportVideoView.setVisibility(View.GONE);
            if (modifyView != null) {
                modifyView.setVisibility(View.GONE);
            }

            if(liveView !=null) {
                liveView.setVisibility(View.GONE);
            }

            if (commonView != null) {
                commonView.setVisibility(View.GONE);
            }
            if (videoCommonView != null) {
                videoCommonView.setVisibility(View.GONE);
            }

            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
            adView.setVisibility(View.GONE);
            if (videoLinkView != null) {
                videoLinkView.setVisibility(View.GONE);
            }

            // The header's right button is hidden together with the editing rows here and in the
            // branch without publish permission below.
            setHeaderRightBtnVisiblity(View.GONE);
        } else {
            // The comment export row and the video export row share the same permission and are
            // shown or hidden together.
            if (orgRelation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.LEAD_OUT_ORG_NOTICE_COMMENTS)) {
                exportView.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.VISIBLE);
                exportVideoView.setVisibility(View.VISIBLE);
            } else {
                exportView.setVisibility(View.GONE);
                exportVideoView.setVisibility(View.GONE);
            }

            // Publish permission controls the modify row, the common settings row, all four video
            // rows and the header's right button as one group.
            if (orgRelation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_PUBLISH_OR_REMOVE_ORG_AFFICHE)) {
                modifyView.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.VISIBLE);
                commonView.setVisibility(View.VISIBLE);
                videoCommonView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);
                videoLinkView.setVisibility(View.VISIBLE);
                setHeaderRightBtnVisiblity(View.VISIBLE);
            } else {
                modifyView.setVisibility(View.GONE);
                commonView.setVisibility(View.GONE);
                // infoView is hidden only when neither the export row nor the statistics row is
                // visible, so this relies on sendDetailView having been set above; the live and
                // relay checks that follow can still show it again.
                if (exportView.getVisibility() != View.VISIBLE && sendDetailView.getVisibility() != View.VISIBLE) {
                    infoView.setVisibility(View.GONE);
                }
                videoCommonView.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
                videoLinkView.setVisibility(View.GONE);
                setHeaderRightBtnVisiblity(View.GONE);
            }

            // The live row has its own permission, separate from the publish permission.
            if (orgRelation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_SHORTHAND)) {
                liveView.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.VISIBLE);
            } else {
                liveView.setVisibility(View.GONE);
            }

        }

        // From here on, the checks only hide rows, so a row hidden here stays hidden whatever the
        // permissions above allowed.
        Timber.i("showAuthorityView >>> getOriFixNoticeId = %s, getNoticeBoardId = %s", noticeDef.getOriFixNoticeId(), noticeDef.getNoticeBoardId());
        if (!TextUtils.equals(noticeDef.getOriFixNoticeId(), noticeDef.getNoticeBoardId())) { // 公告已经修改之后, 就不能再修改了, 当前公告为其中的一个修改之后的版本
            modifyView.setVisibility(View.GONE);
            liveView.setVisibility(View.GONE);
            videoCommonView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            videoLinkView.setVisibility(View.GONE);
            exportVideoView.setVisibility(View.GONE);
        }

        // The relay row is hidden here as well; applyRelayVisibility checks expiry the same way,
        // so the two stay consistent.
        if (noticeDef.isOverdue()) { // 过期公告, 不能中继
            liveView.setVisibility(View.GONE);
            relayView.setVisibility(View.GONE);
            modifyView.setVisibility(View.GONE);
            commonView.setVisibility(View.GONE);
            videoCommonView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            videoLinkView.setVisibility(View.GONE);
        }

        // Only video-type notices keep the four video setting rows and the video export row; every
        // other type loses them regardless of permissions.
        if (noticeDef.getNoticeBoardType() != ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue()){//非视频公告
            videoView.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            videoLinkView.setVisibility(View.GONE);
            videoCommonView.setVisibility(View.GONE);
            exportVideoView.setVisibility(View.GONE);
        }

        // 是否是分享公告
        if (ListenerServerNotify.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getValue() == noticeDef.getNoticeBoardType() ||
                ListenerServerNotify.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getValue() == noticeDef.getNoticeBoardType()) {
            modifyView.setVisibility(View.GONE);
            exportView.setVisibility(View.GONE);
            liveView.setVisibility(View.GONE);
            commonView.setVisibility(View.GONE);
            videoCommonView.setVisibility(View.GONE);
            exportVideoView.setVisibility(View.GONE);
        }
    }

    /**
     * Relay is offered only to SUPER_ADMIN or SYSTEM_MANAGER members while the notice has not
     * expired. When no member record exists, relayView keeps its current visibility. The final
     * check can still hide it.
     */
    private void applyRelayVisibility() {
        // 公告中继
        OrgUserListDefRelational oug = OrgUserListDefRelational.getDbOrgUserListRelationalDef(noticeDef.getOrgId(), getMyUid());

        if (oug != null) {

            OrgUserListDefRelational.OrgUserLevels level = OrgUserListDefRelational.OrgUserLevels.getType(oug.getOrgUserLevel());

            if (OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN == level ||
                    OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER == level) {
                if (!noticeDef.isOverdue()) {  // 对于过期公告, 不显示中继
                    relayView.setVisibility(View.VISIBLE);
                    infoView.setVisibility(View.VISIBLE);
                } else {
                    relayView.setVisibility(View.GONE);
                }
            } else {
                relayView.setVisibility(View.GONE);
            }
        }


        // 发布给所有机构成员, 级别向下发布, 不显示中继
        Timber.d("showNoticeRelayView >>> subOrgIds = ", noticeDef.getSubOrgIds());
        // All four conditions must hold: sent to all member levels, board level 2, no sub-org ids,
        // and the list containing the user's own org. Only then is relay hidden for a notice sent
        // downward to every member.
        if (noticeDef.isToAllOrgUserLevels() && 2 == noticeDef.getNoticeBoardLevel() &&
                TextUtils.isEmpty(noticeDef.getSubOrgIds()) && noticeDef.isContainMyOrgId()) {
            relayView.setVisibility(View.GONE);
        }
    }

    /**
     * Export starts only after the user confirms the dialog; this call passes 5 and
     * exportVideoComments passes 6 as the export kind, each with the notice's board id and title.
     */
    private void exportComments() {

        DialogUtils.showConfirmDialog(NoticeManageActivity.this, "温馨提示", "确认导出所有评论数据为Excel文件", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeExportDataActivity1.startExport(NoticeManageActivity.this,noticeDef.getNoticeBoardId(),5,noticeDef.getNoticeBoardTitle());
            }
        });
    }

    private void exportVideoComments() {

        DialogUtils.showConfirmDialog(NoticeManageActivity.this, "温馨提示", "确认导出所有视频评论数据为Excel文件", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeExportDataActivity1.startExport(NoticeManageActivity.this,noticeDef.getNoticeBoardId(),6,noticeDef.getNoticeBoardTitle());

            }
        });
    }

    /**
     * 进入公告详情
     */
    public void enterNoticeInfo() {
        // The reply is handled in the WB_ENTER_ORG_NOTICE_INFO branch, and it triggers a refresh
        // only when AppContext.currentUserName equals logTag.
        Timber.i("doEnterOrgNoticeInfoApi >>> ");
        ContactDataHelper.enterOrgNoticeInfo(getMyUid(), orgId, noticeId, false);
    }

    @Override
    public String getKey() {
        // The same tag the entry-info branch compares against.
        return logTag;
    }

    public void fetchNoticeDetail() {
        Timber.i("doGetNoticeDetailApi >>> ");
        // The reply arrives as WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE, which replaces noticeDef and
        // calls refreshContent and enterNoticeInfo.
        OrgDataManager.getOrgNoticeBoardDetail(getMyUid(), orgId, noticeId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 22 carries a share media change. The old link is removed and the new one is
        // added, and both can happen in one result. For example, old "m1" and new "m2" unlink m1,
        // then link m2. An empty new id only unlinks.
        if (requestCode == 22) {
            if (data == null) {
                return;
            }

            String oldShareMediaId = data.getStringExtra("old_share_media_id");
            String newShareMediaId = data.getStringExtra("share_media_id");
            String newMediaTitle = data.getStringExtra("share_media_title");
            String typeDesc = data.getStringExtra("share_media_type_desc");
            // Stored before the server calls, so the next click on the link row passes the new id
            // even if the update has not finished.
            this.shareMediaId = newShareMediaId;
            if (!TextUtils.isEmpty(oldShareMediaId)) {
                updateShareMedia(oldShareMediaId, false);
            }

            if (!TextUtils.isEmpty(newShareMediaId)) {
                updateShareMedia(newShareMediaId, true);
            }

            showShareMediaTitle(typeDesc,newMediaTitle);
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Always returns RESULT_OK; callers started through start with code 17 read the modified
        // extra to decide whether to reload.
        data.putExtra("modified", modified);
        setResult(Activity.RESULT_OK, data);
        finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_manage_activity_layout);

        // Registered before initData sends its requests so their reply events reach
        // onEventMainThread; onDestroy unregisters in pairing.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * EventBus的回调, 本类的主要UI更新处理都在此
     *
     * @param event 事件
     */
    public void onEventMainThread(WBEventBus event) {
        // Dispatches by event option. In each branch a code other than 200 either does nothing or
        // shows a toast through ToastUtils.showError.
        if (WBEventBus.WBEventOption.WB_GET_NOTICE_STATISTICS == event.getEventOption()) {

            if (event.getCode() == 200 && event.getData() != null) {
                // The statistics arrive as ContentValues holding the sent and read user counts.
                ContentValues cv = (ContentValues) event.getData();
                if (cv != null) {
                    // getAsInteger returns null for a missing key, so the text is only set when
                    // both counts are present.
                    Integer sendTotalUserCount = cv.getAsInteger("send_total_user_count");
                    Integer hadReadTotalUserCount = cv.getAsInteger("had_read_total_user_count");

                    if (sendTotalUserCount != null && hadReadTotalUserCount != null) {
                        sendDetailText.setText("共发送给" + sendTotalUserCount + "人, 已读" + hadReadTotalUserCount + "人");
                    }

                }
            }

        } else if (WBEventBus.WBEventOption.WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE == event.getEventOption()) {

            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    // When the detail reply has no data, the previous noticeDef is kept; the null
                    // check below only guards the case of no object at all.
                    noticeDef = (OrgNoticeBoardListDef1) event.getData();
                }

                if (noticeDef == null) {
                    noticeDef = new OrgNoticeBoardListDef1();
                }

                // Redraws with the new detail, then requests entry info again, and that reply can
                // trigger a second refresh.
                refreshContent();
                enterNoticeInfo();
            }
        } else if (WBEventBus.WBEventOption.WB_MODIFY_NOTICE_TOP_URL_API == event.getEventOption() ||
                WBEventBus.WBEventOption.WB_MODIFY_ORG_NOTICE_API == event.getEventOption()) {
            if (event.getCode() == 200) {
                modified = true;
            }
        } else if (WBEventBus.WBEventOption.WB_ENTER_ORG_NOTICE_INFO == event.getEventOption()) {

            // Events are ignored unless AppContext.currentUserName equals this class's logTag.
            if (!TextUtils.equals(AppContext.currentUserName, logTag)) {
                return;
            }

            if (event.getCode() == 200) {
                refreshContent();
            }
        } else if (WBEventBus.WBEventOption.WB_VIDEO_CONTACT_TICKET_API == event.getEventOption()) {
            if (event.getCode() != 200) {
                // The event tag is passed to the toast as the error content, with an empty
                // fallback.
                ToastUtils.showError(this, event.getTag(), "");
            } else {
                modified = true;
            }
        } else if (WBEventBus.WBEventOption.WB_GET_NOTICE_QR_CODE_API == event.getEventOption()) {
            if (event.getCode() != 200) {
                ToastUtils.showError(this, event.getTag(), "");
            } else {

                if (event.getData() == null) {
                    return;
                }

                QRCodeDef codeDef = (QRCodeDef) event.getData();
                if (TextUtils.isEmpty(codeDef.getQrCode()) || codeDef.isExpired()) { //无二维码或已过期,生成新二维码
                    // The setup screen receives the current codeDef, so it can start from the
                    // existing or expired code.
                    NoticeCodeSetActivity.start(NoticeManageActivity.this, orgId, noticeId, noticeDef.getNoticeBoardTitle(), codeDef, noticeDef.getNoticeBoardType(), false);
                } else { //有二维码,显示二维码
                    NoticeCodeActivity.startNoticeCode(NoticeManageActivity.this, orgId, noticeId, noticeDef.getNoticeBoardType(), noticeDef.getNoticeBoardTitle(), codeDef, false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Uses request code 17; the result intent carries the modified boolean set in onBackPressed.
     */
    public static void start(Activity activity, String orgId, String noticeId, OrgNoticeBoardListDef1 orgNoticeDef1) {
        Intent intent = new Intent(activity, NoticeManageActivity.class);
        intent.putExtra("weibang.intent.action.ORG_ID", orgId);
        intent.putExtra("weibang.intent.action.NOTICE_ID", noticeId);
        intent.putExtra("weibang.intent.action.NOTICE_DEF", orgNoticeDef1);
        activity.startActivityForResult(intent, 17);
    }

    /**
     * The id parameter is used for both directions: isAdd true links that media to the notice, and
     * false unlinks it.
     */
    private void updateShareMedia(String oldShareMediaId, boolean isAdd) {
        OrgDataManager.updateNoticeShareMedia(getMyUid(), noticeId, oldShareMediaId, isAdd);
    }

    /**
     * With a type description, the text becomes "[desc]" in the theme color followed by the title
     * in #404040. For example, "Video" and "Intro" give a colored "[Video]" then "Intro". Without
     * one, only the title is shown.
     */
    private void showShareMediaTitle(String typeDesc, String title) {

        if (!TextUtils.isEmpty(typeDesc)) {
            String type = "[" + typeDesc + "]";
            Spanned spanned = UIHelper.buildTwoColorText(type, ThemeUtils.getThemeColor(getApplicationContext()), title, "#404040");
            if (videoLinkText != null) {
                videoLinkText.setText(spanned);
            }
        } else {
            if (videoLinkText != null) {
                videoLinkText.setText(title);
            }
        }
    }
}
