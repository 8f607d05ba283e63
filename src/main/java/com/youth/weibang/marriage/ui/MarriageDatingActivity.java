/*
 * Shows the marriage session list and routes taps on it. onResume and every
 * WB_REFRESH_SESSION_VIEW event reload the list from SessionDataManager into the adapter, and a
 * tapped row opens either a one-to-one chat or a notice list, depending on its session type. The
 * three text buttons open the list, greeting and add-activity screens. The EventBus registration
 * made in onCreate is undone in onDestroy. initView must run in onCreate before the first
 * onResume, because loadSessions uses the adapter and the empty view that initView creates.
 */
package com.youth.weibang.marriage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.SessionAdapter1;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.SessionDataManager;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.logic.base.entry.MarriageTitleHelper;
import com.youth.weibang.ui.NotifyListActivity;
import com.youth.weibang.ui.O2OSessionActivity1;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 交友的主页: 首次资料填完后打开。交友的会话 (配对的人、系统与互动通知), 以及心动列表、打招呼、发起活动的入口。
 * SessionAdapter1 在本页显示已解散配对的标记。
 */
public class MarriageDatingActivity extends MarriageBaseActivity {

    public static final String TAG = MarriageDatingActivity.class.getSimpleName();

    /**
     * Both are overwritten in onCreate from the extras that launch writes, so the empty default of
     * entryAction does not survive a missing extra.
     */
    private String entryAction = "";
    private String entryMenu;

    private ListView sessionListView;
    private TextView emptyView;
    private SessionAdapter1 adapter;
    /**
     * Replaced rather than refilled on each reload; the item click reads this field, so it always
     * matches the list last handed to the adapter.
     */
    private List<SessionListDef1> sessions = new ArrayList<>();

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.marriage_dating_activity);

        entryAction = getIntent().getStringExtra("weibang.intent.action.ENTRY_ACTION");
        entryMenu = getIntent().getStringExtra("weibang.intent.action.ENTRY_MENU");

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSessions();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_REFRESH_SESSION_VIEW == event.getEventOption()) {
            loadSessions();
        }
    }

    private void loadSessions() {
        sessions = SessionDataManager.getMarriageSessions();
        adapter.setSessions(sessions);
        adapter.notifyDataSetChanged();
        // Zero sessions shows the empty text; one or more hides it with GONE, so it takes no
        // space.
        emptyView.setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A person opens the chat with them; the system and interactive sessions open their notice lists. */
    private void openSession(SessionListDef1 session) {
        // Session types other than the three below fall through, and the tap does nothing.
        SessionListDef1.SessionType type = SessionListDef1.SessionType.getType(session.getType());
        if (type == SessionListDef1.SessionType.SESSION_PERSON) {
            O2OSessionActivity1.start(this, session.getSessionId(), session.getEnterType(), session.getEnterId(), session.getEnterName());
        } else if (type == SessionListDef1.SessionType.SESSION_MARR_SYSTEM) {
            // The notice list learns which kind to show from the NotifyType ordinal, so reordering
            // that enum changes the value passed here.
            NotifyListActivity.startWithType(this, NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_SYSTEM.ordinal());
        } else if (type == SessionListDef1.SessionType.SESSION_MARR_INTERACTIVE) {
            NotifyListActivity.startWithType(this, NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_INTERACTIVE.ordinal());
        }
    }

    private void initView() {
        setHeaderText(MarriageTitleHelper.getTitle(this));
        showHeaderBackBtn(true);
        setHeaderBackground(R.color.marriage_main_color);

        emptyView = (TextView) findViewById(R.id.marriage_dating_empty_tv);
        sessionListView = (ListView) findViewById(R.id.marriage_dating_session_lv);
        // The adapter starts on the initial empty list; rows arrive with the first loadSessions
        // call in onResume.
        adapter = new SessionAdapter1(this, sessions);
        // Dragging the unread badge away marks that session read.
        adapter.setOnSessionClickListener(new SessionAdapter1.OnSessionClickListener() {
            @Override
            public void onSessionClick(SessionListDef1.SessionType sessionType, String sessionId) {
                // Sets the unread count to 0 for that session id and type.
                SessionDataManager.setUnreadCount(sessionId, sessionType, 0);
            }
        });
        sessionListView.setAdapter(adapter);
        sessionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes sessions, the same list the adapter currently shows.
                openSession(sessions.get(position));
            }
        });

        ((TextView) findViewById(R.id.marriage_dating_list_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarriageListActivity.start(MarriageDatingActivity.this);
            }
        });
        ((TextView) findViewById(R.id.marriage_dating_greet_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the greeting list for the current user's uid.
                MarriageGreetListActivity.start(MarriageDatingActivity.this, getMyUid());
            }
        });
        ((TextView) findViewById(R.id.marriage_dating_add_action_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarriageAddActionActivity.start(MarriageDatingActivity.this);
            }
        });
    }

    /**
     * Opens the dating home with the entry action and menu the marriage entry was started with.
     */
    public static void launch(Activity activity, String entryAction, String entryMenu) {
        // Both extras use the same keys that onCreate reads; the values are passed on unchanged.
        Intent intent = new Intent(activity, MarriageDatingActivity.class);
        intent.putExtra("weibang.intent.action.ENTRY_ACTION", entryAction);
        intent.putExtra("weibang.intent.action.ENTRY_MENU", entryMenu);
        activity.startActivity(intent);
    }
}
