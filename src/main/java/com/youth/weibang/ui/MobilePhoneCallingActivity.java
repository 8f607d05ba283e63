/*
 * Shows an incoming-call reminder that can appear over the lock screen and switch the display on.
 * In onCreate the title and body text are picked from the calling_type extra, and a non-empty
 * "text" extra replaces the body. Every way of dismissing the screen goes through closeCallScreen:
 * the back key, a tap on the root or head view, or the close icon. closeCallScreen also sends the
 * task to the background and marks all stored call records as read before finishing.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.BackgroundTaskManager;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.utils.StringUtils2;

import timber.log.Timber;

/**
 * 微邦手机来电提醒页面
 */

public class MobilePhoneCallingActivity extends Activity {

    public static String EXTRA_CALLING_TYPE = "calling_type";

    /**
     * Values expected under EXTRA_CALLING_TYPE. A missing extra reads as 0, which matches neither
     * value and selects the generic title.
     */
    public static int TYPE_PHONE_CALL = 1;
    public static int TYPE_MEETING_CALL = 2;

    @Override
    public void onBackPressed() {
        closeCallScreen();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Lets the window show above the keyguard and turn the screen on, so the reminder is
        // visible on a locked, sleeping device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_mobile_phone_calling);

        TextView textView           = (TextView)findViewById(R.id.mobile_activity_content);
        ImageView closeBtnImg       = (ImageView)findViewById(R.id.mobile_activity_close_btn);
        TextView titleTv            = (TextView)findViewById(R.id.mobile_activity_title_tv);

        /** 拨打电话 */
        int type = getIntent().getIntExtra(EXTRA_CALLING_TYPE, 0);
        // Default body for unknown types. Both typed branches overwrite it, while the else branch
        // only sets the title.
        String content = "微邦用户\n将呼叫您";
        if (TYPE_PHONE_CALL == type) {
            titleTv.setText("微邦手机电话来电提醒");
            content = "微邦用户\n将向您拨打手机电话";
        } else if (TYPE_MEETING_CALL == type) {
            titleTv.setText("微邦会议电话来电提醒");
            content = "微邦用户\n将向您拨打会议电话";
        } else {
            titleTv.setText("微邦来电提醒");
        }

        findViewById(R.id.mobile_activity_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCallScreen();
            }
        });

        findViewById(R.id.mobile_activity_head_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCallScreen();
            }
        });

        closeBtnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCallScreen();
            }
        });

        String textContent = getIntent().getStringExtra("text");
        Timber.i("textContent = %s", textContent);
        // A non-empty "text" extra takes priority over the type-based body; a null or empty one
        // falls back to content.
        if (StringUtils2.isEmpty(textContent)) {
            textView.setText(content);
        } else {
            textView.setText(textContent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the app-wide current activity and drawer references each time this screen comes
        // to the foreground.
        AppContext.currentActivity = null;
        AppContext.currentDrawer = null;
    }

    /**
     * 关闭页面
     */
    private void closeCallScreen() {
        // Steps in order: notify the background task manager, move the whole task behind other
        // apps, mark every call record in the database read, then finish.
        BackgroundTaskManager.getInstance().handleOption(8);
        moveTaskToBack(true);
        CallRecordDef.setDbAllCallRecordToReaded();
        finish();
    }
}
