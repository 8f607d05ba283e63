/*
 * Receives a share result and closes. onCreate sets the welcome background when neither
 * HomeTabsActivity nor WebViewNormalActivity is in the activity stack, and registers with
 * EventBus. It then builds an EventReceiver from the launching intent, whose success and failure
 * callbacks both finish the activity. WBEventBus events reach onEventMainThread on the main thread
 * and are handed to that receiver.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.youth.weibang.R;
import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.common.EventReceiver;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.webjs.WebViewNormalActivity;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * scheme 分享跳转的Activity
 *
 */
public class SchemeShareActivity extends Activity {

    public static final String TAG = SchemeShareActivity.class.getSimpleName();

    private EventReceiver shareHandler = null;

    private void initShareHandler() {
        shareHandler = new EventReceiver(this, this.getIntent(), new EventReceiver.ShareResultCallback() {
            @Override
            public void onSuccess() {
                finishActivity();
            }

            @Override
            public void onFail() {
                finishActivity();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.i("onCreate >>> ");

        //主页和网页都不在页面栈中时，窗口背景设置与欢迎页一样
        if (!ActivityStack.getInstance().containsActivity(HomeTabsActivity.class)
                && !ActivityStack.getInstance().containsActivity(WebViewNormalActivity.class)) {
            getWindow().setBackgroundDrawableResource(R.drawable.welcome_bg);
        }

        // Must be paired with the unregister in onDestroy, or the bus keeps delivering events to a
        // destroyed activity.
        EventBus.getDefault().register(this);

        initShareHandler();
    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onEventMainThread(WBEventBus bus) {
        // Only events whose receiver caller tag equals this class's TAG are forwarded, so shares
        // started by other callers are ignored here.
        if(shareHandler != null && TextUtils.equals(TAG, shareHandler.getCallerTag())) {
            shareHandler.onEvent(bus);
        }
    }

    private void finishActivity() {
        Timber.i("finishActivity >>> ");
        finish();
    }
}
