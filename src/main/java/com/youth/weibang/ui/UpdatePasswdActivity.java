/*
 * Checks the three fields on the device, then sends one request that carries the old password as a
 * condition and the new one as the value. The answer comes back as a WB_USER_MODIFY_PASSWORD
 * event, handled in onEventMainThread. The new password waits in pendingPassword between the send
 * and the event. It is written to the stored login info and to the last login account's entry only
 * on code 200. The screen is registered with EventBus from onCreate until onDestroy.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 修改密码：输入原密码与两遍新密码。原密码对时才改（route "users.modify.modifyPassword"，
 * 结果为 WB_USER_MODIFY_PASSWORD 事件）；改成后记住新密码（登录页所存帐号的也改），下次自动登录用它。
 */
public class UpdatePasswdActivity extends BaseActivity {

    public static final String TAG = UpdatePasswdActivity.class.getSimpleName();

    static final String ROUTE_MODIFY_PASSWORD = "users.modify.modifyPassword";
    /**
     * Shorter new passwords are rejected before any request: "12345" fails, "123456" passes.
     */
    static final int MIN_LENGTH = 6;

    private EditText oldEdit;
    private EditText newEdit;
    private EditText confirmEdit;
    /**
     * Set just before sending and read by the event handler; a later submit overwrites it, so the
     * handler stores the password sent last.
     */
    private String pendingPassword = "";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_passwd);
        EventBus.getDefault().register(this);
        setHeaderText("修改密码");
        showHeaderBackBtn(true);
        oldEdit = (EditText) findViewById(R.id.update_passwd_old_et);
        newEdit = (EditText) findViewById(R.id.update_passwd_new_et);
        confirmEdit = (EditText) findViewById(R.id.update_passwd_confirm_et);
        findViewById(R.id.update_passwd_submit_btn).setOnClickListener(v -> submit());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void submit() {
        String oldPwd = oldEdit.getText().toString();
        String newPwd = newEdit.getText().toString();
        // Checks run in order and stop at the first failure: empty old password, short new
        // password, then a confirmation that does not match.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.show(this, "请输入原密码");
            return;
        }
        if (newPwd.length() < MIN_LENGTH) {
            ToastUtils.show(this, "新密码不能少于" + MIN_LENGTH + "位");
            return;
        }
        if (!TextUtils.equals(newPwd, confirmEdit.getText().toString())) {
            ToastUtils.show(this, "两次输入的新密码不一致");
            return;
        }
        pendingPassword = newPwd;
        // The old password goes under _where together with the uid; the new one is the top-level
        // pwd.
        JSONObject where = DataRequest.body("uid", getMyUid(), "pwd", oldPwd);
        Timber.i("submit >>> uid = %s", getMyUid());
        showWaittingDialog();
        DataRequest.send(ROUTE_MODIFY_PASSWORD, DataRequest.body("_where", where, "pwd", newPwd),
                WBEventBus.WBEventOption.WB_USER_MODIFY_PASSWORD, answer -> answer.optJSONObject("data"));
    }

    public void onEventMainThread(WBEventBus event) {
        // Every other event on the bus also arrives here and is ignored.
        if (WBEventBus.WBEventOption.WB_USER_MODIFY_PASSWORD != event.getEventOption()) {
            return;
        }
        hideWaittingDialog();
        // Every non-200 code gets the same wrong-password toast, and the screen stays open.
        if (event.getCode() == 200) {
            PrefsHelper.setLoginInfo(this, pendingPassword);
            // The account key is the last login account stored in PrefsHelper.
            ThemeUtils2.setAccountPassword(this, PrefsHelper.getLastLoginAccount(this), pendingPassword);
            ToastUtils.show(this, "密码已修改");
            finishActivity();
        } else {
            ToastUtils.show(this, "原密码错误，修改失败");
        }
    }
}
