/*
 * Shows either the org's chat messages or its notice list, switched by selectTab. On create and on
 * every new intent, parseIntent sets orgId, fills both lists from local data, asks the server for
 * fresh history and notices, selects a tab, and sends a forwarded card once. Server results arrive
 * through onEventMainThread, which reloads the matching list from local data or from the event's
 * payload. orgId is read by every send, refresh and event filter, so parseIntent must run before
 * any of them.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ChatMsgAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.SessionDataManager;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * 组织会话页，两个标签：0 消息（本地保存的组织聊天消息 OrgChatHistoryListDef，进入时再向服务端取一次；
 * 输入文字发到组织里），1 公告（组织的公告列表，点一条进入公告详情）。从转发进入时（extra DEF）
 * 把带来的卡片发到组织里。
 */
public class OrgSessionTabActivity extends BaseActivity {

    public static final String TAG = OrgSessionTabActivity.class.getSimpleName();

    /** 一次显示的最近消息、公告条数 */
    private static final int PAGE_SIZE = 100;

    /**
     * Until parseIntent sets it, orgId is an empty string rather than null, and parseIntent also
     * maps a missing extra to empty.
     */
    private String orgId = "";
    /**
     * The value is always 0 or 1, because selectTab clamps any other index to 0.
     */
    private int tabIndex = 0;

    /**
     * This list is handed to ChatMsgAdapter once; later contents arrive through adapter.setData.
     */
    private List<OrgChatHistoryListDef> dataList = new ArrayList<>();
    private ChatMsgAdapter<OrgChatHistoryListDef> adapter;
    private RecyclerView recyclerView;
    private EditText inputEdit;
    private TextView emptyText;

    private ListView noticeListView;
    /**
     * The ArrayAdapter is given this same list, so refreshNotices clears and refills it in place
     * instead of replacing it.
     */
    private List<OrgNoticeBoardListDef1> notices = new ArrayList<>();
    private ArrayAdapter<OrgNoticeBoardListDef1> noticeAdapter;

    public static void start(Activity activity, String orgId) {
        start(activity, orgId, 0);
    }

    /**
     * @param tabIndex 0 消息，1 公告
     */
    public static void start(Activity activity, String orgId, int tabIndex) {
        start(activity, orgId, tabIndex, null, "");
    }

