/*
 * Gives every marriage screen the same status bar by overriding initSystemBarTint to tint it with
 * marriage_main_color through ImmersionBar.
 */
package com.youth.weibang.marriage.ui;

import android.os.Build;

import com.gyf.immersionbar.ImmersionBar;
import com.youth.weibang.R;
import com.youth.weibang.ui.BaseActivity;

import timber.log.Timber;

/**
 * 婚恋 (交友) 各页面的基类: 状态栏统一用婚恋的主色, 与各页面的标题栏颜色 (marriage_main_color) 一致。
 */
public abstract class MarriageBaseActivity extends BaseActivity {

    @Override
    protected void initSystemBarTint() {
        Timber.i("initSystemBarTint >>> marriage");
        // On versions below KitKat this override applies no tint at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarColor(R.color.marriage_main_color);
            immersionBar.init();
        }
    }
}
