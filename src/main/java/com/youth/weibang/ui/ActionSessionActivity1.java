/*
 * Runs the chat screen for one action session: it shows the session's paged message history, sends
 * text, picture, GIF, voice, video, location, card and share messages, and reacts to the results
 * of those requests. History comes from ActionHistoryStore and is shown in a RecyclerView through
 * ChatRowAdapter and ActionSessionAdapter1, while sends go through ActionChatSender and uploads
 * through ImageCompressor and OrgDataManager. Server results arrive later as WBEventBus events in
 * onEventMainThread, which update pageIndex, actionInvalid and the adapter. onCreate must register
 * for events and run parseIntent before initView, because initView reads actionId, historyStore
 * and dataList. Most send paths check the network first and then do the real work in a delayed
 * Handler post.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.swipbackhelper.d_2;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ActionSessionAdapter1;
import com.youth.weibang.adapter.ChatMsgAdapter;
import com.youth.weibang.adapter.ChatRowAdapter;
import com.youth.weibang.adapter.ViewHolderProvider;
import com.youth.weibang.anim.ChatItemAnimator;
import com.youth.weibang.appmsg.AppMsgBanner;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.common.BackgroundTaskManager;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ActionChatSender;
import com.youth.weibang.data.ActionHistoryStore;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.SessionDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ForwardHistoryDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.FileUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.MsgContentDecoder;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.PermissionUtils;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.VibrateHelper;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.SwipeBackManager;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements ChatMsgListener so that message rows can report avatar, image, QR, forward, delete,
 * resend and long-press actions back to this screen. The tap, hold and release callbacks do
 * nothing.
 */
public class ActionSessionActivity1 extends BaseActivity implements ViewHolderProvider.ChatMsgListener<ChatMessage> {

    /**
     * getKey returns TAG. Several event branches also compare TAG with AppContext.currentUserName
     * to decide whether to show a notice banner or handle an upload result.
     */
    public static final String TAG = ActionSessionActivity1.class.getSimpleName();

    //活动ID
    private String actionId = "";
    //活动标题
    private String actionTitle = "";
    //当前加载消息的页码, 0是第一页
    private int pageIndex =0;
    //活动是否已失效
    private boolean actionInvalid = false;
    //刷新前的itemCount
    private int refreshBeforeCount = 0;
    //是否已经添加转发历史记录
    private boolean forwardHistoryAdded = false;
    //判断是否是从第三方分享跳转进来
    private Boolean fromShare = false;


    /**
     * parseIntent sets this. When the lookup finds nothing it is replaced with an empty
     * ActionListDef, so calls such as getCreateUid in showActionMenu have an object to work on.
     */
    private ActionListDef actionDef = null;

    /**
     * parseIntent replaces this with a new empty list each time. initView hands it to both
     * adapters, and safetyAddItem, hasItemExistInDataList, the revoke branch and openImagePreview
     * all read it.
     */
    private List<ActionChatHistoryListDef> dataList = null;
    /**
     * A per-user, per-action store fetched in parseIntent. It provides the cached pages (getPage),
     * the current list (getList) and server requests (requestHistory).
     */
    private ActionHistoryStore historyStore = null;
    private ChatMsgAdapter adapter = null;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PtrClassicFrameLayout refreshLayout;

    /**
     * Holds the card from the launching intent. handleUploadResult writes the uploaded image URL
     * into it before the standard share message is sent.
     */
    private SchemeCardDef shareDef;

    /**
     * Kept so that a notice arriving while the banner is still showing replaces its text instead
     * of opening a second banner.
     */
    private AppMsgBanner tipView = null;

    private TextView existTimeText = null;
    private View existTimeLayout = null;

    private SwipeBackManager swipeBackHelper = null;

    /**
     * Created on the first long-press and cleared in onPause. While it exists, every bus event is
     * passed to it first.
     */
    private ActionMenuHelper actionMenuHelper = null;
    private ChatInputBar inputBar;

