/*
 * Handles the password dialog's confirm button. An empty field shows a toast and stops; otherwise
 * the password is encoded and sent with the deduction id for server validation, and the field is
 * cleared.
 */
package com.youth.weibang.videolive;

import android.app.Activity;
import android.view.View;
import android.text.TextUtils;
import android.widget.EditText;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.utils.PasswordEncoder;
import com.youth.weibang.utils.ToastUtils;

/** The password dialog's OK: has the login password checked before the roses are given (answered as WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API). */
class SurePwdClickListener implements View.OnClickListener {
    private final VideoLiveActivity activity;
    private final EditText pwdEt;
    private final String deductId;
    private final Activity context;

    SurePwdClickListener(VideoLiveActivity activity, EditText pwdEt, String deductId, Activity context) {
        this.activity = activity;
        this.pwdEt = pwdEt;
        this.deductId = deductId;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        String password = pwdEt.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(context, "请输入登录密码");
            return;
        }
        // Only the encoded form leaves this method; the raw text is not kept in any field.
        OrgDataManager.validateGiveFlowerPassword(activity.getMyUid(), deductId, PasswordEncoder.encode(password), true);
        // Cleared right after the request, so a second tap produces only the empty-field toast.
        pwdEt.setText("");
    }
}
