/*
 * Lets the user edit their display name inside one organization. The org id and current name
 * arrive as intent extras set by launch, and the header's confirm icon calls saveName. saveName
 * hands the space-stripped text to ContactDataHelper.setOrgUserRemark. The outcome arrives later
 * on the EventBus, so the activity registers in onCreate and unregisters in onDestroy. A code of
 * 200 closes the screen, and a code of 1 on the remark event shows an error toast. A clear button
 * stays visible only while the field holds text.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class ModifyNameInOrgActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG  = ModifyNameInOrgActivity.class.getSimpleName();
    private EditText nameEditText;
    private View cancelLayout;

    private String orgId;
    private String remoteName;

    @Override
    public String getKey(){
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Empties the field; the TextWatcher then hides this button because the text is now empty.
        if(v.getId() == R.id.modify_name_in_org_input_cancel_layout){
            nameEditText.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name_in_org);
        showHeaderBackBtn(true);
        setsecondImageView(ThemeUtils.getOkIconRes(ThemeUtils2.getThemeIndex(this)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveName();
            }
        });
        EventBus.getDefault().register(this);
        cancelLayout = findViewById(R.id.modify_name_in_org_input_cancel_layout);
        cancelLayout.setVisibility(View.INVISIBLE);
        cancelLayout.setOnClickListener(this);
        nameEditText = (EditText)findViewById(R.id.modify_name_in_org_et);
        // Caps input at 20 characters; the watcher below warns once the length reaches that cap.
        nameEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 当actionId == XX_DONE时触发
                // 或者event.getKeyCode == ENTER时也触发
                // 注意，这是一定要判断event != null。因为在某些输入法上会返回null。
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    // Returning true marks the done or enter action as handled, so it triggers no
                    // save and no default IME handling. Saving happens only through the header
                    // icon.
                    return true;
                }
                return false;
            }

        });
        nameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The LengthFilter keeps the length at or below 20, so this toast fires whenever
                // an edit leaves the text at exactly 20 characters.
                if (s.toString().length() >= 20) {
                    ToastUtils.show(ModifyNameInOrgActivity.this, "昵称最多20个字符");
                }

                if (StringUtils2.isNotEmpty(s.toString())) {
                    cancelLayout.setVisibility(View.VISIBLE);
                } else {
                    cancelLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        orgId = getIntent().getStringExtra("weibang.intent.action.contacts.ORG_ID");
        remoteName = getIntent().getStringExtra("weibang.intent.action.contacts.REMOTE_NAME");
        nameEditText.setText(remoteName);
        // Puts the cursor after the prefilled name; for "Tom" the selection index is 3.
        nameEditText.setSelection(remoteName.length());
        setHeaderText("修改我的组织昵称");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void onEventMainThread(WBEventBus eventBus) {
        // Only remark-update and org-user-status results are handled. Both close the screen on
        // 200, but only a failed remark update shows a toast, passing the event tag and a default
        // message.
        if(WBEventBus.WBEventOption.WB_SET_ORG_USER_REMARK == eventBus.getEventOption() || WBEventBus.WBEventOption.WB_ORG_USER_STATUS == eventBus.getEventOption()){
            int x = eventBus.getCode();
            if ( x == 1 ) {// 请求失败
                if(WBEventBus.WBEventOption.WB_SET_ORG_USER_REMARK == eventBus.getEventOption()){
                    ToastUtils.showError(ModifyNameInOrgActivity.this, eventBus.getTag(), "更新备注失败");
                }
            } else if ( x == 200 ) {// 请求成功
                onBackPressed();
            }
        }
    }

    /**
     * Builds the intent with the two extras onCreate reads. remoteName must be non-null, because
     * onCreate calls length() on it.
     */
    public static final void launch(Context context, String orgId, String remoteName) {
        Intent intent = new Intent(context, ModifyNameInOrgActivity.class);
        intent.putExtra("weibang.intent.action.contacts.ORG_ID", orgId);
        intent.putExtra("weibang.intent.action.contacts.REMOTE_NAME", remoteName);
        context.startActivity(intent);
    }

    private void saveName() {
        String resultString = nameEditText.getText().toString();
        // Rejects empty or all-whitespace input: "   " trims to length 0 and returns with a toast,
        // so nothing is sent.
        if(resultString.trim().length() == 0) {
            ToastUtils.show(this, "名字不能为空格");
            return;
        }
        // Strips leading, then trailing, spaces one at a time. The blank check above guarantees a
        // non-space character remains, so each loop stops there; "  Ann " becomes "Ann".
        while (resultString.startsWith(" ")) {
            if (resultString.length() >= 2) {
                resultString = resultString.substring(1);
            }
        }
        while (resultString.endsWith(" ")) {
            if (resultString.length() >= 2) {
                resultString = resultString.substring(0, resultString.length() - 1);
            }
        }
        // The current uid fills both user arguments. The result comes back through
        // onEventMainThread, not from this call.
        ContactDataHelper.setOrgUserRemark(getMyUid(), getMyUid(), orgId, resultString);
    }

}
