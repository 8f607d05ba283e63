/*
 * Shows one label's self-assessment comment, or lets the owner edit it. The label's id, type
 * number, name, comment and ownership come from intent extras, and the type picks the header
 * prefix. For the user's own label, an edit box capped at 500 characters, a remaining-count label
 * and a header button send the text through LabelDataManager.updateSelfAssessment. For other
 * labels, the comment is shown read-only. The result comes back as a WB_MODIFY_SELF_ASSESSMENT
 * event: code 200 shows a success toast and closes the screen, any other code shows a failure
 * toast and keeps the screen open.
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
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;

import de.greenrobot.event.EventBus;

/**
 * 提交标签自我评价
 */
public class CommitLableCommentActivity extends BaseActivity {
    private static String tag = CommitLableCommentActivity.class.getSimpleName();

    /**
     * Extra keys that callers must use when building the intent for this screen.
     */
    public static String EXTRA_LABEL_ID = "label_id";
    public static String EXTRA_LABEL_TYPE = "label_type";
    public static String EXTRA_LABEL_NAME = "label_name";
    public static String EXTRA_LABEL_COMMENT = "label_comment";
    public static String EXTRA_IS_MY_LABEL = "is_my_label";

    private String labelId;
    /**
     * HOBBY is only a starting value. initView always replaces it from the type extra.
     */
    private LabelsDef.LabelType labelType = LabelsDef.LabelType.HOBBY;
    private boolean isMyLabel;

    private EditText commentEdit;
    private TextView leftCountView;
    private TextView commentView;

    private void initView() {
        Intent intent = getIntent();

        labelId = intent.getStringExtra(EXTRA_LABEL_ID);
        isMyLabel = intent.getBooleanExtra(EXTRA_IS_MY_LABEL, false);

        int typeNum = intent.getIntExtra(EXTRA_LABEL_TYPE, 0);
        // The type extra defaults to 0 when absent. LabelsDef.LabelType.getType maps the number to
        // a type.
        labelType = LabelsDef.LabelType.getType(typeNum);

        Logger.log(tag, "mLabelType = " + labelType);

        String labelName = intent.getStringExtra(EXTRA_LABEL_NAME);

        // Types not listed here leave the header text unset.
        if (labelType == LabelsDef.LabelType.HOBBY) {
            setHeaderText("爱好：" + labelName);
        } else if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            setHeaderText("擅长：" + labelName);
        } else if (labelType == LabelsDef.LabelType.NEED || labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            setHeaderText("需要：" + labelName);
        } else if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
            setHeaderText("回答：" + labelName);
        } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
            setHeaderText("提问：" + labelName);
        }

        String labelComment = intent.getStringExtra(EXTRA_LABEL_COMMENT);

        showHeaderBackBtn(true);

        // The ownership extra defaults to false, which gives the read-only view.
        if (isMyLabel) {
            findViewById(R.id.commit_lable_comment_sv).setVisibility(View.GONE);
            findViewById(R.id.commit_lable_comment_frameview).setVisibility(View.VISIBLE);

            // Hides the keyboard, then sends the current text. Success or failure is reported
            // later through onEventMainThread.
            setsecondImageView(ThemeUtils.getHeaderIcon(ThemeUtils2.getCurrentTheme(CommitLableCommentActivity.this)), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    LabelDataManager.updateSelfAssessment(labelType, labelId, commentEdit.getText().toString());
                }
            });

            commentEdit = (EditText) findViewById(R.id.commit_lable_comment_edittext);
            // The length filter caps input at 500 characters, for typing and for setText alike.
            commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
            commentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Remaining count is 500 minus the text length. For example, 120 characters
                    // show 380.
                    int left = commentEdit.getText().toString().length();
                    if (left <= 500) {
                        leftCountView.setText("" + (500 - left));
                    }
                }
            });
            // Must be assigned before setText below, because setText fires afterTextChanged, which
            // writes to leftCountView.
            leftCountView = (TextView) findViewById(R.id.commit_lable_comment_left_textview);
            leftCountView.setText("500");
            // Preloading the comment triggers the watcher, so the counter already reflects it. For
            // example, a 20-character comment shows 480.
            commentEdit.setText(labelComment);
            // Puts the cursor after the preloaded text. Skipped for a null or empty comment.
            if (!TextUtils.isEmpty(labelComment)) {
                commentEdit.setSelection(labelComment.length());
            }
        } else {
            findViewById(R.id.commit_lable_comment_sv).setVisibility(View.VISIBLE);
            findViewById(R.id.commit_lable_comment_frameview).setVisibility(View.GONE);

            commentView = (TextView) findViewById(R.id.commit_lable_comment_tv);
            commentView.setText(labelComment);
        }
    }

    public void hideKeyboard() {
        // commentEdit is set only for the user's own label, so the read-only view skips hiding the
        // keyboard.
        if (commentEdit != null) {
            UIHelper.hideSoftInput(CommitLableCommentActivity.this, commentEdit.getWindowToken());
        }
    }

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commit_lable_comment_layout);
        // Registered before initView, so the save button can never be tapped before this screen
        // listens for the result.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收更新自我评价的EventBus
     */
    public void onEventMainThread(WBEventBus event) {
        WBEventBus.WBEventOption option = event.getEventOption();
        int code = event.getCode();

        // Other event options are ignored. Only a 200 code closes the screen.
        if (WBEventBus.WBEventOption.WB_MODIFY_SELF_ASSESSMENT == option) {
            if (code == 200) {
                ToastUtils.showToast(CommitLableCommentActivity.this, "修改成功");
                finish();
            } else {
                ToastUtils.showToast(CommitLableCommentActivity.this, "修改失败");
            }
        }
    }


}
