/*
 * Shows one industry tag's self-assessment, editable when the intent marks the tag as the user's
 * own and read-only otherwise. initView reads the owner flag and the user-tag-industry id, then
 * looks up the relation and its industry through LabelDataManager to build the header. It also
 * switches between the input frame and a scrolling text view. OK sends the text with
 * LabelDataManager.modifySelfAssessment, and the outcome arrives as an EventBus event that shows a
 * toast and closes the screen on code 200.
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
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class TagIndustryCommitCommentActivity extends BaseActivity {

    private static final String className = TagIndustryCommitCommentActivity.class.getSimpleName();

    public static String EXTRA_IS_MY_TAG = "is_my_tag";
    public static String EXTRA_USER_TAG_INDUSTRY_ID = "user_tag_industryid";

    /**
     * A missing extra defaults to false, which opens the read-only view.
     */
    private boolean isMyTag; //是否自己的标签
    private String userTagIndustryId; //个人标签id

    private EditText commentInput;
    private TextView leftCountView;
    private TextView introView; //若是不可编辑状态，则用此显示标签简介


    private void initView() {

        Intent intent = getIntent();
        isMyTag = intent.getBooleanExtra(EXTRA_IS_MY_TAG, false);
        userTagIndustryId = intent.getStringExtra(EXTRA_USER_TAG_INDUSTRY_ID);

        TagIndustryRelationDef tag = LabelDataManager.getTagIndustryRelation(userTagIndustryId);
        // The industry is looked up only when the relation exists; without both, no header text is
        // set here.
        TagIndustryDef industry = tag != null ? LabelDataManager.getTagIndustry(tag.getTagIndustryId()) : null;


        showHeaderBackBtn(true);

        if (industry != null)
            setHeaderText(industry.getTagIndustryName());


        if (isMyTag) {

            findViewById(R.id.commit_lable_comment_sv).setVisibility(View.GONE);
            findViewById(R.id.commit_lable_comment_frameview).setVisibility(View.VISIBLE);

            // Submits the text as typed, with no trimming or emptiness check. The screen stays
            // open until the result event arrives.
            setsecondImageView(ThemeUtils.getOkButtonRes(ThemeUtils2.getAppTheme(this)), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //提交
                    LabelDataManager.modifySelfAssessment(userTagIndustryId, commentInput.getText().toString());
                }
            });


            commentInput = (EditText) findViewById(R.id.commit_lable_comment_edittext);
            commentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
            commentInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    int len = commentInput.getText().toString().length();
                    if (len <= 500)
                        leftCountView.setText(500 - len + "");

                }
            });
            // Must be assigned before the setText below, because that call fires the watcher,
            // which writes the count into this view; for example, a 40-character assessment shows
            // 460.
            leftCountView = (TextView) findViewById(R.id.commit_lable_comment_left_textview);
            leftCountView.setText("500");



            if (tag != null) {
                // The cursor is moved to the end only when the stored assessment is non-empty.
                commentInput.setText(tag.getSelfAssessment());//设置默认的文字
                if (!TextUtils.isEmpty(tag.getSelfAssessment()))
                    commentInput.setSelection(tag.getSelfAssessment().length());
            }

        } else {

            findViewById(R.id.commit_lable_comment_sv).setVisibility(View.VISIBLE);
            findViewById(R.id.commit_lable_comment_frameview).setVisibility(View.GONE);

            introView = (TextView) findViewById(R.id.commit_lable_comment_tv);

            if (tag != null) {
                introView.setText(tag.getSelfAssessment()); //内容等于自评
            }

        }


    }

    @Override
    public String getKey() {
        return className;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commit_lable_comment_layout);

        EventBus.getDefault().register(this);

        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Any code other than 200 keeps the screen open and shows a failure toast; 200 shows a success
     * toast and finishes.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_MODIFY_SELFASSESSMENT_BY_USER_TAG_INDUSTRY_ID == event.getEventOption()) {
            if (event.getCode() != 200) {
                ToastUtils.show(this, "修改失败");
            } else {
                ToastUtils.show(this, "修改成功");
                finish();
            }

        }

    }
}
