/*
 * Edits one field of an organization notice, chosen by the integer modify type in the launching
 * intent: 1 title, 2 content, 3 explanation, 4 video address, 5 replay address with its on/off
 * switch. onCreate registers with EventBus and then calls initData before initView, because
 * initView reads the modify type, the prefilled strings and noticeDef that initData sets. The
 * header confirm button opens a confirmation dialog when the input is not empty, and its OK button
 * sends the value through RecommendApi.modifyOrgNotice. The reply arrives as a
 * WB_MODIFY_ORG_NOTICE_API event; code 200 closes the screen, and any other code leaves it open.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.CommentType;
import com.youth.weibang.data.RecommendApi;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.util.AppConfig;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.ConfirmDialogs;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class ModifyVideoPathActivity extends BaseActivity {
    public static final String TAG = ModifyVideoPathActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return TAG;
    }


    /**
     * Start as empty strings and are overwritten in initData from the notice or from a stored
     * signup, vote or score record; initView copies one of them into the input.
     */
    private String noticeId = "";
    private String title = "";
    private String content = "";
    private String explain = "";
    private String videoUrl = "";
    private int noticeType = 0;
    /**
     * Selects both the prefilled value and the validation in initView and showEmptyInputTip; it
     * falls back to 1 (title) when the intent carries no type extra.
     */
    int modifyType = 1;
    EditText inputEditText;
    private WBSwitchButton repeatSwitchButton;
    private TextView urlDescTextView;

    /**
     * Ignores modifyDesc and returns the same fixed prompt for every modify type.
     */
    private String getConfirmText(String modifyDesc) {
        return "\u60a8\u786e\u8ba4\u4fee\u6539\u5417?";
    }


    /**
     * Runs after EventBus registration and before initView. An absent notice extra is replaced by
     * an empty notice, so every getter below has an object to read.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            modifyType = intent.getIntExtra("weibang.intent.action.MODIFY_TYPE", 1);
        }
        noticeDef = (OrgNoticeBoardListDef1) intent.getSerializableExtra("weibang.intent.action.NOTICE_DEF");

        if (noticeDef == null)  noticeDef = new OrgNoticeBoardListDef1();

        noticeId = noticeDef.getNoticeBoardId();
        noticeType = noticeDef.getNoticeBoardType();
        videoUrl = noticeDef.getVideoUrl();
        explain = noticeDef.getNoticeExplain();

        Timber.i("initData = %s, mNoticeId= %s, mMidifyType= %s", explain, noticeId, modifyType);

        // Text and SMS notices keep title and content on the notice itself, and picture, voice,
        // video and file notices use the extra text description as content. Signup, vote and score
        // notices load their record by notice id, with an empty record as fallback; any other type
        // leaves title and content as empty strings.
        if (CommentType.MSG_NOTICE_BOARD_TEXT.getValue() == noticeType ||
                CommentType.MSG_ORG_NOTICE_BOARD_SMS.getValue() == noticeType) {
            title = noticeDef.getNoticeBoardTitle();
            content = noticeDef.getNoticeBoardContent();
        } else if (CommentType.MSG_NOTICE_BOARD_PIC.getValue() == noticeType ||
                    CommentType.MSG_NOTICE_BOARD_VOICE.getValue() == noticeType ||
                    CommentType.MSG_NOTICE_BOARD_VIDEO.getValue() == noticeType ||
                    CommentType.MSG_NOTICE_BOARD_FILE.getValue() == noticeType ) {
            title = noticeDef.getNoticeBoardTitle();
            content = noticeDef.getExtraTextDesc();
        } else if (CommentType.MSG_NOTICE_BOARD_SIGNUP.getValue() == noticeType) {
            SignupListDef def = SignupListDef.getDbSignupListDefByRelId(noticeId);
            if (def == null) def = new SignupListDef();
            title = def.getTitle();
            content = def.getContent();
        } else if (CommentType.MSG_NOTICE_BOARD_VOTE.getValue() == noticeType) {
            VoteListDef voteListDef = UserManager.getVoteListDef(noticeId);
            if (voteListDef == null) voteListDef = new VoteListDef();
            title = voteListDef.getVoteTitle();
            content = voteListDef.getVoteContent();
        } else if (CommentType.MSG_NOTICE_BOARD_SCORE.getValue() == noticeType) {
            ScoreListDef scoreListDef = ScoreListDef.getDbScoreListDefByRelId(noticeId);
            if (scoreListDef == null) scoreListDef = new ScoreListDef();
            title = scoreListDef.getTitle();
            content = scoreListDef.getContent();
        }
    }

    /**
     * The LengthFilter caps edits at length characters, and the watcher is a second check. If the
     * text is still longer than length after a change, it shows tip and removes the character just
     * before the cursor.
     */
    private void addLengthLimit(final int length, final String tip) {
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        inputEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can compare its length with the limit.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = inputEditText.getSelectionStart();
                selectionEnd = inputEditText.getSelectionEnd();
                if (temp.length() > length) {
                    ToastUtils.show(ModifyVideoPathActivity.this, tip);
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    inputEditText.setText(s);
                    inputEditText.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * The notice being edited. It is non-null once initData returns and is read by initView for
     * the replay fields and by submitModify for the org id and verify flag.
     */
    private OrgNoticeBoardListDef1 noticeDef;

    private void initView() {

        showHeaderBackBtn(true);

        inputEditText = (EditText) findViewById(R.id.modify_video_url_et);

        repeatSwitchButton = (WBSwitchButton) findViewById(R.id.modify_video_repeat_btn);

        // The replay switch starts off and its row hidden, so every type except 5 submits false
        // for the replay flag.
        repeatSwitchButton.setState(false);
        View repeatView = findViewById(R.id.modify_video_repeat_view);
        repeatView.setVisibility(View.GONE);

        urlDescTextView = (TextView) findViewById(R.id.modify_video_url_desc_tv);
        urlDescTextView.setVisibility(View.GONE);
        urlDescTextView.setText("(\u5728\u6253\u5f00\"\u5f00\u542f\u91cd\u64ad\"\u60c5\u51b5\u4e0b\uff0c\u5982\u5728\u6b64\u8f93\u5165\u65b0\u5730\u5740\uff0c\u5219\u4f7f\u7528\u8be5\u5730\u5740\u4e3a\u91cd\u64ad\u5730\u5740\u3002\u5982\u4e0d\u8f93\u5165\uff0c\u5219\u4f7f\u7528\u89c6\u9891\u5730\u5740\u4e3a\u91cd\u64ad\u5730\u5740)");


        // Empty input shows a type-specific toast instead of the dialog, so nothing is submitted.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = inputEditText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    showConfirmDialog();
                } else {
                    showEmptyInputTip();
                }
            }
        });

        // Only types 1 and 2 get length limits (40 and 10000 characters); types 3, 4 and 5 accept
        // any length.
        if (1 == modifyType) {
            setHeaderText("\u4fee\u6539\u6807\u9898");
            addLengthLimit(40, "\u6807\u9898\u6700\u591a\u8f93\u516540\u4e2a\u5b57");
            inputEditText.setHint("\u8bf7\u8f93\u5165\u6807\u9898");
            inputEditText.setText(title);
        } else if (2 == modifyType) {
            setHeaderText("\u4fee\u6539\u5185\u5bb9");
            addLengthLimit(10000, "\u5185\u5bb9\u6700\u591a\u8f93\u516510000\u4e2a\u5b57");
            inputEditText.setHint("\u8bf7\u8f93\u5165\u5185\u5bb9");
            inputEditText.setText(content);
        } else if (4 == modifyType) {
            setHeaderText("\u4fee\u6539\u89c6\u9891\u5730\u5740");
            inputEditText.setHint("\u8bf7\u8f93\u5165\u89c6\u9891\u5730\u5740");
            inputEditText.setText(videoUrl);
        } else if (5 == modifyType) {
            setHeaderText("\u91cd\u64ad\u8bbe\u7f6e");
            repeatView.setVisibility(View.VISIBLE);
            urlDescTextView.setVisibility(View.VISIBLE);
            // For type 5, videoUrl is replaced by the replay address, so the field starts with the
            // replay link and the switch mirrors isVideoReplay.
            videoUrl = noticeDef.getVideoReplayUrl();
            inputEditText.setText(videoUrl);
            inputEditText.setHint("\u8bf7\u8f93\u5165\u91cd\u64ad\u94fe\u63a5\u5730\u5740");
            if (noticeDef.isVideoReplay()) {
                repeatSwitchButton.setState(true);
            } else {
                repeatSwitchButton.setState(false);
            }
        } else if (3 == modifyType) {
            setHeaderText("\u4fee\u6539\u8865\u5145\u8bf4\u660e");
            inputEditText.setHint("\u8bf7\u8f93\u5165\u8865\u5145\u8bf4\u660e");
            inputEditText.setText(explain);
        }
        // Moves the cursor to the end of any prefilled text; an empty field keeps the default
        // cursor.
        CharSequence charSequence = inputEditText.getText().toString();
        if (charSequence.length() > 0) {
            inputEditText.setSelection(charSequence.length());
        }
    }

    /**
     * 提交修改
     * @param value EditText的值
     */
    final void submitModify(String value) {
        // Sends the switch state for every modify type, with the value as typed. The result comes
        // back asynchronously as a WB_MODIFY_ORG_NOTICE_API event, not as a return value.
        RecommendApi.modifyOrgNotice(getMyUid(), noticeId, noticeType, repeatSwitchButton.isOpen(), modifyType, value, noticeDef.getOrgId(), noticeDef.isNeedVerify(), 0);
    }

    /**
     * 弹出确认对话框
     */
    final void showConfirmDialog() {

        // The text is captured when the dialog opens, so OK submits exactly what the user
        // confirmed even if the field changes while the dialog is showing.
        final String text = inputEditText.getText().toString();
        ConfirmDialogs.show(ModifyVideoPathActivity.this, "\u6e29\u99a8\u63d0\u793a", getConfirmText(text), new ConfirmDialogs.OnDialogBtnClickListener() {
            @Override
            public void onOkBtnClick() {
                submitModify(text);
            }

            @Override
            public void onCancelBtnClick() {

            }
        });
    }

    /**
     * 输入内容为空时的Tip
     */
    final void showEmptyInputTip() {
        // There is no branch for type 5, so an empty replay address shows no toast and no dialog.
        if (1 == modifyType) {
            ToastUtils.show(ModifyVideoPathActivity.this, "\u8bf7\u8f93\u5165\u6807\u9898");
        } else if (2 == modifyType) {
            ToastUtils.show(ModifyVideoPathActivity.this, "\u8bf7\u8f93\u5165\u5185\u5bb9");
        } else if (4 == modifyType) {
            ToastUtils.show(ModifyVideoPathActivity.this, "\u8bf7\u8f93\u5165\u89c6\u9891\u94fe\u63a5\u5730\u5740");
        } else if (3 == modifyType) {
            ToastUtils.show(ModifyVideoPathActivity.this, "\u8bf7\u8f93\u5165\u8865\u5145\u8bf4\u660e");
        }
    }

    /**
     * 隐藏输入法
     */
    final void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            AppConfig.hideSoftInput(this, view.getWindowToken());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        hideKeyboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_video_path_activity);
        // Registering before initData lets the activity receive the modify result for as long as
        // it lives; onDestroy unregisters so the bus drops its reference.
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
     * EventBus delivers this on the main thread because of the method name. NoticeModifyActivity
     * receives the same event and updates its own copy of the notice.
     */
    public void onEventMainThread(WBEventBus msg) {
        if (WBEventOption.WB_MODIFY_ORG_NOTICE_API == msg.getEventOption()) {

            switch (msg.getCode()) {

                // On success the screen closes and the user goes back to the previous screen.
                case 200:

                    ToastUtils.show(ModifyVideoPathActivity.this, "\u4fee\u6539\u6210\u529f");
                    finish();
                    break;

                // Failure and unknown codes keep the screen open with the typed value, so the user
                // can confirm again.
                case 0:
                default:
                    ToastUtils.show(ModifyVideoPathActivity.this, "\u4fee\u6539\u5931\u8d25");
                    break;
            }

        }
    }
}
