/*
 * Shows the account deletion screen. The submit button opens a confirm dialog, and only its
 * confirm callback calls unsubscribe. That method sends the uid through PomeloClient and handles
 * the answer on the UI thread. A non-200 code shows a failure toast and leaves the screen as it
 * is. Code 200 clears the stored login flag and login info, logs out through AppContext and starts
 * the login screen.
 */
package com.youth.weibang.ui;

import android.os.Bundle;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.ui.login.LoginActivity1;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;

import timber.log.Timber;

/**
 * 注销账号：说明注销的后果，确认后请服务器删除账号（route "users.delete.unsubscribe"）；
 * 删除成功后退出登录，回到登录页。
 */
public class UnsubscribeActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    public static final String TAG = UnsubscribeActivity.class.getSimpleName();

    static final String ROUTE_UNSUBSCRIBE = "users.delete.unsubscribe";

    public static void start(android.app.Activity activity) {
        activity.startActivity(new android.content.Intent(activity, UnsubscribeActivity.class));
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsubscribe);
        setHeaderText("注销账号");
        showHeaderBackBtn(true);
        findViewById(R.id.unsubscribe_submit_btn).setOnClickListener(v ->
                DialogUtils.showConfirmDialog(this, "温馨提示", "注销后账号的资料与聊天记录都将删除且无法恢复，确认注销？",
                        view -> unsubscribe()));
    }

    private void unsubscribe() {
        final String uid = getMyUid();
        Timber.i("unsubscribe >>> uid = %s", uid);
        showWaittingDialog();
        // Only the code is read in the callback; the dialog and toasts are handled inside
        // runOnUiThread, so the callback may run on any thread.
        PomeloClient.getInstance().request(ROUTE_UNSUBSCRIBE, DataRequest.body("uid", uid), answer -> {
            final int code = answer.optInt("code");
            runOnUiThread(() -> {
                hideWaittingDialog();
                if (code != 200) {
                    ToastUtils.show(this, "注销失败");
                    return;
                }
                // The stored login state is cleared before the logout and before the login screen
                // starts; this screen does not call finish here.
                PrefsHelper.setLoggedIn(this, false);
                PrefsHelper.setLoginInfo(this, "");
                AppContext.getInstance().normalLogout();
                LoginActivity1.start(this, 0, "");
            });
        });
    }
}
