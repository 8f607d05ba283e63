/*
 * Shows one session's title and subtitle above the lock screen. The first session comes from the
 * launching intent's extras, and later ones from each WB_SCREEN_MSG_NOTIFY event while the screen
 * stays open; each is looked up in the local session table by id and type. In onCreate it
 * registers itself by TAG among the app's running activities and on the event bus, and onDestroy
 * unregisters it from the bus.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.def.SessionListDef1;

import de.greenrobot.event.EventBus;

import java.util.List;

import timber.log.Timber;

/**
 * 锁屏时的新消息提示（设置里"锁屏显示消息" show_msg_screen_lock）：显示在锁屏之上，
 * 内容为收到消息的会话（intent 或 WB_SCREEN_MSG_NOTIFY 事件带来的 remote_id / remote_type）。
 * 应用回到前台时 BaseActivity.onResume 按 TAG 关掉它。
 */
public class ScreenLockedMsgActivity extends BaseActivity {

    /**
     * One value serves as getKey's result and as the key passed to addRunningActivity.
     */
    public static final String TAG = ScreenLockedMsgActivity.class.getSimpleName();

    private TextView titleTv;
    private TextView descTv;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableSystemBarTint(false);
        super.onCreate(savedInstanceState);
        // From API 27 the activity methods replace the window flags, which are deprecated there;
        // older systems still need the flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.activity_screen_locked_msg);
        titleTv = (TextView) findViewById(R.id.screen_locked_msg_title_tv);
        descTv = (TextView) findViewById(R.id.screen_locked_msg_desc_tv);
        findViewById(R.id.screen_locked_msg_close_btn).setOnClickListener(v -> finish());

        AppContext.getInstance().addRunningActivity(TAG, this);
        EventBus.getDefault().register(this);

        // A missing remote_type defaults to -1, which showSession treats as nothing to show.
        showSession(getIntent().getStringExtra("remote_id"), getIntent().getIntExtra("remote_type", -1));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_SCREEN_MSG_NOTIFY == event.getEventOption()
                && event.getData() instanceof ContentValues) {
            ContentValues values = (ContentValues) event.getData();
            // getAsInteger gives null when the key is absent, so that case maps to -1, the same as
            // a missing intent extra.
            Integer type = values.getAsInteger("remote_type");
            showSession(values.getAsString("remote_id"), type == null ? -1 : type);
        }
    }

    private void showSession(String remoteId, int remoteType) {
        Timber.i("showSession >>> remoteId = %s, remoteType = %s", remoteId, remoteType);
        // With no id, or with a negative type, there is no session to look up, and the texts keep
        // whatever they showed before.
        if (remoteId == null || remoteType < 0) {
            return;
        }
        // The type is matched as a string because the query arguments are strings. Only the first
        // match is shown.
        List<SessionListDef1> sessions = DbHelper.findAllByArgs(SessionListDef1.class, "sessionId = ? AND type = ?",
                remoteId, String.valueOf(remoteType));
        if (sessions == null || sessions.isEmpty()) {
            return;
        }
        SessionListDef1 session = sessions.get(0);
        titleTv.setText(session.getTitle());
        descTv.setText(session.getSubTitle());
    }
}
