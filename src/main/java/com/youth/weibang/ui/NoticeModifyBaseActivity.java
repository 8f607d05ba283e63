/*
 * Lets the user edit an existing organization notice one field at a time. initData sends a fetch
 * for the notice parameters using the ids from the launching intent. The reply arrives on the
 * EventBus as WB_GET_NOTICE_PARAM_API, replaces noticeParam and updates which rows are visible.
 * Each row's click stores a ValuesCallback in pendingCallback and then opens an editor screen.
 * onActivityResult packs the returned extras into ContentValues and hands them to that callback,
 * which writes the field into noticeParam and calls modifyOrgNotice with a field key. A successful
 * modify reply triggers a new fetch, so noticeParam is brought back in line with the server after
 * each edit.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ListenerServerNotify.MessageType;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class NoticeModifyBaseActivity extends BaseActivity {


    /**
     * Also returned by getKey.
     */
    public static final String TAG = NoticeModifyBaseActivity.class.getSimpleName();

    private View titleView;
    private View picView;
    private View descView;
    private View videoUrlView;
    private View videoRepeatUrlView;
    private View extraDescView;
    private View fileView;

    /**
     * Null until initData runs. It is replaced as a whole object on every successful fetch. The
     * callbacks read it through the field when they run, so they always see the latest object.
     */
    private NoticeParamDef noticeParam = null;

    /**
     * The callback of the row clicked last. onActivityResult invokes it. Each click overwrites it,
     * so only one edit can be pending. It is never cleared, so a later result is also delivered to
     * the last row clicked.
     */
    private ValuesCallback pendingCallback = null;

    /**
     * 根据不同的消息类型设置不同的UI隐藏与否
     */
    private void updateViewVisibility() {

        // This block only ever shows views and never hides them; it relies on initView having set
        // them GONE. Example: a video notice shows videoUrlView while fileView stays GONE.
        // videoRepeatUrlView is never shown here.
        if (noticeParam.getMsgType() == MessageType.MSG_NOTICE_BOARD_VIDEO.getValue()) {
            videoUrlView.setVisibility(View.VISIBLE);
        } else if (noticeParam.getMsgType() == MessageType.MSG_ORG_MORE_FILE_NOTICE.getValue()) {
            fileView.setVisibility(View.VISIBLE);
        }

        // Unlike the block above, this one sets picView in both directions. The picture, video,
        // vote, score and signup types show it, and every other type hides it.
        if (noticeParam.getMsgType() == MessageType.MSG_NOTICE_BOARD_PIC.getValue() ||
                noticeParam.getMsgType() == MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() ||
                noticeParam.getMsgType() == MessageType.MSG_NOTICE_BOARD_VOTE.getValue() ||
                noticeParam.getMsgType() == MessageType.MSG_NOTICE_BOARD_SCORE.getValue() ||
                noticeParam.getMsgType() == MessageType.MSG_NOTICE_BOARD_SIGNUP.getValue()) {
            picView.setVisibility(View.VISIBLE);
        } else {
            picView.setVisibility(View.GONE);
        }
    }

    private void initData() {

        if (getIntent() != null) {
            String orgId = getIntent().getStringExtra("weibang.intent.action.ORG_ID");
            String noticeId = getIntent().getStringExtra("weibang.intent.action.NOTICE_ID");

            loadNoticeParam(orgId, noticeId);
        }

        // The fetch is asynchronous, so noticeParam is still null at this point. The empty
        // placeholder lets the click handlers run before the reply arrives.
        if (noticeParam == null) {
            noticeParam = new NoticeParamDef();
        }
    }

    private void initView() {

        setHeaderText("修改公告");
        showHeaderBackBtn(true);

        titleView = findViewById(R.id.notice_modify_title_view);
        picView = findViewById(R.id.notice_modify_pic_view);
        descView = findViewById(R.id.notice_modify_desc_view);
        videoUrlView = findViewById(R.id.notice_modify_video_url_view);
        videoRepeatUrlView = findViewById(R.id.notice_modify_video_repeat_url_view);
        extraDescView = findViewById(R.id.notice_modify_extra_desc_view);
        fileView = findViewById(R.id.notice_modify_file_view);

        // These rows start hidden. updateViewVisibility reveals them by type once the parameters
        // arrive.
        fileView.setVisibility(View.GONE);
        videoUrlView.setVisibility(View.GONE);
        videoRepeatUrlView.setVisibility(View.GONE);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback is stored before the editor opens because the edited values only
                // come back later, through onActivityResult. For this row, the keys "string" and
                // "color_str" are filled by case 258.
                pendingCallback = new ValuesCallback() {
                    @Override
                    public void onValues(ContentValues values) {

                        noticeParam.setTitle(values.getAsString("string"));
                        noticeParam.setTitleColor(values.getAsString("color_str"));

                        // 更新公告的标题、标题颜色
                        OrgDataManager.modifyOrgNotice("org_notice_board_title", noticeParam);
                    }
                };

                // The 40 passed here matches the 40-character limit given in the hint text.
                UIHelper.startInputActivityStyled(NoticeModifyBaseActivity.this, "修改标题", noticeParam.getTitle(), "请输入公告标题（40字以内）", noticeParam.getTitleColor(), 40, 0, true, true, false);

            }
        });

        descView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingCallback = new ValuesCallback() {
                    @Override
                    public void onValues(ContentValues values) {

                        // The same text is written to both desc and content. Whichever field the
                        // editor is seeded from next time will then show the edit.
                        noticeParam.setDescColor(values.getAsString("color_str"));
                        noticeParam.setDesc(values.getAsString("string"));

                        noticeParam.setContent(values.getAsString("string"));

                        // 更新公告的正文、正文颜色
                        OrgDataManager.modifyOrgNotice("org_notice_board_content", noticeParam);
                    }
                };
                // Notice types with attached media seed the editor from desc, and text notices
                // seed it from content. All other types seed it from content, which for vote,
                // signup and score is first filled from a local record when it is empty.
                if (noticeParam.getMsgType() == MessageType.MSG_NOTICE_BOARD_VIDEO.getValue()
                        || noticeParam.getMsgType() == MessageType.MSG_NOTICE_BOARD_VOICE.getValue()
                        || noticeParam.getMsgType() == MessageType.MSG_NOTICE_BOARD_PIC.getValue()
                        || noticeParam.getMsgType() == MessageType.MSG_NOTICE_BOARD_FILE.getValue()
                        || noticeParam.getMsgType() == MessageType.MSG_ORG_MORE_FILE_NOTICE.getValue()) {
                    UIHelper.startInputActivityStyledNull(NoticeModifyBaseActivity.this, "修改正文", noticeParam.getDesc(), "请输入公告正文", noticeParam.getDescColor(), 10000, 0, true, true, true, true);
                } else {
                    if (noticeParam.getMsgType() == MessageType.MSG_NOTICE_BOARD_TEXT.getValue()) {
                        UIHelper.startInputActivityStyledNull(NoticeModifyBaseActivity.this, "修改正文", noticeParam.getContent(), "请输入公告正文", noticeParam.getDescColor(), 10000, 0, true, true, true, false);
                    } else {
                        if (noticeParam.getMsgType() == MessageType.MSG_NOTICE_BOARD_VOTE.getValue()) {
                            // Only when content is empty is the vote text loaded from the local
                            // record keyed by the new notice id. Unlike signup and score, the vote
                            // branch copies no content color.
                            if (TextUtils.isEmpty(noticeParam.getContent())) {
                                VoteListDef voteListDef = VoteListDef.getDbVoteListDef(noticeParam.getNewNoticeId());
                                noticeParam.setContent(voteListDef.getVoteContent());
                            }
                        } else if (noticeParam.getMsgType() == MessageType.MSG_NOTICE_BOARD_SIGNUP.getValue()) {
                            if (TextUtils.isEmpty(noticeParam.getContent())) {
                                SignupListDef signupListDef = SignupListDef.getDbSignupListDefByRelId(noticeParam.getNewNoticeId());
                                // When no local record exists, an empty def is used. The content
                                // and color then take whatever its defaults are.
                                if (signupListDef == null) {
                                    signupListDef = new SignupListDef();
                                }
                                noticeParam.setContent(signupListDef.getContent());
                                noticeParam.setDescColor(signupListDef.getContentColor());
                            }
                        } else if (noticeParam.getMsgType() == MessageType.MSG_NOTICE_BOARD_SCORE.getValue()) {
                            if (TextUtils.isEmpty(noticeParam.getContent())) {
                                ScoreListDef scoreListDef = ScoreListDef.getDbScoreListDefByRelId(noticeParam.getNewNoticeId());
                                if (scoreListDef == null) {
                                    scoreListDef = new ScoreListDef();
                                }
                                noticeParam.setContent(scoreListDef.getContent());
                                noticeParam.setDescColor(scoreListDef.getContentColor());
                            }
                        }

                        // This line is reached by vote, signup, score and any type not matched
                        // above. The editor is seeded with content and descColor as they stand
                        // after the backfill.
                        UIHelper.startInputActivityStyledNull(NoticeModifyBaseActivity.this, "修改正文", noticeParam.getContent(), "请输入公告正文", noticeParam.getDescColor(), 10000, 0, true, true, true, true);
                    }
                }

            }
        });

        extraDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pendingCallback = new ValuesCallback() {
                    @Override
                    public void onValues(ContentValues values) {

                        // Only the "string" key is used; the supplementary-note editor returns no
                        // color.
                        noticeParam.setExplain(values.getAsString("string"));

                        // 更新公告的补充说明
                        OrgDataManager.modifyOrgNotice("org_notice_board_explain", noticeParam);
                    }
                };

                // Unlike the title and body rows, no color is passed to this editor.
                UIHelper.startInputActivityWithNull(NoticeModifyBaseActivity.this, "修改补充说明", noticeParam.getExplain(), "请输入公告补充说明", 10000, 0, true);

            }
        });

        videoUrlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pendingCallback = new ValuesCallback() {
                    @Override
                    public void onValues(ContentValues values) {

                        // The keys "high_adress" and "voice_adress" are filled in case 258 from
                        // the extras "input_content_adress" and "input_content_voice". When an
                        // extra is absent, the value is null.
                        noticeParam.setVideoUrl(values.getAsString("string"));
                        noticeParam.setHighDefinitionUrl(values.getAsString("high_adress"));
                        noticeParam.setOnlyVoiceUrl(values.getAsString("voice_adress"));

                        // 更新公告的视频链接
                        OrgDataManager.modifyOrgNotice("video_url", noticeParam);
                    }
                };

                UIHelper.startEditVideoAddress(NoticeModifyBaseActivity.this, noticeParam.getVideoUrl(), noticeParam.getHighDefinitionUrl(), noticeParam.getOnlyVoiceUrl());

            }
        });
        
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pendingCallback = new ValuesCallback() {
                    @Override
                    public void onValues(ContentValues values) {

                        // This reads "top_url", which only case 16 fills; 16 is the request code
                        // used by NoticePicModifyActivity.start.
                        noticeParam.setTopPicUrl(values.getAsString("top_url"));

                        // 更新公告的主图
                        OrgDataManager.modifyOrgNotice("top_pic_url", noticeParam);
                    }
                };


                // When the notice has no top picture, the image is taken from the local vote,
                // signup or score record, but only when content is also empty. Example: a signup
                // notice with an empty topPicUrl and empty content gets the record's topImgUrl. If
                // its content is set, the empty URL is passed on unchanged.
                String topPicUrl = noticeParam.getTopPicUrl();
                if (TextUtils.isEmpty(topPicUrl)) {
                    if (noticeParam.getMsgType() == MessageType.MSG_NOTICE_BOARD_VOTE.getValue()) {
                        if (TextUtils.isEmpty(noticeParam.getContent())) {
                            VoteListDef voteListDef = VoteListDef.getDbVoteListDef(noticeParam.getNewNoticeId());
                            topPicUrl = voteListDef.getVoteTopPicUrl();
                        }
                    } else if (noticeParam.getMsgType() == MessageType.MSG_NOTICE_BOARD_SIGNUP.getValue()) {
                        if (TextUtils.isEmpty(noticeParam.getContent())) {
                            SignupListDef signupListDef = SignupListDef.getDbSignupListDefByRelId(noticeParam.getNewNoticeId());
                            if (signupListDef != null) {
                                topPicUrl = signupListDef.getTopImgUrl();
                            }
                        }
                    } else if (noticeParam.getMsgType() == MessageType.MSG_NOTICE_BOARD_SCORE.getValue()) {
                        if (TextUtils.isEmpty(noticeParam.getContent())) {
                            ScoreListDef scoreListDef = ScoreListDef.getDbScoreListDefByRelId(noticeParam.getNewNoticeId());
                            if (scoreListDef != null) {
                                topPicUrl = scoreListDef.getTopPicUrl();
                            }
                        }
                    }
                }
                // The URL may be empty here. The picture screen returns its result in "top_url"
                // under request code 16.
                NoticePicModifyActivity.start(NoticeModifyBaseActivity.this, topPicUrl);
            }
        });

        // This row sets no pendingCallback. The whole noticeParam is handed to
        // NoticeFileModifyActivity, and any file edit happens there.
        fileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeFileModifyActivity.start3(NoticeModifyBaseActivity.this, noticeParam);
            }
        });
    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are dispatched by request code alone. Any result that carries data is forwarded,
        // whatever its resultCode.
        switch (requestCode) {
            case 258:

                if (data != null) {
                    String content = data.getStringExtra("input_content");
                    String highDefinitionAdress = data.getStringExtra("input_content_adress");
                    String onlyVoiceAdress = data.getStringExtra("input_content_voice");
                    String colorString = data.getStringExtra("color_str");

                    ContentValues values = new ContentValues();
                    // These keys must match what the row callbacks read. An extra missing from the
                    // intent becomes a null value.
                    values.put("string", content);
                    values.put("color_str", colorString);
                    values.put("high_adress", highDefinitionAdress);
                    values.put("voice_adress", onlyVoiceAdress);

                    if (pendingCallback != null) {
                        pendingCallback.onValues(values);
                    }
                }

                break;
            // 16 is the request code that NoticePicModifyActivity.start passes to
            // startActivityForResult.
            case 16:

                if (data != null) {
                    String topUrl = data.getStringExtra("top_url");

                    ContentValues values = new ContentValues();
                    values.put("top_url", topUrl);

                    if (pendingCallback != null) {
                        pendingCallback.onValues(values);
                    }
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_modify_layout);

        // Registration happens before initData so that the reply to its fetch is not missed. It is
        // undone in onDestroy.
        EventBus.getDefault().register(this);

        initData();

        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus wbEventBus) {

        if (WBEventBus.WBEventOption.WB_MODIFY_ORG_NOTICE_API == wbEventBus.getEventOption()) {
            // Each callback changes noticeParam before sending the modify request. On failure,
            // those unsaved values stay in noticeParam. On success, a refetch replaces them with
            // the server copy.
            if (wbEventBus.getCode() != 200) {
                ToastUtils.show(this, wbEventBus.getTag(), "修改失败");
            } else {
                loadNoticeParam(noticeParam.getOrgId(), noticeParam.getNewNoticeId());
                ToastUtils.show(this, wbEventBus.getTag(), "修改成功");
            }
        } else if (WBEventBus.WBEventOption.WB_GET_NOTICE_PARAM_API == wbEventBus.getEventOption()) {
            if (wbEventBus.getCode() == 200) {
                if (wbEventBus.getData() != null) {
                    // The reply object replaces noticeParam, and its creator uid is set to the
                    // current user. When the reply has no data, the existing object is kept.
                    noticeParam = (NoticeParamDef) wbEventBus.getData();
                    noticeParam.setCreateUid(getMyUid());
                }

                if (noticeParam == null) {
                    noticeParam = new NoticeParamDef();
                }

                // Visibility is only recomputed after a successful fetch.
                updateViewVisibility();
            }
        }
    }

    /**
     * A single-method hook that lets each row decide how an editor's returned ContentValues are
     * applied and saved.
     */
    private interface ValuesCallback {
        /**
         * 回调方法
         */
        void onValues(ContentValues values);
    }

    /**
     * 开启修改公告的Activity
     */
    public static void start(Activity activity, String orgId, String noticeId) {
        // initData reads these two extras back.
        Intent intent = new Intent(activity, NoticeModifyBaseActivity.class);
        intent.putExtra("weibang.intent.action.ORG_ID", orgId);
        intent.putExtra("weibang.intent.action.NOTICE_ID", noticeId);
        activity.startActivity(intent);
    }

    /***
     * 获取公告参数
     */
    public void loadNoticeParam(String orgId, String noticeId) {

        Timber.i("doGetNoticeParamApi >>> orgId = %s, noticeId= %s", orgId, noticeId);

        // This only sends the request. The result arrives later in onEventMainThread as
        // WB_GET_NOTICE_PARAM_API. It is called on start and again after every successful
        // modification.
        OrgDataManager.getNoticeParam(getMyUid(), orgId, noticeId);
    }
}
