/*
 * Edits an organization's introduction, limited to 300 characters with a live count of characters
 * left. The org id and current summary come from the intent filled by start. The header confirm
 * icon sends the text through ContactDataHelper.editOrgIntroduction, and the
 * WB_EDIT_ORG2_INTRODUCTION reply arrives on the EventBus. If this activity is current, that reply
 * either finishes with RESULT_OK or shows a failure toast.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 修改组织简介
 */

public class OrgSummaryModify extends BaseActivity {

    private String       pageKey    = "OrgSummaryModify";
    private String       orgId;
    private EditText     summaryEdit;
    private TextView     leftCountText;

    /**
     * Extra keys written by start and read in initView.
     */
    public static String orgIdExtra     = "org_id";
    public static String summaryExtra      = "org_summary";


    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_summary);
        EventBus.getDefault().register(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {

        setHeaderText("组织简介");
        showHeaderBackBtn(true);
        // Submits the whole current text. The outcome arrives later as an event, not from this
        // call.
        setsecondImageView(ThemeUtils.getConfirmIcon(ThemeUtils2.getThemeType(this)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交
                String summary = summaryEdit.getText().toString();
                ContactDataHelper.editOrgIntroduction(orgId, summary);
            }
        });

        getMyUid();

        Intent intent = this.getIntent();
        orgId = intent.getStringExtra(orgIdExtra);

        summaryEdit = (EditText) findViewById(R.id.org_summary_modify_edittext);
        leftCountText = (TextView) findViewById(R.id.org_summary_left_textview);

        // The summary extra is read with toString, so callers must pass a non-null summary.
        summaryEdit.setText(intent.getStringExtra(summaryExtra).toString());
        // Characters left out of 300; for example, a 120-character summary shows "180".
        leftCountText.setText("" + (300 - summaryEdit.getText().toString().length()));

        // Moves the cursor to the end of the loaded text.
        final Editable etext = summaryEdit.getText();
        if (etext instanceof Spannable) {
            Selection.setSelection(etext, etext.length());
        }

        // Caps later input at 300 characters, the same limit used by the count.
        summaryEdit.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(300)
        });

        summaryEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit from the full text length.
                leftCountText.setText("" + (300 - summaryEdit.getText().toString().length()));
            }
        });
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WBEventBus event) {

        // Ignores events while another activity is current.
        if (AppContext.currentActivity != OrgSummaryModify.this) {
            return;
        }

        //EditOrgInfo2的返回结果
        if (WBEventBus.WBEventOption.WB_EDIT_ORG2_INTRODUCTION == event.getEventOption()) {

            switch (event.getCode()) {
                case 200: {
                    finishWithResult();
                    break;
                }
                // Code 1 shows a toast; other non-200 codes are ignored without feedback.
                case 1: {
                    //修改失败
                    ToastUtils.show(OrgSummaryModify.this, "修改失败");
                    break;
                }
                default:
                    break;
            }
            return;
        }

    }

    private void finishWithResult()
    {
        Intent finishIntent = new Intent();
        // Returns RESULT_OK with an empty intent, so the caller learns only that the edit
        // succeeded.
        this.setResult(RESULT_OK, finishIntent);
        finishActivity();
    }

    /**
     * The context is cast to Activity, so it must be one. Request code 258 identifies this result
     * in the caller's onActivityResult.
     */
    public static final void start(Context context, String orgId, String summary) {
        Intent intent = new Intent(context, OrgSummaryModify.class);
        intent.putExtra(orgIdExtra, orgId);
        intent.putExtra(summaryExtra, summary);
        ((Activity) context).startActivityForResult(intent, 258);
    }
}
