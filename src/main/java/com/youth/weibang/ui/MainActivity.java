package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.youth.weibang.R;
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.ui.login.LoginActivity1;

import timber.log.Timber;

/**
 * 欢迎页面，延时后加载用户登陆信息
 */
public class MainActivity extends BaseActivity {

    public static final String TAG = MainActivity.class.getSimpleName();

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i( "onCreate...");
        super.enableSystemBarTint(false);
        // The window feature and fullscreen flag are set before super.onCreate and setContentView,
        // because requestWindowFeature only takes effect before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        //不是任务栈的根且从桌面入口启动时，直接finish掉，回到上次查看的界面
        if (!isTaskRoot()
                && getIntent().hasCategory( Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction().equals( Intent.ACTION_MAIN)) {
            Timber.i("onCreate >>> Thus finishing this will get us to the last viewed activity");
            finish();
            return;
        }

        setContentView(R.layout.splash);

        // Runs about one second after creation. The Handler is bound to the main looper, so
        // startGuideActivity runs on the UI thread. The pending callback is removed in onDestroy,
        // so it does not fire after the activity has been destroyed.
        mHandler.postDelayed(new Runnable(){

            public void run() {
                startGuideActivity();
            }

        }, 1000);
    }

    /**
     * 开启引导界面
     */
    public void startGuideActivity() {
        Timber.i("startGuideActivity >>> ");

        // The guide opens while this preference is true. It defaults to true, so the first run
        // (no key yet) shows the guide; GuideActivity sets it to false.
        boolean isFirstUse = PrefsHelper.getBooleanPref(this, PrefsHelper.PREFS_NAME,
                "guide_version_code_1254", true);
        if (isFirstUse) {
            Timber.i("handleMessage isFirstUse");
            Intent i = new Intent(MainActivity.this, GuideActivity.class);
            startActivity(i);
        } else {
            checkLoginAndNavigate();
        }

        // The exit transition is applied and the splash finished on both paths, so back never
        // returns to the splash.
        ActivityTransition.applyExitTransition(this);
        finish();
    }

    /**
     * 检查用户登陆信息，按照规则，进入对应的界面
     */
    public void  checkLoginAndNavigate() {
        Timber.i("launcherActivity >>> ");
        String userName = PrefsHelper.getUserName(this);
        String password = PrefsHelper.getPassword(this);
        boolean isLoginStatus = PrefsHelper.isLoggedIn(this);
        boolean isNeedSyncOrgIds = PrefsHelper.needSyncOrgIds(this);
        boolean hasShowFragmentTag = PrefsHelper.hasShowFragmentTag(this);

        Timber.i("checkLogin userName = %s, password = %s, LoginStatus = %s, needSyncOrgIds = %s, showFragmentTag = %s",
                userName, TextUtils.isEmpty(password) ? "" : "******", isLoginStatus, isNeedSyncOrgIds, hasShowFragmentTag);

        //自动登录成功的必要条件是需要有显示过界面With Tab.
        if(hasShowFragmentTag && isNeedSyncOrgIds && isLoginStatus && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            Timber.i("checkLogin >>> FragmentTabs");
            HomeTabsActivity.startHomeTabs(this);
        } else {
            Timber.i("checkLogin >>> LoginActivity");
            LoginActivity1.start(this, -1, "");
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public String getKey() {
        return TAG;
    }
}
