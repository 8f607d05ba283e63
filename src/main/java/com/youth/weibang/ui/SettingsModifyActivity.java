/*
 * Lets the user edit one profile field, either the nickname or the company name, chosen by the
 * "weibang.intent.modify.type" extra (100 or 101). initView sets the header, hint, length filter,
 * text watcher and OK button for that field, then fills in the current value from the
 * "weibang.intent.modify.name" extra. A nickname save goes through
 * ContactDataHelper.updateUserInfo with a map, and the screen waits for a WB_USER_INFO_UPDATE
 * event before it closes. A company save sends a JSONObject and closes at once. The activity
 * registers with the EventBus in onCreate and unregisters in onDestroy.
 */
package com.youth.weibang.ui;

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

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class SettingsModifyActivity extends BaseActivity implements View.OnClickListener {

    private EditText inputField;
    /**
     * Selects the field: 100 edits the nickname and 101 the company. Any other value leaves the
     * header, hint, filter and OK button unset, but the text is still filled in.
     */
    private int modifyType = 100;

    /**
     * Clear button. The text watchers show it only while the field holds text, and onClick uses it
     * to empty the field.
     */
    private View cancelLayout;

    private void initView() {
        cancelLayout = findViewById(R.id.settings_modify_input_cancel_layout);
        cancelLayout.setVisibility(View.INVISIBLE);
        cancelLayout.setOnClickListener(this);

        inputField = (EditText) findViewById(R.id.settings_modify_et);

        Intent intent = getIntent();

        if (intent != null) {
            // A missing extra falls back to 100, so an intent without a type opens the nickname
            // editor.
            modifyType = intent.getIntExtra("weibang.intent.modify.type", 100);

            if (modifyType == 100) {
                setHeaderText("昵称");
                inputField.setHint("请输入昵称(20字以内)");
                inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                inputField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        // The LengthFilter stops input at 20, so this check fires when the field
                        // reaches exactly 20 characters. That happens when the 20th character is
                        // typed, and also when the filled-in value is 20 characters long.
                        if (20 - inputField.length() <= 0) {
                            ToastUtils.show(SettingsModifyActivity.this, "已超过字数限制");
                        }
                        // Keeps the clear button in step with the text: visible for non-empty
                        // text, invisible once the field is empty.
                        if (StringUtils2.isNotEmpty(editable.toString())) {
                            cancelLayout.setVisibility(View.VISIBLE);
                        } else {
                            cancelLayout.setVisibility(View.INVISIBLE);
                        }

                    }
                });
                // The header OK button is the only path that saves; the editor action listener
                // below never submits.
                setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitNickname();
                    }
                });
            } else if (modifyType == 101) {
                setHeaderText("单位");
                inputField.setHint("请输入单位名称(50字以内)");
                inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                inputField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        // Same rule as the nickname watcher, with the 50-character limit.
                        if (50 - inputField.length() <= 0) {
                            ToastUtils.show(SettingsModifyActivity.this, "已超过字数限制");
                        }
                        if (StringUtils2.isNotEmpty(editable.toString())) {
                            cancelLayout.setVisibility(View.VISIBLE);
                        } else {
                            cancelLayout.setVisibility(View.INVISIBLE);
                        }

                    }
                });
                setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitCompany();
                    }
                });
            }

            // The watchers are already attached, so filling in the value here also updates the
            // clear button and can raise the limit toast. The cursor is moved to the end only when
            // that text is at most 20 characters long.
            inputField.setText(intent.getStringExtra("weibang.intent.modify.name"));
            int length = intent.getStringExtra("weibang.intent.modify.name").length();
            if (length <= 20)
                inputField.setSelection(length);
        }

        // Consumes IME_ACTION_DONE and the Enter key by returning true, so neither one triggers
        // anything else. Other actions fall through to the default handling.
        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                if (keyEvent != null) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });

        // Focus and the soft keyboard are requested 200 ms after setup rather than at once.
        inputField.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputField.requestFocus();
                UIHelper.showSoftInput(SettingsModifyActivity.this, inputField);
            }
        }, 200);

    }

    @Override
    public String getKey() {
        return "SettingsModifyActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_modify);

        EventBus.getDefault().register(this);

        showHeaderBackBtn(true);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the keyboard whenever the screen leaves the foreground.
        UIHelper.hideSoftInput(this, inputField.getWindowToken());
    }

    public void onEventMainThread(WBEventBus event) {
        // Events are dropped unless AppContext marks this activity as the current one, so a
        // user-info update while another screen is in front cannot toast or close this one.
        if (AppContext.currentActivity != this) return;

        if (WBEventBus.WBEventOption.WB_USER_INFO_UPDATE == event.getEventOption()) {
            // Code 1 keeps the screen open and shows a failure toast. Code 200 closes it through
            // onBackPressed. Other codes are ignored.
            switch (event.getCode()) {
                case 1:
                    ToastUtils.show(this, "更新失败");
                    break;
                case 200:
                    onBackPressed();
                    break;
            }
        }

    }

    /**
     * Rejects text that is only whitespace and clears the field. Otherwise the text is sent
     * untrimmed, so " Tom " is saved with its spaces. The screen stays open until the update event
     * reports code 200.
     */
    private void submitNickname() {
        String s = inputField.getText().toString();

        if (s.trim().length() == 0) {
            ToastUtils.show(this, "昵称不能为空格");
            inputField.setText("");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("nickname", s);
        ContactDataHelper.updateUserInfo(map);
    }

    /**
     * Whitespace-only input is saved as an empty company, which clears the value. Other input is
     * trimmed first, so "  abc " becomes "abc".
     */
    private void submitCompany() {
        JSONObject jsonObject = new JSONObject();
        String s = "";
        String company = inputField.getText().toString();
        if (company.trim().length() == 0) {
            inputField.setText("");
        } else {
            s = company.trim();
        }

        try {
            jsonObject.put("company", s);
            ContactDataHelper.updateUserInfo(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when the put or the update call throws, so the screen closes right after
            // sending without waiting for a result event.
            onBackPressed();
        }
    }

    /**
     * Only the clear button is routed here. Emptying the field also hides that button through the
     * text watcher.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings_modify_input_cancel_layout:
                inputField.setText("");
                break;
        }
    }
}
