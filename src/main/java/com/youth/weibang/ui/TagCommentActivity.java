/*
 * Shows and edits the introduction text of one tag, then returns the edited text to the caller.
 * start launches it for a result with the tag, type and org ids, and readIntent unpacks them.
 * initView builds the input with a 500-character cap, fills it through fillIntroduction, then
 * calls refreshViews, which may switch to a read-only view through setEditable. OK hands the text
 * back through finishWithResult; this screen makes no server call itself.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.R;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.UIHelper;

/**
 * 标签说明界面
 */
public class TagCommentActivity extends BaseActivity {

    private static String className = TagCommentActivity.class.getSimpleName();

    public static String EXTRA_TAG_TYPE = "tag_type"; //标签的类型
    public static String EXTRA_TAG = "tag"; //标签的内容
    public static String EXTRA_ORG_ID = "org_id"; //标签对应的组织id

    private EditText commentInput;
    private TextView leftCountView; //可用的数字
    private TextView introView; //若是不可编辑状态，则用此显示标签简介


    private Tag tag;

    private int type = 20;
    private String orgId = ""; //所属组织id
    /**
     * Operation id for the org relation lookup; readIntent overwrites it with the "opt_id" extra.
     */
    private String orgOptId = " "; //操作id

    /**
     * 启动当前界面
     */
    public static void start(Activity activity, Tag tag, String orgId, String orgOptId, int type) {
        Intent intent = new Intent(activity, TagCommentActivity.class);
        intent.putExtra(EXTRA_TAG_TYPE, type);
        intent.putExtra(EXTRA_TAG, tag);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        intent.putExtra("opt_id", orgOptId);
        activity.startActivityForResult(intent, 44);
    }

    private void initView() {

        showHeaderBackBtn(true);
        // OK hides the keyboard and returns the current text as it is, empty text included.
        setsecondImageView(ThemeUtils.getOkButtonRes(ThemeUtils2.getAppTheme(this)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.hideSoftInput(TagCommentActivity.this);
                finishWithResult(commentInput.getText().toString());//回传数据
            }
        });


        commentInput = (EditText) findViewById(R.id.commit_lable_comment_edittext);
        introView = (TextView) findViewById(R.id.tag_comment_tv);

        // The filter is installed before fillIntroduction, so setText applies it and the filled-in
        // text is also cut to 500 characters.
        commentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        fillIntroduction();

        leftCountView = (TextView) findViewById(R.id.commit_lable_comment_left_textview);
        leftCountView.setText("500");

        // Shows the remaining room after each edit; for example, 120 characters leave 380. The
        // filter keeps len from passing the cap.
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = commentInput.getText().toString().length();
                if (len <= 500)
                    leftCountView.setText(500 - len + "");
            }
        });


        refreshViews(); //刷新界面

    }

    private void finishWithResult(String comment){
        Intent intent = new Intent();
        //保存结果并返回
        intent.putExtra("weibang.intent.action.outputList", comment);
        setResult(RESULT_OK, intent);

        finishActivity();
    }

    /**
     * 是否有填报
     */
    private boolean hasBeFromInfos(){
        return tag != null && tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0;
    }

    /**
     * Reads the stored relation for this user, org and operation id and reports whether it grants
     * SET_ORG_TAGS.
     */
    private boolean canEditOrgTags(){
        OrgRelationDef org = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgOptId); //获取关系
        return org.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_TAGS);
    }

    /**
     * Type 20 is read-only unless the current user owns the tag, and type 21 is read-only unless
     * the user may set org tags. In both cases a tag with be-from entries is read-only even for an
     * editor. Any other type keeps the editable layout that initView built.
     */
    private void refreshViews(){
        if (type == 20){
            if (!TextUtils.equals(tag.getUid(), getMyUid())) ///不可编辑
            {
                setEditable(false);
            }else if (hasBeFromInfos()){
                setEditable(false);
            }
        }else if (type == 21){

            if (!canEditOrgTags()) ///不可编辑
            {
                setEditable(false);
            }else if (hasBeFromInfos()){
                setEditable(false);
            }
        }
    }


    /**
     * Starts from the tag's own introduction and replaces it with the first be-from entry's
     * introduction when that text is non-empty, then moves the cursor to the end.
     */
    private void fillIntroduction() {
        if (tag != null) {
            commentInput.setText(tag.getTagIntroduction());
        }

        if (tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0) {
            if (!TextUtils.isEmpty(tag.getBeFromInfos().get(0).getBeFromTagIntroduction()))//有填报则显示填报
                commentInput.setText(tag.getBeFromInfos().get(0).getBeFromTagIntroduction());
        }

        commentInput.setSelection(commentInput.getText().length());
    }

    @Override
    public String getKey() {
        return className;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UIHelper.hideSoftInput(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commit_lable_comment_layout);

        readIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The header title comes from the tag, so this runs before initView and expects a tag extra.
     */
    private void readIntent(Intent intent) {
        if (intent != null) {
            type = intent.getIntExtra(EXTRA_TAG_TYPE, 20);
            tag = (Tag) intent.getSerializableExtra(EXTRA_TAG);
            orgId = intent.getStringExtra(EXTRA_ORG_ID);
            orgOptId = intent.getStringExtra("opt_id");

            setHeaderText(tag.getTagName()); //显示标签的标题
        }
    }

    /**
     * Only the false branch does work: it hides the OK button, counter and input, and shows
     * introView. introView is filled with the same priority as fillIntroduction, with a hint when
     * the text is empty.
     */
    private void setEditable(Boolean isEditable) {//是否可编辑

        if (isEditable) {
            setHeaderRightBtnVisiblity(View.VISIBLE);
            leftCountView.setVisibility(View.VISIBLE);
            introView.setVisibility(View.GONE);

        } else {
            dismissRightBtn();
            leftCountView.setVisibility(View.GONE);

            commentInput.setVisibility(View.GONE);
            introView.setHint("暂无简介");
            introView.setVisibility(View.VISIBLE);

            if (tag != null) {
                introView.setText(tag.getTagIntroduction());
            }

            if (tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0) {
                if (!TextUtils.isEmpty(tag.getBeFromInfos().get(0).getBeFromTagIntroduction())) {//有填报则显示填报
                    introView.setText(tag.getBeFromInfos().get(0).getBeFromTagIntroduction());
                }
            }


        }
    }

}
