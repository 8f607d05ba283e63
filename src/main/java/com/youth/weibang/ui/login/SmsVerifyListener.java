/*
 * Connects the reset-password SMS dialog to LoginActivity1: getting a code sends the reset SMS to
 * the phone number, and a typed code is checked by resetting the password for that number.
 */
package com.youth.weibang.ui.login;

import com.youth.weibang.widget.DialogUtils;

/**
 * 找回密码的短信验证框：获取验证码时向手机号发送找回密码的短信，输入验证码后按手机号重置密码
 * （结果回到 LoginActivity1 的 onResetPasswordResult）。
 */
class SmsVerifyListener implements DialogUtils.SmsVerifyCallback {

    /** 短信类型：找回密码（1 为注册，2 为组织关系验证） */
    static final int SMS_TYPE_RESET_PASSWORD = 0;

    private final LoginActivity1 activity;
    private final String phoneNum;

    SmsVerifyListener(LoginActivity1 activity, String phoneNum) {
        this.activity = activity;
        this.phoneNum = phoneNum;
    }

    @Override
    public void onGetCode() {
        activity.apiSendSms(phoneNum, SMS_TYPE_RESET_PASSWORD);
    }

    @Override
    public void onVerify(String code) {
        activity.apiResetPasswordByMobile(phoneNum, code);
    }
}