    /**
     * Clears the unread counter for this action session. onPause and exitPage both call it, so
     * leaving the screen by any route marks the session read.
     */
    private void markSessionRead() {
        SessionDataManager.clearUnreadCount(SessionListDef1.SessionType.SESSION_ACTION, actionId);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Shown when onResume finds the local definition invalid, or when the validity check returns
     * code 200. After confirmation the local action is removed and the screen closes.
     */
    private void showActionInvalid() {

        DialogUtils.showAlert(this, 4, "温馨提示", "本活动已失效", new DialogUtils.DialogConfirmListener() {
            @Override
            public void onConfirm() {

                // Unregisters before posting WB_DISBAND_ACTION, so this screen does not also
                // handle its own disband event and show a second toast and finish.
                EventBus.getDefault().unregister(ActionSessionActivity1.this);

                // With an empty actionId nothing is removed and no event is posted, but the screen
                // still finishes.
                if (!TextUtils.isEmpty(actionId)) {
                    ContactDataHelper.removeAction(actionId);
                    WBEventBus.post(WBEventBus.WBEventOption.WB_DISBAND_ACTION, 200);
                }

                finish();
            }
        });

    }

    //确认删除聊天记录
    private void confirmDeleteChatHistory() {// 弹出dialog提示删除聊天记录
        // Deletes history up to the newest stored message by passing its msgId. With no stored
        // message nothing is requested. The result comes back as WB_DELETE_NORMAL_MSG_ALL, which
        // resets pageIndex and reloads the list.
        DialogUtils.showConfirm(this, "温馨提示", "将删除该活动的所有聊天记录", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked when the dialog is confirmed, not when it opens, so an invalid state
                // that arrives while the dialog is showing still blocks the request.
                if (actionInvalid) {
                    ToastUtils.show(ActionSessionActivity1.this, "该活动已失效");
                    return;
                }

                ActionChatHistoryListDef def = ContactDataHelper.getLastActionChatMsg(actionId);
                if (def != null) {
                    UserStatusHelper.deleteAllMsg(getMyUid(), actionId, "activity", def.getMsgId());
                }

            }
        });

    }

    //确认解散活动
    private void confirmDisbandAction() {

        DialogUtils.showConfirm(this, "温馨提示", "确定解散该活动吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionInvalid) {
                    ToastUtils.show(ActionSessionActivity1.this, "该活动已失效");
                    return;
                }

                // The outcome arrives as WB_DISBAND_ACTION. Code 200 shows a toast and finishes
                // the screen.
                ContactDataHelper.disbandAction(actionId);
            }
        });

    }

    /**
     * Called from both onCreate and onNewIntent, after parseIntent. It wires the pull-to-refresh
     * header, the list and adapters, the touch handling, the menu button and the input bar, then
     * requests page 0 of the history.
     */
    private void initView() {

        showHeaderBackBtn(true);
        setHeaderText(actionTitle);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list cannot scroll further up, so pulling from the
                // top loads older pages.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                Timber.i("initView >>> onRefreshBegin");

                // An invalid action never pages. The header is closed at once so it does not stay
                // open.
                if (actionInvalid) {
                    finishRefresh();
                    ToastUtils.show(ActionSessionActivity1.this, "该活动已失效");
                    return;
                }

                // loadMoreHistory runs 500 ms later on the main thread. The header stays open
                // until finishRefresh runs, either from loadMoreHistory or from the
                // WB_GET_ACTION_MSG result.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreHistory();
                    }
                }, 500);

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);

        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation at the bottom of the screen, next to
        // the input bar.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        //添加自己定制的Item Animator
        recyclerView.setItemAnimator(new ChatItemAnimator());
        recyclerView.getItemAnimator().setAddDuration(120L);

        ChatRowAdapter<ChatMessage> rowAdapter = new ChatRowAdapter<ChatMessage>(this, 3, dataList);
        // ActionSessionAdapter1 gets the row adapter and the same dataList. The adapter returned
        // by setRows is the one set on the list and used by every other method here.
        adapter = rowAdapter.setRows(new ActionSessionAdapter1(this, getMyUid(), dataList, rowAdapter));
        recyclerView.setAdapter(adapter);

        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_DOWN closes the emoji or tool panel and the soft keyboard. Returning
                // false lets the RecyclerView still scroll and deliver clicks.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Timber.i("initView >>> listview onTouch action = %s", event.getAction());
                    hideInputPanel();
                    closeInputPanel();
                }

                return false;
            }
        });

        //标题栏点击动作
        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionMenu();
            }
        });

        initInputBar();
        refreshExistTime();

        pageIndex = 0;
        // A true result from requestHistory leads to loadUnreadHistory, which shows the list with
        // the newest unread messages animated in. Otherwise the store's current list is shown as
        // it is. In both cases the later WB_GET_ACTION_MSG event refreshes the list again.
        boolean useDbData = historyStore.requestHistory(0);
        Timber.i("initView >>> useDbData = %s", useDbData);
        if (useDbData) {
            loadUnreadHistory();
        } else {
            notifyDataSetChanged();
        }

    }


    /**
     * Replaces the whole adapter content with the store's current list. The false flag marks a
     * replacement, unlike appendItems, which passes true for an older page.
     */
    private void notifyDataSetChanged() {
        Timber.i("notifyDataSetChanged >>> mPageIndex = %s", pageIndex);
        List<ActionChatHistoryListDef> items = historyStore.getList();
        adapter.setData(items, false);
    }

    /**
     * Acts only when the intent carries a SchemeCardDef. Image shares upload each image first;
     * other shares send directly. The delay is 1000 ms when the session has unread messages and
     * 300 ms otherwise. For a card type not matched here nothing is sent, but fromShare is still
     * set, so exitPage returns to the home tabs.
     */
    private void handleShareFromThirdApp() {
        Timber.i("handleShareContentFormThiredApp >>> ");

        Intent intent = getIntent();
        if ( intent == null) return;
        shareDef =(SchemeCardDef) intent.getSerializableExtra("weibang.intent.extra.DEF");
        if(shareDef == null) return;
        fromShare = true;
        // The unread count is read here, before onPause or exitPage clears it, so it still
        // reflects messages waiting when the share arrived.
        int count = MsgUnreadDef.getMsgUnreadCount(SessionListDef1.SessionType.SESSION_ACTION, actionId);
        if (TextUtils.equals(shareDef.getType(), "OpenContactsTransferStandardShareMsg")) {
            if ( shareDef != null && shareDef.getExtraImgs() != null && shareDef.getExtraImgs().size() > 0) {
                sendPicsDelayed(shareDef.getExtraImgs());
            } else {
                sendStandardShareApi(shareDef, count > 0 ? 1000: 300);
            }
        } else if( TextUtils.equals(shareDef.getType(), "OpenContactsTransferShareMediaMsg")) {
            sendShareMediaApi(shareDef, count > 0 ? 1000: 300);
        }
        else if( TextUtils.equals(shareDef.getType(), "OpenContactsTransferCardMsg")) {
            sendCardApi(shareDef, count > 0 ? 1000: 300);
        }
    }

    private void hideInputPanel() {
        inputBar.hidePanel();
    }

    private void initInputBar() {
        LinearLayout inputBarContainer = (LinearLayout) findViewById(R.id.action_session_input_container);
        inputBar = new ChatInputBar(this, inputBarContainer);
        inputBar.setMode(ChatInputBar.MODE_ACTION);
        // Restores the draft that exitPage saved for this actionId.
        inputBar.setText(UserStatusHelper.getDraft(actionId));

        inputBar.setListener(new ChatInputBar.CommentInputListener() {
            @Override
            public void onSendEmoticon(String url) {
                ActionChatSender.sendGifMsg(getMyUid(), actionId, url);
            }

            @Override
            public void onInputHidden() {

            }

            @Override
            public void onVoiceClick() {

            }

            @Override
            public void onEmojiClick() {

            }

            @Override
            public void onPhotoClick() {
                // Opens the image picker and passes the current input text along with it.
                UIHelper.pickImageForPath(ActionSessionActivity1.this, getInputText());
            }

            @Override
            public void onSendClick() {
                // The send button does not send the typed text. It calls openForwardTarget, which
                // launches the activity started by UIHelper.startVideoActivity. Typed text goes
                // out through onSendInput.
                openForwardTarget();
            }

            @Override
            public void onLinkClick() {
                showLinkInputDialog();
            }

            @Override
            public void onLocationClick() {
                ShareLocationActivity.startSimple(ActionSessionActivity1.this, "");
            }

            @Override
            public void onShareClick() {
                shareAction();
            }

            @Override
            public void onSendInput() {
                if (actionInvalid) {
                    ToastUtils.show(ActionSessionActivity1.this, "该活动已失效");
                    return;
                }

                // sendTextApi rejects empty text and clears the input after sending.
                sendTextApi(inputBar.getText());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    private void showActionMenu() {
        List<PopMenuItem> popMenuItems = new ArrayList<PopMenuItem>();

        // Only the creator of the action gets the disband entry. Every user gets the
        // delete-history entry.
        if (TextUtils.equals(actionDef.getCreateUid(), getMyUid())) {
            popMenuItems.add(PopMenuItem.newItem("解散活动", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    confirmDisbandAction();
                }
            }));
        }

        popMenuItems.add(PopMenuItem.newItem("删除聊天记录", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                confirmDeleteChatHistory();
            }
        }));

        showPopupMenuView(popMenuItems);
    }


    /**
     * Finds its views on every call, so it also works when onNewIntent rebuilds the screen. The
     * line shows the org and creator name when a creator name is known, and a shorter form
     * otherwise.
     */
    private void refreshExistTime() {
        existTimeText = (TextView) findViewById(R.id.action_session_existtime_tv);
        existTimeLayout = findViewById(R.id.action_session_existtime_layout);

        if (actionDef != null) {
            String orgName = "";
            OrgListDef orgDef = ContactDataHelper.getOrgListDef(actionDef.getCreateOrgId());
            if (orgDef != null) {
                orgName = orgDef.getOrgName();
            }
            String createName = ContactDataHelper.getDisplayName(actionDef.getCreateUid(), actionDef.getCreateOrgId());
            // The expiry is the creation time plus the life cycle in days; see calcExpireTime.
            String endTimeStr = calcExpireTime();
            String createTimeStr = DateUtils.format(actionDef.getCreateTime(), "yyyy-MM-dd HH:mm");

            if(!TextUtils.isEmpty(createName)) {
                existTimeText.setText(orgName + " (" + createName + ") 创建于：" + createTimeStr + "， 本活动有效期至： " + endTimeStr);
            } else {
                existTimeText.setText("本活动创建于：" + createTimeStr + "， 有效期至： " + endTimeStr);
            }
        } else {
            // The null branch can only run before parseIntent has set actionDef, because
            // parseIntent always leaves a non-null value.
            existTimeText.setText("");
            existTimeLayout.setVisibility(View.GONE);
        }

        // Tapping the info strip closes the keyboard and the input panel, the same as touching the
        // list.
        existTimeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeInputPanel();
                hideInputPanel();
            }
        });
    }

    private void initSwipeBack() {
        // Of the three callbacks only the no-argument a() does anything. It calls exitPage, so
        // closing the screen by swipe saves the draft and marks the session read, the same as
        // pressing back.
        swipeBackHelper = new SwipeBackManager(this, new d_2() {
            @Override
            public void b() {
            }

            @Override
            public void a(float scrolledPercentage, int scrolledOffset) {
            }

            @Override
            public void a() {
                Timber.i("onScrollToClose >>> ");
                exitPage();
            }
        });
    }

    /**
     * Splits the first page so the newest unread messages are added with the item animation after
     * the older ones are shown. Only page 0 is handled this way; later pages skip it.
     */
    private void loadUnreadHistory() {
        Timber.i("notifyDataRangChanged >>> mPageIndex = %s", pageIndex);
        if ( pageIndex > 0) {
            return;
        }

        int unreadCount = MsgUnreadDef.getMsgUnreadCount(SessionListDef1.SessionType.SESSION_ACTION, actionId);
        // At most 10 messages are animated in. The rest of the unread messages appear with the
        // older ones.
        if (unreadCount > 10) {
            unreadCount = 10;
        }
        Timber.i("notifyDataRangChanged >>> unreadCount = %s", unreadCount);

        List<ActionChatHistoryListDef> unreadItems = new ArrayList<>();
        List<ActionChatHistoryListDef> normalItems = historyStore.getList();
        if (unreadCount > 0 && normalItems != null && normalItems.size() > 0) {
            // Reverses so the iterator starts at the newest message. Each taken item is inserted
            // at index 0, which keeps unreadItems oldest-first. Example: 15 items with 4 unread
            // leaves items 1–11 in normalItems after the second reverse and moves items 12–15 to
            // unreadItems.
            Collections.reverse(normalItems);
            Iterator<ActionChatHistoryListDef> iterator = normalItems.iterator();
            while (iterator.hasNext()) {
                ActionChatHistoryListDef item = iterator.next();
                unreadItems.add(0, item);
                iterator.remove();
                if (unreadItems.size() >= unreadCount) {
                    break;
                }
            }
            Collections.reverse(normalItems);
        }

        // Older messages are shown at once. The split-off newest ones follow 300 ms later through
        // addItemsAndScroll, which then scrolls to the end.
        adapter.setData(normalItems, false);

        if (unreadItems.size() > 0) {
            addItemsAndScroll(unreadItems);
        } else {
            // With no unread messages the list jumps to its last row. An empty list gives -1,
            // which scrollToPosition ignores.
            scrollToPosition(adapter.getDataCount() - 1);
        }
    }

    /**
     * Does nothing unless the header is open. Otherwise it closes the header and positions the
     * list so the message that was first before the load sits just below the header. For example,
     * 20 rows before and 40 after puts row 20 at the top.
     */
    private void finishRefresh() {
        Timber.i("onRefreshComplete >>> mPageIndex = %s, mRefreshBeforeCount = %s", pageIndex, refreshBeforeCount);

        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
            setSelectionFromTop(calcRefreshOffset(), refreshLayout.getHeaderHeight());
        }
    }

    private void noopRefresh() {
    }

    /**
     * Records the row count before loading so finishRefresh can keep the view in place. pageIndex
     * is raised before the lookup. A cached page is shown right away, but a server request for
     * that page is still made, and its result arrives as WB_GET_ACTION_MSG. An empty list only
     * closes the header and leaves pageIndex unchanged.
     */
    private void loadMoreHistory() {
        refreshBeforeCount = adapter.getDataCount();

        if (historyStore != null && dataList.size() > 0) {
            List<ActionChatHistoryListDef> items = historyStore.getPage(++pageIndex);
            if (items != null && items.size() > 0) {
                appendItems(items);
                finishRefresh();
            }
            historyStore.requestHistory(pageIndex);
        } else {
            finishRefresh();
        }
    }

    private void shareAction() {
        Timber.i("sendActionSessionActivity >>>");
        // Launches the recording screen with this class name and the current input text.
        UIHelper.startRecordingActivity(this, ActionSessionActivity1.class.getCanonicalName(), getInputText());
    }

    private void showLinkInputDialog() {
        DialogUtils.showLinkInput(this, new DialogUtils.LinkInputListener() {
            @Override
            public void onLinkConfirm(String label, String input) {
                // A blank URL is rejected. A blank label makes the URL its own title, so label ""
                // and input X append "[#X::X#]" to the typed text.
                if (StringUtils2.isBlank(input)) {
                    ToastUtils.show(ActionSessionActivity1.this, "链接不能为空");
                    return;
                }

                String linkTitle = TextUtils.isEmpty(label) ? input : label;

                String inputText = inputBar.getText() +  "[#" + linkTitle + "::" + input + "#]";
                Timber.i("input text = %s", inputText);

                inputBar.setText(inputText);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are handled, and each request code goes to its own send path.
        // Any other code is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 27:
                    // Gallery results are parsed into ContentValues and sent one by one through
                    // sendImagesList.
                    sendImagesList(MatisseResultParser.parseResult(data));
                    break;
                case 1004:
                    sendVideoFromIntent(data);
                    break;
                case 1008:
                    sendVoiceFromIntent(data);
                    break;
                case 30:
                    sendPosMsgApi(data);
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open input panel. Only a second press leaves through exitPage.
        if (inputBar.isPanelShowing()) {
            hideInputPanel();
        } else {
            exitPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);

        // Registers before parseIntent and initView, which start history and share requests, so
        // their result events reach this screen.
        EventBus.getDefault().register(this);
        initSwipeBack();
        parseIntent(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters, lets the swipe helper clean up and releases the shared audio player, which
        // onKeyDown and onPause also use.
        EventBus.getDefault().unregister(this);
        swipeBackHelper.onDestroy();
        AudioPlayerManager.getInstance().release();

        super.onDestroy();
    }

    /**
     * greenrobot EventBus calls this on the main thread for every WBEventBus post while the screen
     * is registered. Each event goes to the menu helper (if one exists) and to the input bar
     * before the branch for its option.
     */
    public void onEventMainThread(WBEventBus busEvent) {

        if (actionMenuHelper != null) {
            actionMenuHelper.onEvent(busEvent);
        }

        //聊天输入栏对事件的响应
        inputBar.onEvent(busEvent);

        // 获取活动消息
        if (WBEventBus.WBEventOption.WB_GET_ACTION_MSG == busEvent.getEventOption()) {
            Timber.i("WB_GET_ACTION_MSG >>> code = %s", busEvent.getCode());
            switch (busEvent.getCode()) {
                case 200:
                    // On page 0 the list is rebuilt with the unread split. On a later page the
                    // whole store list is shown again, which includes the older page.
                    if (pageIndex == 0) {
                        loadUnreadHistory();
                    } else {
                        notifyDataSetChanged();
                    }
                    break;
                case 3:
                    ToastUtils.show(this, "已加载完所有消息");
                    break;

                case 81204:
                    actionInvalid = true;
                    ToastUtils.show(this, "该活动已失效");
                    break;
            }

            // The header is closed for every result code, including codes not listed, so a failed
            // load never leaves it open.
            finishRefresh();
            noopRefresh();

        } else if (WBEventBus.WBEventOption.WB_APP_MSG_ACTION == busEvent.getEventOption()) {

            String userName = MsgContentDecoder.decode(busEvent.getData());
            // Other-action notices appear only when AppContext.currentUserName equals TAG, and
            // never for this same action.
            if (TextUtils.equals(AppContext.currentUserName, TAG)) {
                if (!TextUtils.equals(actionId, userName)) {
                    showTipView(ContactDataHelper.getActionMsgTip(userName));
                }
            }

        } else if (WBEventBus.WBEventOption.WB_SEND_ACTION_MSG == busEvent.getEventOption()
                || WBEventBus.WBEventOption.WB_SEND_ACTIVITY_SHARE_MEDIA_MSG_API == busEvent.getEventOption()
                || WBEventBus.WBEventOption.WB_SEND_ACTIVITY_CARD_MSG_API == busEvent.getEventOption()) {

            switch (busEvent.getCode()) {
                case 200:
                    // On 200 the event data should be the stored ActionChatHistoryListDef.
                    // onReceiveActionMsg checks its type and its action id.
                    onReceiveActionMsg(busEvent.getData());
                    break;
                case 81204:
                    actionInvalid = true;
                    // Prefers the text in the event tag and falls back to the fixed message.
                    ToastUtils.showOrDefault(this, busEvent.getTag(), "该活动已失效");
                    break;
                default:
                    ToastUtils.showOrDefault(this, busEvent.getTag(), "发送消息失败");
            }

        } else if (WBEventBus.WBEventOption.WB_DELETE_NORMAL_MSG_ONE == busEvent.getEventOption()
                || WBEventBus.WBEventOption.WB_DELETE_NORMAL_MSG_ALL == busEvent.getEventOption()) {
            switch (busEvent.getCode()) {
                case 200:

                    if (WBEventBus.WBEventOption.WB_DELETE_NORMAL_MSG_ALL == busEvent.getEventOption()) {
                        // Clearing all history starts paging again from page 0.
                        pageIndex = 0;
                    }

                    // Only deletes tagged "activity" refresh this list. Deletes in other kinds of
                    // session are ignored here.
                    if (TextUtils.equals((String) busEvent.getData(), "activity")
                            && historyStore != null) {
                        notifyDataSetChanged();
                    }
                    break;
                case 1:
                    ToastUtils.show(this, "删除失败");
                    break;
            }
        } else if (WBEventBus.WBEventOption.WB_DISBAND_ACTION == busEvent.getEventOption()) {
            // Only the screen in the foreground reacts, so background instances neither toast nor
            // finish.
            if (AppContext.currentActivity != this) {
                return;
            }

            switch (busEvent.getCode()) {
                case 200:

                    if (busEvent.getData() != null && (busEvent.getData() instanceof String)) {
                        // The disbander's uid arrives as data. A match with the current user means
                        // this user disbanded the action.
                        if (TextUtils.equals((String)busEvent.getData(), getMyUid())) {
                            ToastUtils.show(this, "解散成功");
                        } else {
                            ToastUtils.show(this, "活动已解散");
                        }
                    } else {
                        ToastUtils.show(this, "活动已解散");
                    }
                    finish();
                    break;
                case 81204:
                    actionInvalid = true;
                    ToastUtils.show(this, "该活动已失效");
                    break;
                case 1:
                    ToastUtils.show(this, "解散失败");
                    break;
            }
        } else if (WBEventBus.WBEventOption.WB_IS_ACTION_VALID == busEvent.getEventOption()) {
            // A 200 result from the validity check started in onResume opens the invalid-action
            // dialog.
            if (busEvent.getCode() == 200) {

                showActionInvalid();

            }
        } else if (WBEventBus.WBEventOption.WB_APP_MSG_O2O == busEvent.getEventOption()) {
            String userName = MsgContentDecoder.decode(busEvent.getData());
            if (TextUtils.equals(AppContext.currentUserName, TAG)) {
                showTipView(ContactDataHelper.getPersonMsgTip(userName));
            }

        } else if (WBEventBus.WBEventOption.WB_APP_MSG_ORG == busEvent.getEventOption()) {
            // Unlike the other notice branches, org notices show only when currentUserName is not
            // TAG.
            if (!TextUtils.equals(AppContext.currentUserName, TAG)) {
                String cardId = MsgContentDecoder.decode(busEvent.getData());
                showTipView(ContactDataHelper.getOrgMsgTip(cardId));
            }

        } else if (WBEventBus.WBEventOption.WB_APP_MSG_QUN == busEvent.getEventOption()) {
            String userName = MsgContentDecoder.decode(busEvent.getData());
            if (TextUtils.equals(AppContext.currentUserName, TAG)) {

                // Groups listed as muted in preferences get no banner.
                if (!PrefsHelper.getMutedGroupIds(getApplicationContext()).contains(userName)) {
                    showTipView(ContactDataHelper.getGroupMsgTip(userName));
                }
            }

        } else if (WBEventBus.WBEventOption.WB_SEND_LABEL_DISCUSSION_GROUP_MSG == busEvent.getEventOption()) {

            if (busEvent.getCode() == 200 && AppContext.currentActivity == this) {
                showTipView(LabelDataManager.getDiscussionBannerText(busEvent.getData() instanceof String ? (String) busEvent.getData() : ""));
            }
        } else if (WBEventBus.WBEventOption.WB_APP_MSG_NOTICE == busEvent.getEventOption()) {
            if (AppContext.currentActivity == this) {
                showTipView(ContactDataHelper.getNoticeMsgTip(MsgContentDecoder.decode(busEvent.getData())));
            }
        } else if (WBEventBus.WBEventOption.WB_REVOKE_MSG_API == busEvent.getEventOption()) {
            ToastUtils.showOrDefault(this, busEvent.getData(), "");
        } else if (WBEventBus.WBEventOption.WB_REVOKE_MSG_API_NOTIFY == busEvent.getEventOption()) {
            if (busEvent.getData() != null) {
                ContentValues cv = (ContentValues) busEvent.getData();
                // Marks the first row whose msgId matches as revoked and stores its revoke text.
                // The list is then rebuilt from the store, even when no row matched.
                String msgId = (String) cv.get("msgId");

                if (dataList != null && dataList.size() > 0) {
                    for (ActionChatHistoryListDef def : dataList) {
                        if (msgId.equals(def.getMsgId())) {
                            // 修改消息记录为撤回通知
                            def.setRevoke(true);
                            def.setRevokeText(ContentValuesUtils.getString(cv, "revoke_text"));
                            break;
                        }
                    }
                }
                notifyDataSetChanged();
            }
        } else if (WBEventBus.WBEventOption.WB_COLLECT_MSG_API == busEvent.getEventOption()) {
            ToastUtils.showOrDefault(this, busEvent.getData(), "消息收藏失败");
        } else if (WBEventBus.WBEventOption.WB_UPLOAD_RES_API == busEvent.getEventOption()) {
            // Upload results are handled only when currentUserName equals TAG. A failed upload
            // shows the tag text and stops.
            if (!TextUtils.equals(AppContext.currentUserName, TAG)) return;
            if (busEvent.getCode() != 200) {
                ToastUtils.showOrDefault(this, busEvent.getTag(), "");
                return;
            }
            if (busEvent.getData() != null) {
                handleUploadResult((JSONObject) busEvent.getData());
            }
        } else if (WBEventBus.WBEventOption.WB_REFRESH_MSG_VIEW == busEvent.getEventOption()) {
            if (busEvent.getCode() == 200) {
                notifyDataSetChanged();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The audio player gets key events first. When it consumes one, the activity does not
        // process it further.
        if (AudioPlayerManager.getInstance().onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The replacement intent is stored with setIntent before parsing, so getIntent returns it.
        // The screen is then rebuilt with a fresh dataList and page 0.
        parseIntent(getIntent());

        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeInputPanel();

        // Leaving the foreground clears the unread count, stops playback and drops the menu
        // helper, which is created again on the next long-press.
        markSessionRead();
        AudioPlayerManager.getInstance().stop();
        actionMenuHelper = null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // initSwipeBack in onCreate has already created the helper, so it is not null here.
        swipeBackHelper.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        closeInputPanel();

        // When the local definition already says invalid, the dialog opens without a request.
        // Otherwise the server check runs, and its answer arrives as WB_IS_ACTION_VALID.
        if (actionDef != null && !actionDef.isVaild()) {
            showActionInvalid();
        } else {
            ContactDataHelper.checkActionValid(actionId);
        }

        BackgroundTaskManager.getInstance().checkTasks();

        if (inputBar != null) {
            inputBar.onResume();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Adds this action to the forward history once per screen instance. Every successful send
     * result calls it, and the flag turns the later calls into no-ops.
     */
    private void appendForwardHistory() {

        if (!forwardHistoryAdded) {

            ForwardHistoryDef.appendForwardHistoryItem("", actionId, SessionListDef1.SessionType.SESSION_ACTION, "",
                    actionDef.getActionTitle(), DateUtils.now(),
                    actionId, actionDef.getActionTitle(), PersonChatHistoryListDef.EnterType.ENTER_ACTION);
        }

        forwardHistoryAdded = true;
    }

    private void deleteMessageItem(ChatMessage chatMsg) {

        // A message with a server msgId is deleted through UserStatusHelper, and the list updates
        // when WB_DELETE_NORMAL_MSG_ONE arrives. A message without one exists only locally, so it
        // is removed by its guid and the list is rebuilt at once.
        if (!TextUtils.isEmpty(chatMsg.getMsgId())) {
            UserStatusHelper.deleteMsg(getMyUid(), "activity", chatMsg.getSessionId(), chatMsg.getMsgId(), chatMsg.getMsgType());
        } else {
            ActionChatHistoryListDef.deleteByGuid(chatMsg.getSessionId(), chatMsg.getMsgGuid(), chatMsg.getMsgType());
            if (historyStore != null) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the failed local record and its row before sending again, so the new send result is
     * inserted as a fresh row instead of updating the old one.
     */
    private void resendMessage(ChatMessage chatMsg) {
        if (chatMsg == null) return;

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        ActionChatHistoryListDef.deleteByGuid(chatMsg.getSessionId(), chatMsg.getMsgGuid(), chatMsg.getMsgType());

        int index = hasItemExistInDataList(chatMsg.getMsgId(), chatMsg.getMsgGuid());
        adapter.removeItem(index);

        ListenerServerNotify.MessageType messageType = ListenerServerNotify.MessageType.getType(chatMsg.getMsgType());
        switch (messageType) {
            case MSG_ACTION_TEXT:
            case MSG_ACTION_SMS:
                sendTextMessage(chatMsg);
                break;
            case MSG_ACTION_PIC:
                sendPhotoMessage(chatMsg);
                break;
            case MSG_ACTION_VOICE:
                sendVoiceMessage(chatMsg);
                break;
            case MSG_ACTION_VIDEO:
                sendVideoMessage(chatMsg);
                break;
            case MSG_ACTIVITY_POS :
                sendPosMessage(chatMsg);
                break;
        }
    }


    /**
     * Multiplies in long because a days-to-milliseconds product soon passes the int range. For
     * example, 30 days gives 2,592,000,000 ms, more than 2,147,483,647. Without a definition it
     * returns an empty string.
     */
    private String calcExpireTime() {
        if (actionDef != null) {
            long lifeCycle = actionDef.getLifeCycle() * 24L * 3600 * 1000;
            return DateUtils.format(actionDef.getCreateTime() + lifeCycle, "yyyy-MM-dd HH:mm");
        } else {
            return "";
        }
    }

    /**
     * Resends a picture by compressing and uploading its stored local path again. The input box is
     * cleared first.
     */
    private void sendPhotoMessage(ChatMessage chatMsg) {
        Timber.i("sendPhoto >>> def = %s", chatMsg);
        if (chatMsg == null) return;

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }
        prepareSend();

        if (!TextUtils.isEmpty(chatMsg.getPicPath())) {

            uploadFileMessage(chatMsg.getPicPath(), chatMsg.getDesc(), chatMsg.getDescColor());
        } else {
            ToastUtils.show(this, "发送失败, 文件路径为空");
        }
    }

    /**
     * Returns how many rows the last refresh added, and never less than 0, for example after the
     * list shrank because of a delete.
     */
    private int calcRefreshOffset() {
        int offset = adapter.getDataCount() - refreshBeforeCount;
        return offset < 0 ? 0 : offset;
    }

    private void sendVoiceMessage(ChatMessage chatMsg) {
        Timber.i("sendVoice >>> def = %s", chatMsg);
        if (chatMsg == null) return;

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }
        prepareSend();

        // The voice length saved with the failed message is sent again unchanged.
        if (!TextUtils.isEmpty(chatMsg.getVoicePath())) {

            ActionChatSender.sendVoiceMsg(getMyUid(), actionId, chatMsg.getVoicePath(), chatMsg.getDesc(), chatMsg.getDescColor(), chatMsg.getVoiceLength());
        } else {
            ToastUtils.show(this, "发送失败, 文件路径为空");
        }
    }

    /**
     * Rebuilds the location from the stored PosMsgDef found by the message guid and the message
     * type. Unlike the other resend paths, there is no network check here.
     */
    public void sendPosMessage(ChatMessage chatMsg) {
        if ( chatMsg != null) {
            PosMsgDef def = PosMsgDef.getDbPosMsgDefByMsgGuid(chatMsg.getMsgGuid(), chatMsg.getMsgType());
            ActionChatSender.sendPosMsg(getMyUid(), actionId, ListenerServerNotify.MessageType.MSG_ACTIVITY_POS.getValue(), def);
        }
    }

    private void scrollToPosition(int position) {
        // Ignores positions outside the data, so callers can pass getDataCount() - 1 on an empty
        // list.
        if (position < 0 || position >= adapter.getDataCount()) return;
        recyclerView.scrollToPosition(position);
    }

    private void addItemsAndScroll(final List<ActionChatHistoryListDef> items) {

        Handler handler = new Handler();
        // Adds the items after 300 ms so the rows set just before are laid out and the new ones
        // animate at the end.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                adapter.addItems(items, adapter.getDataCount());
                scrollToPosition(adapter.getDataCount() - 1);
            }
        }, 300);
    }

    private void appendItems(List<ActionChatHistoryListDef> items) {
        Timber.i("notifyDataAppendChanged >>> mPageIndex = %s, size = %s", pageIndex, items.size());

        // The true flag passes this page to the adapter as an addition, not as a replacement.
        adapter.setData(items, true);
    }

    private void openForwardTarget() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(getApplicationContext(), "请检查您的网络连接");
            return;
        }

		// Launches the activity started by UIHelper.startVideoActivity, passing this class name
		// and the current input text. When offline, nothing is launched.
		UIHelper.startVideoActivity(this, ActionSessionActivity1.class.getCanonicalName(), getInputText());

    }

    private void sendTextMessage(ChatMessage chatMsg) {
        Timber.i("sendText >>> def = %s", chatMsg);
        if (chatMsg == null) return;

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        // Resends only the stored text, using the same ActionChatSender call as a new text
        // message.
        ActionChatSender.sendTextMsg(getMyUid(), actionId, chatMsg.getText());
    }

    public void closeInputPanel() {
        inputBar.hideSoftInput();
    }

    private void sendVideoFromIntent(final Intent data) {
        Timber.i("sendVideo >>> data = %s", data);

        if (!NetworkUtils.isNetworkAvailable(ActionSessionActivity1.this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        // The input box is cleared at once. The intent extras are read 500 ms later, and a null
        // intent or an empty path sends nothing and shows no message.
        prepareSend();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data == null) return;

                String videoPath = data.getStringExtra("weibang.intent.action.VIDEO_URL");
                String videoDesc = data.getStringExtra("weibang.intent.action.VIDEO_DESC");
                String videoDescColor = data.getStringExtra("weibang.intent.action.VIDEO_DESC_COLOR");
                if (!TextUtils.isEmpty(videoPath)) {
                    ActionChatSender.sendVideoMsg(getMyUid(), actionId, videoPath, videoDesc, videoDescColor);
                }
            }
        }, 500);
    }

    public void openQrPreview(ChatMessage chatMsg, View view) {
        ImgPreviewDef def = ImgPreviewDef.newInsDef(ImgPreviewDef.TYPE_ACTION, chatMsg.getMsgId(), chatMsg.getMsgType(), "", "");
        // From Lollipop (API 21) on, the preview opens with a shared-element transition from the
        // tapped view. Older versions open it plainly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            QRPreviewActivity.start(this, def);
        } else {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, view, getResources().getString(R.string.login_animaton_circular));
            QRPreviewActivity.startWithOptions(this, def, options);
        }
    }

    private void prepareSend() {
        // Clears the input box. Every picture, voice and video send path calls it before sending.
        inputBar.clearInput();
    }

    @Override
    public void onItemTap(ChatMessage item) {
    }

    @Override
    public void onItemHold(ChatMessage item) {
    }

    @Override
    public void onItemRelease(ChatMessage item) {
    }

    @Override
    public void onAvatarClick(ChatMessage item) {
        if (item != null) {
            // Whatever getActionTitle returns for the session is passed to the person detail
            // screen in the position held by the uid variable.
            String uid = ActionChatSender.getActionTitle(item.getSessionId());

            UIHelper.startNewPersonDetail(this, item.getUid(), PersonChatHistoryListDef.EnterType.ENTER_ACTION, item.getSessionId(), uid, "");
        }
    }

    private void parseIntent(Intent intent) {

        if (intent != null) {
            // Without an intent, the previous actionId is kept.
            actionId = intent.getStringExtra("weibang.intent.action.ACTION_ID");
        }

        // Runs before actionDef and historyStore are set. Its sends are posted with a delay and
        // read actionId when they run.
        handleShareFromThirdApp();

        actionDef = ContactDataHelper.getActionListDef(actionId);
        if (actionDef == null) {
            actionDef = new ActionListDef();
        }
        actionTitle = actionDef.getActionTitle();

        historyStore = ActionHistoryStore.getInstance(getMyUid(), actionId);
        // Pagination restarts at 0 both in the store and, through initView, in pageIndex.
        historyStore.setPageIndex(0);
        dataList = new ArrayList<>();

        //活动会话访问统计
        discoverWeibangVisit("EnterActivityChat", actionId, "");

    }

    private void openGifPreview(ChatMessage chatMsg) {

        // The preview is keyed by message id and type and is given the original URL of the
        // animation.
        ImgPreviewDef def = ImgPreviewDef.newInsDef(ImgPreviewDef.TYPE_ACTION, chatMsg.getMsgId(), chatMsg.getMsgType(), "", chatMsg.getOriginalUrl());

        GifPreviewActivity.start(this, def);
    }

    @Override
    public void onForwardMessage(ChatMessage item) {

        if (item != null) {
            // Passes the message id and type to the contact picker, together with the session
            // value and the sender's display name from ActionChatSender.
            String uid = ActionChatSender.getActionTitle(item.getSessionId());
            String uname = ActionChatSender.getSenderName(item.getUid(), item.getSessionId());
            SelectContactActivity.startForwardMessage(this, item.getMsgId(), item.getMsgType(), SelectContactActivity.SOURCE_ACTIVITY, uid, uname);
        }

    }

    private void exitPage() {
        // Runs before the draft is saved and before the session list is told to refresh.
        ActionChatHistoryListDef.retMsgSendSucceed(actionId);

        markSessionRead();
        UserStatusHelper.saveDraft(actionId, inputBar.getText());

        // The session entry is updated and WB_REFRESH_SESSION_VIEW is posted only when the list
        // has at least one message.
        if (adapter.getDataCount() > 0) {
            SessionDataManager.updateSessionDraft(actionId);
            WBEventBus.post(WBEventBus.WBEventOption.WB_REFRESH_SESSION_VIEW, 200);
        }

        // A screen opened from an outside share returns to the home tabs rather than to the app
        // that shared.
        if (fromShare) {
            HomeTabsActivity.backToHomeTabs(this);
        }

        finishActivity();
    }


    /**
     * Inserts a new message in time order by scanning from the newest end and placing it right
     * after the first item with an earlier or equal time. An empty list takes it at position 0. If
     * every existing item has a later time, it is inserted at position 0.
     */
    private void safetyAddItem(ActionChatHistoryListDef def) {
        Timber.i("safetyAddItem >>> ");
        if (dataList == null || dataList.size() <= 0) {

            adapter.addItem(def, 0);
            return;
        }

        for (int i = dataList.size() - 1; i >= 0; i--) {
            ActionChatHistoryListDef item = dataList.get(i);
            // Equal times go after the existing message. For times 10, 20, 30 a new message at
            // time 20 is inserted at index 2.
            if (def.getMsgTime() >= item.getMsgTime()) {
                adapter.addItem(def, i + 1);
                return;
            }
        }
        adapter.addItem(def, 0);
    }

    /**
     * Rejects an empty path and any file larger than 10 MiB (10,485,760 bytes). Files that pass
     * are uploaded as "msg_standard_card", and handleUploadResult sends the card once the URL
     * comes back.
     */
    private void uploadShareRes(String path) {
        Timber.i("uploadShareResApi >>> path = %s", path);

        if (TextUtils.isEmpty(path)) {
            ToastUtils.show(this, "文件解析失败。");
            return;
        }

        if (FileUtils.getFileSize(path) > 10 * 1024 * 1024) {
            ToastUtils.show(this, "文件过大，发送失败。");
            return;
        }

        uploadCollectResource(path, "msg_standard_card");

    }

    private void sendVideoMessage(ChatMessage chatMsg) {
        Timber.i("sendVideo >>> def = %s", chatMsg);

        if (chatMsg == null) return;

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        prepareSend();

        // Unlike sendVideoFromIntent, this sends the stored video URL straight away, without a
        // delay.
        ActionChatSender.sendVideoMsg(getMyUid(), actionId, chatMsg.getVideoUrl(), chatMsg.getDesc(), chatMsg.getDescColor());
    }

    private void uploadGif(String path) {
        Timber.i("uploadRes >>> path = %s", path);

        // Limits GIFs to 100 KiB (102,400 bytes). The empty-path check is done by the caller,
        // sendMediaValues.
        if (FileUtils.getFileSize(path) > 100 * 1024) {
            ToastUtils.show(this, "表情文件过大，发送失败。");
            return;
        }
        uploadCollectResource(path, "msg_gif");
    }

    private void sendVoiceFromIntent(final Intent data) {
        Timber.i("sendVoice >>> data = %s", data);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        prepareSend();

        // The extras are read 500 ms later. A missing VOICE_LENGTH becomes 0, and an empty path
        // shows a failure toast.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (data == null) return;

                String voiceFilePath = data.getStringExtra("weibang.intent.action.VOICE_PATH");
                String voiceDesc = data.getStringExtra("weibang.intent.action.VOICE_DESC");
                String voiceDescColor = data.getStringExtra("weibang.intent.action.VOICE_DESC_COLOR");
                int voiceTimeLong = data.getIntExtra("weibang.intent.action.VOICE_LENGTH", 0);

                if (!TextUtils.isEmpty(voiceFilePath)) {
                    ActionChatSender.sendVoiceMsg(getMyUid(), actionId, voiceFilePath, voiceDesc, voiceDescColor, voiceTimeLong);
                } else {
                    ToastUtils.show(ActionSessionActivity1.this, "发送失败, 文件路径为空");
                }

            }
        }, 500);
    }

    /**
     * Scans from the newest row and returns the first index whose msgId or msgGuid matches. Each
     * row is checked for msgId first. It returns -1 when both ids are empty or the list is empty.
     * For example, a send result with a new msgId but the same guid as a pending row returns that
     * row's index.
     */
    private int hasItemExistInDataList(String finalId, String shadowId) {
        Timber.i("hasItemExistInDataList >>> msgId = %s, msgGuid = %s", finalId, shadowId);
        if (TextUtils.isEmpty(finalId) && TextUtils.isEmpty(shadowId)) {
            return -1;
        }
        if (dataList == null || dataList.size() <= 0) {
            return -1;
        }

        Timber.i("hasItemExistInDataList >>> dataSize = %s,itemCount = %s", dataList.size(), adapter.getDataCount());
        for (int i = dataList.size() - 1; i >= 0; i--) {
            ActionChatHistoryListDef item = dataList.get(i);
            if (!TextUtils.isEmpty(finalId) && TextUtils.equals(item.getMsgId(), finalId)) {
                return i;
            } else if (!TextUtils.isEmpty(shadowId) && TextUtils.equals(item.getMsgGuid(), shadowId)) {
                return i;
            }
        }

        return -1;
    }

    private void setSelectionFromTop(int position, int offset) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, offset);
        // Places the given position the given number of pixels below the top, which finishRefresh
        // uses to keep the view in place.
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    private void sendStandardShareApi(final SchemeCardDef def, long delay) {
        Timber.i("sendActionStandardShareApi >>> ");

        // The network is checked now, and the send runs after the delay. handleUploadResult uses a
        // 200 ms delay and handleShareFromThirdApp uses 300 or 1000 ms.
        if (!NetworkUtils.isNetworkAvailable(ActionSessionActivity1.this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActionChatSender.sendStandardShareMsg("",
                        getMyUid(),
                        actionId,
                        ListenerServerNotify.MessageType.MSG_ACTIVITY_STANDARD_SHARE.getValue(),
                        def);
            }
        }, delay);

    }

    public void sendImagesList(final List<ContentValues> list) {

        Handler handler = new Handler();
        // Waits 500 ms after the picker returns before sending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPhotosFromList(list);
            }
        }, 500);

    }

    public void sendPosMsgApi(final Intent data) {
        Timber.i("sendActionPosMsgWsApi >>> ");

        if (!NetworkUtils.isNetworkAvailable(ActionSessionActivity1.this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null intent shows an error instead of sending. Missing coordinates default to
                // 0.0 and a missing zoom defaults to 18.
                if (data != null) {

                    String cityId = data.getStringExtra("location_city_id");
                    String cityName = data.getStringExtra("location_city_name");
                    String address = data.getStringExtra("location_address");
                    String title = data.getStringExtra("location_title");

                    String imgUrl = data.getStringExtra("extra_img_url");

                    PosMsgDef def = PosMsgDef.newInsDef(
                            data.getDoubleExtra("location_lat", 0.0),
                            data.getDoubleExtra("location_lng", 0.0),
                            cityId,
                            cityName,
                            title,
                            address,
                            data.getIntExtra("location_zoom", 18),
                            imgUrl);

                    ActionChatSender.sendPosMsg(getMyUid(), actionId, ListenerServerNotify.MessageType.MSG_ACTIVITY_POS.getValue(), def);
                } else {
                    ToastUtils.show(ActionSessionActivity1.this, "发送位置出错");
                }
            }
        }, 500);

    }

    @Override
    public void onShowDeleteTip(ChatMessage item) {
        // Explains in red and grey text that the delete affects only this user's own chat history.
        DialogUtils.showMessage(this,
                ThemeUtils.coloredText("删除消息：", "#FF0000", "仅在我的聊天记录中删除该消息，不影响其他人的聊天记录", "#404040"),
                "确定", true, true, null);
    }

    @Override
    public void onDeleteMessage(final ChatMessage chatMsg) {

        // 删除消息
        DialogUtils.showConfirm(this, "温馨提示", "是否在您的聊天记录中删除该条消息？", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteMessageItem(chatMsg);
            }
        });
    }

    @Override
    public void onQrClick(ChatMessage item, View v) {
        if (item != null) {
            openQrPreview(item, v);
        }
    }

    @Override
    public void onMessageLongClick(ChatMessage item, View v) {
        // The helper is created once and reused until onPause clears it.
        if (actionMenuHelper == null) {
            actionMenuHelper = new ActionMenuHelper(this, getMyUid());
        }
        actionMenuHelper.show(item);
    }

    @Override
    public void onResendRequest(ChatMessage chatMsg) {
        if (chatMsg != null) {
            confirmResend(chatMsg);
        }
    }

    public void confirmResend(final ChatMessage chatMsg) {

        // Resending is confirmed first. resendMessage then checks the network and the message
        // type.
        DialogUtils.showConfirm(this, "重发", "         确认重发该消息?         ", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resendMessage(chatMsg);
            }
        });
    }

    @Override
    public void onImageClick(ChatMessage item, View v) {
        if ( item != null) {

            // GIF URLs and the MSG_ACTIVITY_IMG type open the animated preview. Other images open
            // the swipeable gallery.
            if (item.getOriginalUrl().toLowerCase().endsWith(".gif")
                    || item.getMsgType() == ListenerServerNotify.MessageType.MSG_ACTIVITY_IMG.getValue()) {
                openGifPreview(item);
            } else {
                openImagePreview(item, v);
            }
        }
    }

    /**
     * Builds a gallery of every picture, and every standard share card showing an image, in
     * dataList order. pos is the gallery index of the tapped image. For example, tapping the third
     * previewable image gives pos 2. If none matches, pos stays 0; if several match, the last one
     * is used. Nothing opens when no image is found.
     */
    public void openImagePreview(ChatMessage item, View v) {

        ArrayList<ImgPreviewDef> defs = new ArrayList<>();
        int pos = 0;

        if (dataList != null && dataList.size() > 0) {
            for (ActionChatHistoryListDef def : dataList) {

                ListenerServerNotify.MessageType type = ListenerServerNotify.MessageType.getType(def.getMsgType());

                if (ListenerServerNotify.MessageType.MSG_ACTION_PIC == type) {
                    if (!TextUtils.isEmpty(def.getPMOriginalUrl())
                            && TextUtils.equals(def.getPMOriginalUrl(), item.getOriginalUrl())) {

                        pos = defs.size();
                    }
                    if (!TextUtils.isEmpty(def.getPMOriginalUrl())) {
                        ImgPreviewDef imgDef = ImgPreviewDef.newInsDef(def);
                        defs.add(imgDef);
                    }
                } else if (ListenerServerNotify.MessageType.MSG_ACTIVITY_STANDARD_SHARE == type){
                    SchemeCardDef cardDef = SchemeCardDef.parseJson(def.getCardMsgJson());

                    if (cardDef != null && !TextUtils.isEmpty(cardDef.getImgoUrl()) && (cardDef.getShowType() == SchemeCardDef.ShowType.IMG_ONLY.ordinal() || cardDef.getShowType() == SchemeCardDef.ShowType.TEXT_IMG.ordinal())) {
                        Timber.i("picPreview >>> getImgoUrl = %s, getImgOriginalUrl = %s", cardDef.getImgoUrl(), item.getOriginalUrl());
                        if (TextUtils.equals(cardDef.getImgoUrl(), item.getOriginalUrl())) {

                            pos = defs.size();
                        }
                        // Copies the card's image URLs onto the row itself so
                        // ImgPreviewDef.newInsDef can read them the same way as for a picture
                        // message.
                        def.setPMThumbnailUrl(cardDef.getImgbUrl());
                        def.setPMOriginalUrl(cardDef.getImgoUrl());
                        ImgPreviewDef imgDef = ImgPreviewDef.newInsDef(def);
                        defs.add(imgDef);
                    }
                }
            }
        }

        if (defs.size() > 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ImagePreviewSampleActivity.startWithDefs(this, defs, pos);
            } else {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, v, getResources().getString(R.string.login_animaton_circular));
                ImagePreviewSampleActivity.startWithOptions(this, defs, pos, options);
            }
        }
    }

    /**
     * Opens the screen with no shared card.
     */
    public static void start(Activity context, String actionId, String hostLocation) {
        startWithCard(context, actionId, null, hostLocation);
    }

    private void onReceiveActionMsg(Object data) {
        Timber.i("onReceiveActionMsg >>> ");
        // Messages for other actions return early. Data that is not an ActionChatHistoryListDef
        // still falls through to the forward history update.
        if (data != null && data instanceof ActionChatHistoryListDef) {
            ActionChatHistoryListDef def = (ActionChatHistoryListDef) data;
            Timber.i("onReceiveActionMsg >>> actionId = %s， msgactionId = %s", actionId, def.getActionId());
            if (!TextUtils.equals(actionId, def.getActionId())) return;

            notifyDataAddItem(def);

        }

        appendForwardHistory();

    }

    public static void startWithCard(final Activity activity, final String actionId, final SchemeCardDef def, final String hostLocation) {

        // The screen opens only inside the storage-permission callback. hostLocation must not be
        // null, and when it contains "flag_activity_clear_top" the activity is launched with
        // FLAG_ACTIVITY_CLEAR_TOP.
        PermissionUtils.request(new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, ActionSessionActivity1.class);
                intent.putExtra("weibang.intent.action.ACTION_ID", actionId);
                intent.putExtra("weibang.intent.extra.DEF", def);
                if (hostLocation.contains("flag_activity_clear_top")){
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

                activity.startActivity(intent);
                ActivityTransition.startEnterAnim(activity);
            }
        });

    }

    private String getInputText() {
        return inputBar.getText();
    }

    /**
     * Sends the first item at once and the rest 2000 ms apart, so 3 items go out at 0, 2000 and
     * 4000 ms. The first entry is removed from the caller's list.
     */
    public void sendPhotosFromList(final List<ContentValues> list) {
        Timber.i("sendPhoto >>> values = %s", list);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        prepareSend();

        if ( list != null && list.size() > 0) {
            ContentValues values = list.get(0);
            sendMediaValues(values);

            list.remove(values);
        }

        if ( list == null || list.size() <= 0) return;

        int index = 0;
        for (final ContentValues value : list) {
            ++index;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendMediaValues(value);
                }
            }, index * 2000);

        }
    }

    private void notifyDataAddItem(ActionChatHistoryListDef def) {
        Timber.i("notifyDataAddItem >>> ");

        if (def == null) return;

        // A row already in the list, such as a pending send now confirmed, is updated and redrawn
        // in place. A new message is inserted in time order.
        int index = hasItemExistInDataList(def.getMsgId(), def.getMsgGuid());

        Timber.i("notifyDataAddItem >>> itemIndex = %s", index);

        if (index < 0) {

            safetyAddItem(def);
        } else {
            if (index < dataList.size()) {
                adapter.updateItem(def, index);
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(index);
                adapter.refreshItemView(vh, index);
            }
        }

        if (!TextUtils.equals(getMyUid(), def.getUid())) {

            // Another user's message scrolls the list only when the reader is near the bottom.
            // With 50 rows and row 46 the last visible, 4 ≤ 5 scrolls. The user's own messages
            // always scroll to the end.
            int bottomCount = adapter.getDataCount() - layoutManager.findLastVisibleItemPosition();
            Timber.i("notifyDataAddItem >>> bottomCount = %s", bottomCount);
            if (bottomCount <= 5) {
                scrollToPosition(adapter.getDataCount() - 1);
            }
        } else {
            scrollToPosition(adapter.getDataCount() - 1);
        }
    }

    /**
     * Reads the path, desc and descColor keys. A ".gif" path is uploaded as a GIF without its
     * description. Other paths are compressed and sent as pictures with the description and its
     * colour.
     */
    private void sendMediaValues(ContentValues values) {
        if ( values == null) return;

        String path = values.getAsString("path");
        String desc = values.getAsString("desc");
        String descColor = values.getAsString("descColor");

        if (!TextUtils.isEmpty(path)) {
            if (path.endsWith(".gif")) {
                uploadGif(path);
            } else {
                uploadFileMessage(path, desc, descColor);
            }

        } else {
            ToastUtils.show(ActionSessionActivity1.this, "发送失败, 文件路径为空");
        }

    }

    /**
     * Waits 200 ms before handling the shared image paths.
     */
    public void sendPicsDelayed(final List<String> paths ) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPicsFromThirdApp(paths);
            }
        }, 200);
    }

    /**
     * Each path is parsed as a Uri and resolved to a file path before upload. The first goes at
     * once and the rest 1000 ms apart. The first entry is removed from the caller's list.
     */
    public void sendPicsFromThirdApp(List<String> paths ) {
        Timber.i("sendPicsFromThirdApp >>> values = %s", paths);

        prepareSend();

        if ( paths != null && paths.size() > 0) {
            uploadShareRes(FileUtils2.getPath(this, Uri.parse(paths.get(0))));
            paths.remove(0);
        }

        if ( paths == null || paths.size() <= 0) return;

        int index = 0;
        for (final String path : paths) {
            ++index;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (path != null) uploadShareRes(FileUtils2.getPath(ActionSessionActivity1.this, Uri.parse(path)));
                }
            }, index * 1000);

        }
    }

    private void sendShareMediaApi(final SchemeCardDef def, long delay) {
        Timber.i("sendActionShareMediaApi >>> ");

        if (!NetworkUtils.isNetworkAvailable(ActionSessionActivity1.this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sends nothing unless the card carries an action definition, whose currency id is
                // sent.
                if (def != null && def.getActionDef() != null) {
                    ActionChatSender.sendShareMedia(getMyUid(),
                            actionId,
                            ListenerServerNotify.MessageType.MSG_ACTIVITY_SHARE_MEDIA.getValue(),
                            def.getActionDef().getCurrencyId(),
                            null);
                }
            }
        }, delay);
    }

    /**
     * Compresses the image, then sends the original path together with the compressed file's
     * length, name and hash. A failed or missing file sends nothing and shows nothing.
     */
    private void uploadFileMessage(final String imgPath, final String text, final String colorString) {

        ImageCompressor.compress(ActionSessionActivity1.this, imgPath, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    ActionChatSender.sendPicMsg(
                            getMyUid(),
                            actionId,
                            imgPath,
                            text,
                            colorString,
                            file.length(),
                            file.getName(),
                            FileUtils2.getFileHash(file));
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    private void uploadCollectResource(final String imgPath, final String resType) {

        ImageCompressor.compress(ActionSessionActivity1.this, imgPath, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {

                if ( file != null && file.exists()) {

                    // A random request id is sent with each upload. The result comes back as
                    // WB_UPLOAD_RES_API, and its type decides in handleUploadResult what is sent
                    // next.
                    String requestId = UUID.randomUUID().toString();

                    OrgDataManager.uploadRes(
                            getMyUid(),
                            requestId,
                            1,
                            "userCollectResource",
                            file.getName(),
                            FileUtils2.getFileHash(file),
                            imgPath,
                            resType,
                            null);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    private void sendTextApi(final String content) {
        if (!NetworkUtils.isNetworkAvailable(ActionSessionActivity1.this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        // Empty text only shows a toast. The input is cleared either way, but when offline it
        // returns early and the text stays.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "消息不能为空");
        } else {
            ActionChatSender.sendTextMsg(getMyUid(), actionId, content);
        }

        inputBar.clearInput();
    }

    private void showTipView (String tipMsg) {

        // Nothing is shown for empty text or when UIHelper.isShowMsgTip is false. A new banner
        // vibrates for 300 ms only when the user's "whether_vibration" setting is on. Updating a
        // banner already showing does not vibrate.
        if (!TextUtils.isEmpty(tipMsg) && UIHelper.isShowMsgTip()) {

            if (tipView != null && tipView.isShowing()) {

                tipView.setText(tipMsg);
            } else {

                AppMsgBanner.Config cfg = new AppMsgBanner.Config(5000, R.color.app_msg_bg_color);
                tipView = AppMsgBanner.make(this, tipMsg, cfg);
                tipView.setParent(R.id.action_session_content_layout);

                tipView.show();

                if (UserConfigDef.isConfigValue(getMyUid(), "whether_vibration")) {
                    VibrateHelper.vibrate(getApplicationContext(), 300L);
                }
            }

        }

    }

    private void sendCardApi(final SchemeCardDef def, long delay) {
        Timber.i("sendActionCardApi >>> ");

        if (!NetworkUtils.isNetworkAvailable(ActionSessionActivity1.this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sends the currency id and type of the card's action definition. A card without
                // one sends nothing.
                if (def != null && def.getActionDef() != null) {
                    String currencyId = def.getActionDef().getCurrencyId();
                    String currencyType = def.getActionDef().getCurrencyType();

                    ActionChatSender.sendCard(
                            getMyUid(),
                            actionId,
                            currencyId,
                            currencyType,
                            ListenerServerNotify.MessageType.MSG_ACTIVITY_CARD.getValue(),
                            null);
                }
            }
        }, delay);

    }


    private void handleUploadResult(JSONObject data) {
        if ( data == null ) return;

        String type = JsonUtils.getString(data, "type");
        String originalUrl = JsonUtils.getString(data, "o_url");
        String smallUrl = JsonUtils.getString(data, "b_url");

        // A "msg_standard_card" upload puts its original URL into shareDef and sends the share
        // after 200 ms. A "msg_gif" upload sends a GIF message with that URL. Other types are
        // ignored.
        if (TextUtils.equals("msg_standard_card", type)) {
            if (shareDef != null) {
                shareDef.setImgoUrl(originalUrl);
            }
            sendStandardShareApi(shareDef, 200);
        } else if (TextUtils.equals("msg_gif", type)) {
            ActionChatSender.sendGifMsg(getMyUid(), actionId, originalUrl);
        }

    }
}
