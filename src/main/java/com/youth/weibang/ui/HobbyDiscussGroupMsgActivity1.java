/*
 * Shows one hobby discussion group's chat. parseIntent sets discussionGroupId, draws the stored
 * messages and asks the server for both the group's detail and its messages. Events from the bus
 * then redraw the list or the header title. Typed text is sent through LabelDataManager, and the
 * list only changes when the send event returns. Every method reads the id field set by
 * parseIntent.
 */
package com.youth.weibang.ui;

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
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 兴趣讨论组（同城热聊）的聊天页：本地保存的讨论组消息（LabelDiscussionGroupChatsDef，进入时再向服务端取一次，
 * 别人发的消息经推送存入），输入文字发到讨论组里。讨论组 id 由 extra TAG_DISCUSS_ID 给出（UIHelper.startHobbyDiscussGroupMsg）。
 */
public class HobbyDiscussGroupMsgActivity1 extends BaseActivity {

    public static final String TAG = HobbyDiscussGroupMsgActivity1.class.getSimpleName();

    /**
     * Never null after parseIntent, because a missing extra becomes "".
     */
    private String discussionGroupId = "";

    private List<LabelDiscussionGroupChatsDef> dataList = new ArrayList<>();
    private ChatMsgAdapter<LabelDiscussionGroupChatsDef> adapter;
    private RecyclerView recyclerView;
    private EditText inputEdit;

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
        // Unlike the group page, the list uses the plain ChatMsgAdapter directly, with type 4.
        adapter = new ChatMsgAdapter<>(this, 4, dataList);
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
        // Called from both onCreate and onNewIntent, so a new intent switches the page to another
        // discussion group and reloads it.
        discussionGroupId = intent.getStringExtra("weibang.intent.action.TAG_DISCUSS_ID");
        if (discussionGroupId == null) {
            discussionGroupId = "";
        }
        Timber.i("parseIntent >>> discussionGroupId = %s", discussionGroupId);
        // The title comes from stored data first. The detail request below answers with
        // WB_GET_DISCUSSION_GROUP_DETAIL, which sets the header again.
        setHeaderText(LabelDataManager.getDiscussionGroupTitle(discussionGroupId));
        refreshList();
        LabelDataManager.requestDiscussionGroupDetail(discussionGroupId);
        LabelDataManager.requestDiscussionGroupMsgs(discussionGroupId);
    }

    private void sendText() {
        String text = inputEdit.getText().toString();
        // Whitespace-only text is refused, but accepted text is sent untrimmed. The box is then
        // cleared without waiting for the server.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtils.show(this, "不能发送空消息");
            return;
        }
        LabelDataManager.sendDiscussionGroupText(discussionGroupId, text);
        inputEdit.setText("");
    }

    private void refreshList() {
        // Shown in the order the data manager returns, without reversing. The list scrolls to the
        // last row.
        List<LabelDiscussionGroupChatsDef> items = LabelDataManager.getDiscussionGroupMsgs(discussionGroupId);
        adapter.setData(items, false);
        TextView emptyText = (TextView) findViewById(R.id.chat_plain_empty_tv);
        emptyText.setText("还没有消息");
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        if (!items.isEmpty()) {
            recyclerView.scrollToPosition(items.size() - 1);
        }
    }

    public void onEventMainThread(WBEventBus event) {
        switch (event.getEventOption()) {
            // A successful send refreshes the list without checking the group. A failure shows a
            // toast only while this page is in front.
            case WB_SEND_LABEL_DISCUSSION_GROUP_MSG:
                // 自己发出的与推送来的消息都已存好（data 为讨论组名称）
                if (event.getCode() == 200) {
                    refreshList();
                } else if (AppContext.currentActivity == this) {
                    ToastUtils.showOrDefault(this, event.getTag(), "发送消息失败");
                }
                break;
            case WB_GET_LABEL_DISCUSSION_GROUP_MSG_LIST:
                // The event data is turned into a string and compared with the current id, so
                // lists loaded for other groups are ignored.
                if (event.getCode() == 200 && TextUtils.equals(String.valueOf(event.getData()), discussionGroupId)) {
                    refreshList();
                }
                break;
            case WB_GET_DISCUSSION_GROUP_DETAIL:
                // Any successful detail answer redraws the title from the stored data for the
                // current id.
                if (event.getCode() == 200) {
                    setHeaderText(LabelDataManager.getDiscussionGroupTitle(discussionGroupId));
                }
                break;
            default:
                break;
        }
    }
}
