/*
 * Menu screen for editing a notice. Each row opens ModifyVideoPathActivity with a modify type and
 * the notice as an intent extra: 1 title, 2 content, 3 explanation, 4 video address, 5 replay
 * address. The two video rows appear only for video notices. When a WB_MODIFY_ORG_NOTICE_API
 * success event arrives, the changed value is written into this activity's notice, so the next
 * editor opened starts from the updated data.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.CommentType;
import com.youth.weibang.def.OrgNoticeBoardListDef1;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class NoticeModifyActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = NoticeModifyActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Set in initData from the intent; an absent extra becomes an empty notice, which is later
     * passed to every editor page.
     */
    private OrgNoticeBoardListDef1 noticeDef = null;
    private String pendingText = "";
    private View titleView, descView, videoUrlView, videoRepeatUrlView, extraDescView;

    private void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            // Read under the key "weibang.intent.action.notice_def", while openModifyPage writes
            // the editor's extra under "weibang.intent.action.NOTICE_DEF"; the two keys differ in
            // case.
            noticeDef = (OrgNoticeBoardListDef1) intent.getSerializableExtra("weibang.intent.action.notice_def");
            if (noticeDef == null) noticeDef = new OrgNoticeBoardListDef1();
        }

        Timber.i("initData >>> noticeId = %s, mNoticeExplain = %s", noticeDef.getNoticeBoardId(),
                noticeDef.getNoticeExplain());
    }

    private void initView() {

        setHeaderText("\u4fee\u6539\u516c\u544a");

        showHeaderBackBtn(true);

        titleView = findViewById(R.id.notice_modify_title_view);
        descView = findViewById(R.id.notice_modify_desc_view);
        videoUrlView = findViewById(R.id.notice_modify_video_url_view);
        videoRepeatUrlView = findViewById(R.id.notice_modify_video_repeat_url_view);
        extraDescView = findViewById(R.id.notice_modify_extra_desc_view);

        titleView.setOnClickListener(this);
        descView.setOnClickListener(this);
        videoUrlView.setOnClickListener(this);
        extraDescView.setOnClickListener(this);
        videoRepeatUrlView.setOnClickListener(this);

        // Both video rows start hidden and appear only for MSG_NOTICE_BOARD_VIDEO notices, so
        // other notices offer types 1 to 3 only.
        videoUrlView.setVisibility(View.GONE);
        videoRepeatUrlView.setVisibility(View.GONE);

        if (noticeDef.getNoticeBoardType() == CommentType.MSG_NOTICE_BOARD_VIDEO.getValue()) {
            videoUrlView.setVisibility(View.VISIBLE);
            videoRepeatUrlView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The notice goes in as a Serializable extra, so the editor works on its own copy. Its changes
     * reach this activity only through the modify event.
     */
    public void openModifyPage(int modifyType) {
        Intent intent = new Intent(NoticeModifyActivity.this,
                ModifyVideoPathActivity.class);
        intent.putExtra("weibang.intent.action.MODIFY_TYPE", modifyType);
        intent.putExtra("weibang.intent.action.NOTICE_DEF", noticeDef);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        // Each row maps to the modify type that ModifyVideoPathActivity branches on.
        switch (v.getId()) {

            case R.id.notice_modify_title_view:
                openModifyPage(1);
                break;

            case R.id.notice_modify_desc_view:
                openModifyPage(2);
                break;

            case R.id.notice_modify_video_url_view:
                openModifyPage(4);
                break;

            case R.id.notice_modify_extra_desc_view:
                openModifyPage(3);
                break;

            case R.id.notice_modify_video_repeat_url_view:
                openModifyPage(5);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_modify_layout);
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
     * The ContentValues are keyed by the modify type as a string. Keys are checked in order 1 to
     * 5, so only the first present key updates the notice. Key "5" also reads "is_replay" for the
     * replay switch. Failure codes are ignored here because the editor shows its own toast.
     */
    public void onEventMainThread(WBEventBus msg) {
        if (WBEventOption.WB_MODIFY_ORG_NOTICE_API == msg.getEventOption()) {

            switch (msg.getCode()) {

                case 200:
                    if (msg.getData() != null) {
                        ContentValues values = (ContentValues) msg.getData();
                        if (values != null && values.containsKey("1")) {
                            noticeDef.setNoticeBoardTitle(values.getAsString("1"));
                        }else if (values != null && values.containsKey("2")) {
                            noticeDef.setNoticeBoardContent(values.getAsString("2"));
                        }else if (values != null && values.containsKey("3")) {
                            noticeDef.setNoticeExplain(values.getAsString("3"));
                        }else if (values != null && values.containsKey("4")) {
                            noticeDef.setVideoUrl(values.getAsString("4"));
                        }else if (values != null && values.containsKey("5")) {
                            noticeDef.setVideoReplayUrl(values.getAsString("5"));
                            noticeDef.setIsVideoReplay(values.getAsBoolean("is_replay"));
                        }
                    }
                    break;

                case 0:
                default:
                    break;
            }
        }
    }
}