    /**
     * 打开组织会话页，并把 cardDef（转发来的卡片，可为 null）发到组织里
     * @param flags 含 "flag_activity_clear_top" 时把已打开的组织会话页移到前台
     */
    public static void start(Activity activity, String orgId, int tabIndex, SchemeCardDef cardDef, String flags) {
        Intent intent = new Intent(activity, OrgSessionTabActivity.class);
        intent.putExtra("weibang.intent.action.ORG_ID", orgId);
        intent.putExtra("weibang.intent.action.TAB_INDEX", tabIndex);
        if (cardDef != null) {
            intent.putExtra("weibang.intent.extra.DEF", cardDef);
        }
        // Null flags are allowed. Any string that contains the token sets CLEAR_TOP.
        if (flags != null && flags.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_session_tab);
        // Registration happens before parseIntent sends its server requests, and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        initView();
        parseIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. parseIntent then reloads
        // everything, possibly for a different org.
        setIntent(intent);
        parseIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The unread count for the current org is cleared each time the screen leaves the
        // foreground.
        SessionDataManager.clearUnreadCount(SessionListDef1.SessionType.SESSION_ORG, orgId);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        showHeaderBackBtn(true);
        emptyText = (TextView) findViewById(R.id.chat_plain_empty_tv);

        recyclerView = (RecyclerView) findViewById(R.id.chat_plain_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // stackFromEnd keeps a short message list anchored to the bottom, the way a chat reads.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatMsgAdapter<>(this, 2, dataList);
        recyclerView.setAdapter(adapter);

        inputEdit = (EditText) findViewById(R.id.chat_plain_input_et);
        findViewById(R.id.chat_plain_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });

        noticeListView = (ListView) findViewById(R.id.org_session_notice_lv);
        // Both lines of the built-in two-line row are overwritten in getView: text1 gets the
        // title, and text2 gets the time, or stays blank when the time is not positive.
        noticeAdapter = new ArrayAdapter<OrgNoticeBoardListDef1>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1, notices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                OrgNoticeBoardListDef1 def = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(def.getNoticeBoardTitle());
                ((TextView) view.findViewById(android.R.id.text2)).setText(def.getNoticeBoardTime() > 0
                        ? DateUtils.format(def.getNoticeBoardTime(), "yyyy-MM-dd HH:mm") : "");
                return view;
            }
        };
        noticeListView.setAdapter(noticeAdapter);
        noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter displays the notices list itself, so the clicked position indexes
                // the same notice.
                NoticeCommentActivity3.startWithDef(OrgSessionTabActivity.this, notices.get(position));
            }
        });

        findViewById(R.id.org_session_tab_msg_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        findViewById(R.id.org_session_tab_notice_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
    }

    private void parseIntent(Intent intent) {
        orgId = intent.getStringExtra("weibang.intent.action.ORG_ID");
        if (orgId == null) {
            orgId = "";
        }
        int tab = intent.getIntExtra("weibang.intent.action.TAB_INDEX", 0);
        Timber.i("parseIntent >>> orgId = %s, tabIndex = %s", orgId, tab);
        setHeaderText(OrgListDef.getOrgDisplayName(orgId));

        // Local messages are shown first. The history request's answer arrives as
        // WB_GET_ORG_HISTORY_MSG and triggers another reload.
        refreshMessages();
        OrgDataManager.requestOrgHistory(getMyUid(), orgId);
        // Local notices appear at once. The server search result later replaces them through
        // WB_SEARCH_ORG_NOTICE_API.
        refreshNotices(OrgNoticeBoardListDef1.listNotice(orgId, "", 0, PAGE_SIZE));
        OrgDataManager.searchOrgNotice(getMyUid(), orgId, "", 0);
        // The tab is selected after both lists are filled, so the empty-text check sees their
        // current sizes.
        selectTab(tab);

        SchemeCardDef cardDef = (SchemeCardDef) intent.getSerializableExtra("weibang.intent.extra.DEF");
        if (cardDef != null) {
            sendCard(cardDef);
            // 只发一次：重建页面时不再发送
            intent.removeExtra("weibang.intent.extra.DEF");
        }
    }

    private void selectTab(int index) {
        // For example, selectTab(5) shows the message tab, just as selectTab(0) does.
        tabIndex = index == 1 ? 1 : 0;
        boolean msgTab = tabIndex == 0;
        ((TextView) findViewById(R.id.org_session_tab_msg_tv)).setTextColor(msgTab ? Color.BLACK : Color.GRAY);
        ((TextView) findViewById(R.id.org_session_tab_notice_tv)).setTextColor(msgTab ? Color.GRAY : Color.BLACK);
        // The input bar is hidden together with the message list, so text can only be sent from
        // the message tab.
        recyclerView.setVisibility(msgTab ? View.VISIBLE : View.GONE);
        findViewById(R.id.org_session_input_layout).setVisibility(msgTab ? View.VISIBLE : View.GONE);
        noticeListView.setVisibility(msgTab ? View.GONE : View.VISIBLE);
        updateEmptyText();
    }

    private void updateEmptyText() {
        // Emptiness comes from the chat adapter's count on the message tab and from the notices
        // list on the notice tab.
        boolean empty = tabIndex == 0 ? adapter.getDataCount() == 0 : notices.isEmpty();
        emptyText.setText(tabIndex == 0 ? "还没有消息" : "还没有公告");
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /** 转发来的卡片：名片、分享媒体或标准分享卡片 */
    private void sendCard(SchemeCardDef def) {
        // A transfer-card or share-media type that has no action def is not rejected; it falls
        // through to sendStandardCard.
        if (TextUtils.equals(def.getType(), "OpenContactsTransferCardMsg") && def.getActionDef() != null) {
            OrgDataManager.sendCard(getMyUid(), orgId, def.getActionDef().getCurrencyId(),
                    def.getActionDef().getCurrencyType(), null);
        } else if (TextUtils.equals(def.getType(), "OpenContactsTransferShareMediaMsg") && def.getActionDef() != null) {
            OrgDataManager.sendShareMedia(getMyUid(), orgId, def.getActionDef().getCurrencyId(), null);
        } else {
            OrgDataManager.sendStandardCard(getMyUid(), orgId, def);
        }
    }

    private void sendText() {
        String text = inputEdit.getText().toString();
        // Whitespace-only input is refused, but accepted text is sent untrimmed, so "  hi " goes
        // out with its spaces.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtils.show(this, "不能发送空消息");
            return;
        }
        OrgDataManager.sendText(getMyUid(), orgId, text);
        // The input is cleared as soon as the request is made, before its result event arrives.
        inputEdit.setText("");
    }

    /** 最近的 PAGE_SIZE 条消息，按时间先后 */
    private void refreshMessages() {
        // The rows are copied before reversing, so the list returned by the query is left
        // untouched. A null result becomes an empty list.
        List<OrgChatHistoryListDef> rows = OrgChatHistoryListDef.getFirstHistoryDefs(orgId, PAGE_SIZE);
        List<OrgChatHistoryListDef> items = rows == null ? new ArrayList<>() : new ArrayList<>(rows);
        Collections.reverse(items);
        adapter.setData(items, false);
        if (!items.isEmpty()) {
            // The view scrolls to the last index, which is position 99 when there are 100 rows.
            recyclerView.scrollToPosition(items.size() - 1);
        }
        updateEmptyText();
    }

    private void refreshNotices(List<OrgNoticeBoardListDef1> list) {
        notices.clear();
        // A null list clears the notices.
        if (list != null) {
            notices.addAll(list);
        }
        noticeAdapter.notifyDataSetChanged();
        updateEmptyText();
    }

    /**
     * A history def matches by its org id, and a String payload is compared directly with orgId.
     * Any other payload does not match.
     */
    private boolean isThisOrg(Object data) {
        if (data instanceof OrgChatHistoryListDef) {
            return TextUtils.equals(((OrgChatHistoryListDef) data).getOrgId(), orgId);
        }
        return data instanceof String && TextUtils.equals((String) data, orgId);
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(WBEventBus event) {
        switch (event.getEventOption()) {
            case WB_SEND_TEXT_BY_ORGID:
            case WB_SEND_SOUND_BY_ORGID:
            case WB_SEND_PIC_BY_ORGID:
            case WB_SEND_ORG_PIC_API:
            case WB_SEND_FILE_ORGID:
            case WB_SEND_VIDEO_BY_ORGID:
            case WB_SEND_POS_BY_ORGID:
            case WB_SEND_ORG_SHARE_MEDIA_API:
            case WB_SEND_ORG_CARD_API:
            case WB_SEND_ORG_SHARE_CARD_API:
                // A successful send reloads messages from local data. A failure shows the event's
                // tag, or the default text, only while this screen is the current activity.
                if (event.getCode() == 200) {
                    refreshMessages();
                } else if (AppContext.currentActivity == this) {
                    ToastUtils.showOrDefault(this, event.getTag(), "发送消息失败");
                }
                break;
            case WB_GET_ORG_HISTORY_MSG:
                if (event.getCode() == 200 && isThisOrg(event.getData())) {
                    refreshMessages();
                }
                break;
            case WB_SEARCH_ORG_NOTICE_API:
                // The payload is applied only when this screen is in front and the data is a List.
                // The unchecked cast assumes it holds notice defs.
                if (event.getCode() == 200 && AppContext.currentActivity == this && event.getData() instanceof List) {
                    refreshNotices((List<OrgNoticeBoardListDef1>) event.getData());
                }
                break;
            case WB_APP_MSG_NOTICE:
                // Any app notice event rereads this org's local notices, whatever the event's
                // code.
                refreshNotices(OrgNoticeBoardListDef1.listNotice(orgId, "", 0, PAGE_SIZE));
                break;
            default:
                break;
        }
    }
}
