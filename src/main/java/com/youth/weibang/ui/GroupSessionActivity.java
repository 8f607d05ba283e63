package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ChatMsgAdapter;
import com.youth.weibang.adapter.ChatRowAdapter;
import com.youth.weibang.adapter.GroupSessionAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.GroupDataManager;
import com.youth.weibang.data.SessionDataManager;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * 群聊页：本地保存的群消息（GroupChatHistoryListDef，进入时再向服务端取一次），输入文字发到群里；
 * 从转发进入时（extra DEF）把带来的卡片发到群里。
 */
public class GroupSessionActivity extends BaseActivity {

    public static final String TAG = GroupSessionActivity.class.getSimpleName();

    /** 一次显示的最近消息条数 */
    private static final int PAGE_SIZE = 100;

    private String groupId = "";

    private List<GroupChatHistoryListDef> dataList = new ArrayList<>();
    private ChatMsgAdapter<GroupChatHistoryListDef> adapter;
    private RecyclerView recyclerView;
    private EditText inputEdit;

    /**
     * 打开群聊页
     * @param flags 含 "flag_activity_clear_top" 时把已打开的群聊页移到前台
     */
    public static void openGroupSession(Activity activity, String groupId, String flags) {
        start(activity, groupId, null, flags);
    }

    /**
     * 打开群聊页，并把 cardDef（转发来的卡片，可为 null）发到群里
     */
    public static void start(Activity activity, String groupId, SchemeCardDef cardDef, String flags) {
        Intent intent = new Intent(activity, GroupSessionActivity.class);
        intent.putExtra("weibang.intent.action.GROUP_ID", groupId);
        if (cardDef != null) {
            intent.putExtra("weibang.intent.extra.DEF", cardDef);
        }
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
        setContentView(R.layout.activity_chat_plain);
        EventBus.getDefault().register(this);
        initView();
        parseIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SessionDataManager.clearUnreadCount(SessionListDef1.SessionType.SESSION_GROUP, groupId);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        showHeaderBackBtn(true);
        recyclerView = (RecyclerView) findViewById(R.id.chat_plain_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        ChatRowAdapter<GroupChatHistoryListDef> rowAdapter = new ChatRowAdapter<>(this, 1, dataList);
        adapter = rowAdapter.setRows(new GroupSessionAdapter(this, dataList, rowAdapter));
        recyclerView.setAdapter(adapter);

        inputEdit = (EditText) findViewById(R.id.chat_plain_input_et);
        findViewById(R.id.chat_plain_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    private void parseIntent(Intent intent) {
        groupId = intent.getStringExtra("weibang.intent.action.GROUP_ID");
        if (groupId == null) {
            groupId = "";
        }
        Timber.i("parseIntent >>> groupId = %s", groupId);
        setHeaderText(GroupDataManager.getGroupName(groupId));
        refreshList();
        GroupDataManager.requestGroupHistory(getMyUid(), groupId);

        SchemeCardDef cardDef = (SchemeCardDef) intent.getSerializableExtra("weibang.intent.extra.DEF");
        if (cardDef != null) {
            sendCard(cardDef);
            // 只发一次：重建页面时不再发送
            intent.removeExtra("weibang.intent.extra.DEF");
        }
    }

    /** 转发来的卡片：名片、分享媒体或标准分享卡片 */
    private void sendCard(SchemeCardDef def) {
        if (TextUtils.equals(def.getType(), "OpenContactsTransferCardMsg") && def.getActionDef() != null) {
            GroupDataManager.sendCard(getMyUid(), groupId, def.getActionDef().getCurrencyId(),
                    def.getActionDef().getCurrencyType(), null);
        } else if (TextUtils.equals(def.getType(), "OpenContactsTransferShareMediaMsg") && def.getActionDef() != null) {
            GroupDataManager.sendShareMedia(getMyUid(), groupId, def.getActionDef().getCurrencyId(), null);
        } else {
            GroupDataManager.sendStandardCard(getMyUid(), groupId, def);
        }
    }

    private void sendText() {
        String text = inputEdit.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtils.show(this, "不能发送空消息");
            return;
        }
        GroupDataManager.sendText(getMyUid(), groupId, text);
        inputEdit.setText("");
    }

    /** 最近的 PAGE_SIZE 条消息，按时间先后 */
    private void refreshList() {
        List<GroupChatHistoryListDef> rows = GroupChatHistoryListDef.getFirstHistoryDefs(groupId, PAGE_SIZE);
        List<GroupChatHistoryListDef> items = rows == null ? new ArrayList<>() : new ArrayList<>(rows);
        Collections.reverse(items);
        adapter.setData(items, false);
        TextView emptyText = (TextView) findViewById(R.id.chat_plain_empty_tv);
        emptyText.setText("还没有消息");
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        if (!items.isEmpty()) {
            recyclerView.scrollToPosition(items.size() - 1);
        }
    }

    private boolean isThisGroup(Object data) {
        if (data instanceof GroupChatHistoryListDef) {
            return TextUtils.equals(((GroupChatHistoryListDef) data).getGroupId(), groupId);
        }
        return data instanceof String && TextUtils.equals((String) data, groupId);
    }

    public void onEventMainThread(WBEventBus event) {
        switch (event.getEventOption()) {
            case WB_SEND_TEXT_BY_GROUPID:
            case WB_SEND_SOUND_BY_GROUPID:
            case WB_SEND_PIC_BY_GROUPID:
            case WB_SEND_QUN_IMG_API:
            case WB_SEND_FILE_BY_GROUPID:
            case WB_SEND_VIDEO_BY_GROUPID:
            case WB_SEND_POS_BY_GROUPID:
            case WB_SEND_QUN_SHARE_MEDIA_API:
            case WB_SEND_QUN_CARD_API:
            case WB_SEND_QUN_SHARE_CARD_API:
                if (event.getCode() == 200) {
                    refreshList();
                } else if (AppContext.currentActivity == this) {
                    ToastUtils.showOrDefault(this, event.getTag(), "发送消息失败");
                }
                break;
            case WB_DELETE_NORMAL_MSG_ONE:
                if (event.getCode() == 200) {
                    refreshList();
                }
                break;
            case WB_GET_GROUP_HISTORY_MSG:
                if (event.getCode() == 200 && isThisGroup(event.getData())) {
                    refreshList();
                }
                break;
            default:
                break;
        }
    }
}
