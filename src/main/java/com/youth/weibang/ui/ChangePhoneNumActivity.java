/*
 * Lets the logged-in user replace their phone number in two server round trips: first request an
 * SMS code for the typed number, then submit that number with the code. Text watchers on both
 * inputs enable the code and submit buttons only when the inputs look complete. verifyState,
 * countdownSeconds and a one-second countdownTask posted on uiHandler block repeated code requests
 * for about a minute. Server replies arrive as WBEventBus events on the main thread, so the
 * activity registers in onCreate and unregisters in onDestroy. A successful change shows a dialog
 * that can only be closed by its button, which logs the user out to the login screen.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.ui.login.LoginActivity1;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.PhoneUtils;
import com.youth.weibang.utils.PasswordEncoder;

import de.greenrobot.event.EventBus;

/**
 * 更换手机号码界面
 */
public class ChangePhoneNumActivity extends BaseActivity {

    private static final String TAG = ChangePhoneNumActivity.class.getSimpleName();

    private EditText phoneInput;
    private EditText codeInput;
    private TextView codeButton;
    private Button submitButton;

    /**
     * Besides choosing the button text, verifyState gates the phone watcher: it may re-enable the
     * code button only in states 0 and 2, so typing during a countdown cannot unlock a new
     * request.
     */
    private int verifyState = 0; // 0:初始状态; 1：读秒中，不可重发； 2:读秒结束，可重发。
    /**
     * Seconds left in the current countdown; reset to 60 when a code is requested, when the
     * countdown ends and when a submit is sent.
     */
    private int countdownSeconds = 60;
    /**
     * Static, so every instance of this activity shares one Handler; countdownTask is posted to it
     * and removed from it.
     */
    private static Handler uiHandler = new Handler();
    /**
     * Passed to setCancelable by showMessageDialog; it is set to false before the success dialog
     * and never set back to true for this instance.
     */
    private boolean cancelable = true;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_phone_num_activity);
        EventBus.getDefault().register(this);

        setHeaderText("更换手机号码");
        showHeaderBackBtn(true);

        phoneInput = findViewById(R.id.change_phonenum_textview);
        codeInput = findViewById(R.id.change_phonenum_confirmet);
        codeButton = findViewById(R.id.change_phonenum_confirm_tv);
        submitButton = findViewById(R.id.change_phonenum_change_btn);

        TextView phoneNumTv = findViewById(R.id.change_phonenum_numtv);
        String phone = "当前手机号：" + PrefsHelper.getPhoneNumber(this);
        phoneNumTv.setText(phone);

        // The filter caps input at 11 characters, so the length test of at least 11 in the watcher
        // below is met only by exactly 11.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                String code = codeInput.getText().toString();
                // For example, with 10 digits both buttons are disabled; typing the 11th digit
                // enables the code button unless a countdown is running in state 1.
                if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
                    if (verifyState == 2 || verifyState == 0) {
                        setCodeButtonEnabled(true);
                    }

                    // This watcher requires at least six code characters, while the code watcher
                    // below only requires non-empty text, so the submit button follows whichever
                    // field changed last.
                    if (!TextUtils.isEmpty(code) && code.length() >= 6) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }
                } else {
                    setCodeButtonEnabled(false);
                    submitButton.setEnabled(false);
                }
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                String phone = phoneInput.getText().toString();
                // Only emptiness is checked here; the phone length is not retested when the code
                // changes.
                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(phone)) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });

        // Starts in state 0 with the code button disabled until the phone watcher sees 11
        // characters.
        updateCodeButtonText();
        setCodeButtonEnabled(false);

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is set to 1 before the text update so the button shows 60, and the first
                // tick is posted one second later. Clearing the code input afterwards discards any
                // code typed for an earlier request.
                verifyState = 1;
                countdownSeconds = 60;
                updateCodeButtonText();
                setCodeButtonEnabled(false);
                uiHandler.postDelayed(countdownTask, 1000);

                sendVerifyCode();
                codeInput.setText("");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent first, then the countdown is stopped and the code button
                // re-enabled at once, without waiting for the server's answer.
                submitNewPhone();
                verifyState = 2;
                updateCodeButtonText();
                setCodeButtonEnabled(true);
                countdownSeconds = 60;
                // Removing the pending tick is needed here; otherwise countdownTask would keep
                // running and overwrite the button text with numbers while in state 2.
                uiHandler.removeCallbacks(countdownTask);
            }
        });

        submitButton.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles only the two mobile-change event options and ignores the rest. Any code other than
     * 200 counts as failure, and the event data is cast to String for the message.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_GET_MODIFY_USER_MOBILE_CODE_API == event.getEventOption()) {
            String msg = (String) event.getData();
            if (event.getCode() != 200) {
                ToastUtils.show(this, TextUtils.isEmpty(msg) ? "" : msg);
                // On a failed code request the countdown is cancelled and state 2 lets the user
                // request again right away.
                verifyState = 2;
                updateCodeButtonText();
                setCodeButtonEnabled(true);
                uiHandler.removeCallbacks(countdownTask);
            } else {
                ToastUtils.show(this, TextUtils.isEmpty(msg) ? "短信验证码已发送，请等待" : msg);
            }
        } else if (WBEventBus.WBEventOption.WB_MODIFY_USER_MOBILE_API == event.getEventOption()) {
            String errorMsg = (String) event.getData();
            if (event.getCode() != 200) {
                // A failed change clears the code field, and the error dialog can be closed by
                // touching outside it.
                codeInput.setText("");
                showMessageDialog(TextUtils.isEmpty(errorMsg) ? "" : errorMsg, true, null);
            } else {
                String msg = TextUtils.isEmpty(errorMsg) ? "更改手机号成功，下次登录需使用此号码登录，密码不变。" : errorMsg;
                // With cancelable false and outside touch disabled, the confirm button is the only
                // way to close the dialog, so logoutAndReturn always runs after a successful
                // change.
                cancelable = false;
                showMessageDialog(msg, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logoutAndReturn();
                    }
                });
            }
        }
    }


    /**
     * Each run lowers the count by one, shows it and reposts itself. Trace: after a click at 60,
     * runs at 1 to 60 seconds show 59 down to 0; the run at about 61 seconds sees 0, switches to
     * state 2 and re-enables the button.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds > 0) {
                countdownSeconds -= 1;
                codeButton.setText(countdownSeconds + "");
                uiHandler.postDelayed(countdownTask, 1000);
            } else {
                verifyState = 2;
                updateCodeButtonText();
                setCodeButtonEnabled(true);
                countdownSeconds = 60;

                // This branch does not repost itself; removing callbacks also drops any other
                // pending copy of the task.
                uiHandler.removeCallbacks(countdownTask);
            }
        }
    };

    private void sendVerifyCode() {
        // The trimmed phone is encrypted by PhoneUtils, and its bytes are Base64-encoded with
        // DEFAULT flags, which add a trailing line break. The stored password goes through
        // PasswordEncoder, and the reply comes back as a WB_GET_MODIFY_USER_MOBILE_CODE_API event.
        String phone = Base64.encodeToString(PhoneUtils.encrypt("", phoneInput.getText().toString().trim()).getBytes(), Base64.DEFAULT);
        String password = PasswordEncoder.encode(PrefsHelper.getPassword(this));
        OrgDataManager.getModifyMobileCode(getMyUid(), phone, password);
    }

    private void submitNewPhone() {
        // The same encoding as sendVerifyCode, but the phone text is not trimmed here. The result
        // comes back as a WB_MODIFY_USER_MOBILE_API event.
        String phone = Base64.encodeToString(PhoneUtils.encrypt("", phoneInput.getText().toString()).getBytes(), Base64.DEFAULT);
        String code = codeInput.getText().toString();
        OrgDataManager.modifyMobile(getMyUid(), phone, code);
    }

    /**
     * Only state 1 shows the remaining seconds; states 0 and 2 set the same fixed label, and any
     * other value leaves the text unchanged.
     */
    private void updateCodeButtonText() {
        switch (verifyState) {
            case 0:
                codeButton.setText("");
                break;
            case 1:
                codeButton.setText(countdownSeconds + "");
                break;
            case 2:
                codeButton.setText("");
                break;
        }
    }

    /**
     * The stored login flag and login info are cleared before the app-level logout, and then the
     * login screen is started; this activity does not finish itself here.
     */
    private void logoutAndReturn() {
        PrefsHelper.setLoggedIn(this, false);
        PrefsHelper.setLoginInfo(this, "");
        AppContext.getInstance().normalLogout();
        LoginActivity1.start(this, 0, "");
    }

    /**
     * The text colour shows the enabled state: the theme colour when enabled and the middle text
     * colour when disabled.
     */
    private void setCodeButtonEnabled(boolean enabled) {
        codeButton.setEnabled(enabled);
        if (enabled) {
            codeButton.setTextColor(ThemeUtils.getAttrColor(this, R.attr.theme_color));
        } else {
            codeButton.setTextColor(getResources().getColor(R.color.middle_text_color));
        }
    }

    /**
     * The dialog is shown first and then its window content is replaced with the untitled layout.
     * The confirm button dismisses it before calling the optional listener, so a null listener
     * just closes the dialog.
     */
    private void showMessageDialog(String message, boolean outSideCancelable, final View.OnClickListener listener){
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.confirm_dialog_without_title);

        TextView contentTv = window.findViewById(R.id.dialog_without_title_content_tv);
        contentTv.setText(message);

        View confirmBtn = window.findViewById(R.id.dialog_without_title_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != listener) {
                    listener.onClick(v);
                }
            }
        });
    }
}
