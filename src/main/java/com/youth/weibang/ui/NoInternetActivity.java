/*
 * Shows the activity_no_internet layout with a header close button that ends the screen, and
 * colors the status bar with the page's dark background color.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.youth.weibang.R;
import com.github.johnkil.print.PrintButton;

import timber.log.Timber;

public class NoInternetActivity extends BaseActivity {

    public static final String TAG = NoInternetActivity.class.getSimpleName();


    @Override
    public String getKey() {
        return TAG;
    }

    private PrintButton closeButton;


    public static void launch(Activity context) {
        Intent intent = new Intent(context, NoInternetActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_no_internet);
        initView();

    }

    private void initView() {
        // The close button calls the base class's finishActivity rather than finish.
        closeButton = (PrintButton) findViewById(R.id.header_close_ptn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    /** 各个页面界面可能需要差异化实现 */
    @Override
    protected void initSystemBarTint() {
        Timber.i("initSystemBarTint >>> ");

        // Replaces the base status bar setup. On KITKAT and above the bar takes
        // normal_page_dark_bg_color, and fitsSystemWindows(true) keeps the content below it; older
        // versions get no tinting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ImmersionBar mImmersionBar = ImmersionBar.with(this);

            mImmersionBar.statusBarColor(R.color.normal_page_dark_bg_color);
            mImmersionBar.fitsSystemWindows(true);

            mImmersionBar.init();
        }
    }
}
