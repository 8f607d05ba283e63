/*
 * Fixes the theme after BaseActivity's own onCreate, then applies it and tints the system bar to
 * match.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.os.Bundle;

import com.youth.weibang.R;
import com.youth.weibang.ui.BaseActivity;

/**
 * 青年建设云（话题、资源）页面的基类：页面用青年建设云的主题色（Weibang10 皮肤），
 * 状态栏随之着色，不跟随用户选的皮肤。
 */
public abstract class TopicBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate so it replaces whatever mAppTheme held there, and before
        // initSystemBarTint runs.
        mAppTheme = R.style.youth_weibang_Skin_Weibang10;
        setTheme(mAppTheme);
        initSystemBarTint();
    }
}
