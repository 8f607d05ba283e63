/*
 * Watches the radius input of MapAttentionCheckTypeSetting and shows a toast whenever a change
 * leaves five or more characters in it.
 */
package com.youth.weibang.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.youth.weibang.utils.ToastUtils;

/**
 * 精确度输入：到达 5 位上限时提示（长度过滤器已挡住第 6 位）
 */
class RadiusTextWatcher implements TextWatcher {

    final MapAttentionCheckTypeSetting activity;

    RadiusTextWatcher(MapAttentionCheckTypeSetting activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads radiusEt rather than the given Editable. The toast comes again on each change that
        // leaves five characters, for example when the fifth digit is typed again after being
        // deleted.
        String text = activity.radiusEt.getText().toString();
        if (!TextUtils.isEmpty(text) && text.length() >= 5) {
            ToastUtils.show(activity.getApplicationContext(), "输入最大值不能超过5位");
        }
    }
}
