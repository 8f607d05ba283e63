/*
 * Lets the user search the messages of one organization chat or one person-to-person chat. Found
 * messages can be copied, shared, forwarded or collected, their senders banned, and they can be
 * deleted or cleared one at a time or in batches. A search request goes to OrgDataManager or
 * ChatMessageSender with a paging cursor. The reply comes back on the main thread through
 * EventBus, where onSearchResult appends rows to msgList and stores the next cursor in syncTag. In
 * org mode, matching members are placed at the top of the results as section-type-1 rows, which
 * getSelectableMessages keeps out of every checkbox and batch count. Delete and clear replies also
 * arrive as events and trigger local removal plus a fresh search, while search keywords are kept
 * as a per-target history in preferences.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.HistoryListViewAdapter;
import com.youth.weibang.adapter.MsgManageAdapter;
import com.youth.weibang.adapter.WrapperAdapter;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.BtpMsgDef;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.MsgManageDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.ClipboardUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ListMenuDialog;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 消息管理界面
 */
public class MessageManageActivity extends BaseActivity {
    public static final String TAG = MessageManageActivity.class.getSimpleName();

    //数据
    List<MsgManageDef> msgList = new ArrayList<>();
    /**
     * Member rows found by searchOrgUsers. The field is replaced by a new list on each org search
     * and copied to the top of msgList when a new search starts.
     */
    List<MsgManageDef> searchResults = new ArrayList<>();
    /**
     * Base text of the bottom action button. The batch-delete and batch-clear menu items switch
     * it, and the bottom button's confirm handler later checks whether it holds the clear wording
     * to choose the server-side clear call.
     */
    private String operateLabel = "批量删除";
    /**
     * Messages ticked in batch mode, or the single message picked from the item menu. It feeds the
     * deletion requests and, while batchMode is on, the local removal in deleteSelected.
     */
    private List<MsgManageDef> checkedList = new ArrayList<>();
    /**
     * Org id or peer user id taken from the intent extra "id". It also prefixes the preferences
     * key of the search history.
     */
    String targetId = "";
    // 1：组织消息，2：个人消息
    private int searchType = 1;
    /**
     * Paging cursor returned by the server as "sync_tag". An empty value makes the next request
     * fetch the first page, and both a new search and clearing the text reset it.
     */
    private String syncTag = "";

    /**
     * True while the checkbox mode is shown. The single-message delete and clear items also set it
     * directly, so deleteSelected removes only the entries in checkedList.
     */
    private boolean batchMode = false;
    /**
     * Whether every selectable message is checked. updateAllCheckState recomputes it, and the
     * select-all button reads it to choose between selecting all and unselecting all.
     */
    private boolean allChecked = false;

    private View searchBtn;
    private EditText searchEdit;
    private FrameLayout searchHeader;
    private PtrClassicFrameLayout ptrFrame;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    private MsgManageAdapter msgAdapter;

    private View searchHistoryView;
    private ListView historyListView;
    private HistoryListViewAdapter historyAdapter;
    private List<String> historyList;
    private TextView emptySearchText;
    private RelativeLayout bottomBar;
    private TextView allCheckBtn;
    private TextView operateBtn;

    /**
     * Returns the simple class name as this screen's key.
     */
    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meassage_manage);

        // Registered here and unregistered in onDestroy, so onEventMainThread receives search and
        // delete results only while the activity exists.
        EventBus.getDefault().register(this);

        // readIntent must run before initView. It sets targetId and searchType and creates
        // historyList through loadHistory, and initView then hands that list to the history
        // adapter.
        readIntent(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化界面控件
     */
    private void initView() {

        showHeaderBackBtn(true);
        setHeaderText("消息管理");

        searchBtn = findViewById(R.id.search_header_btn);
        searchEdit = findViewById(R.id.search_header_editer);
        searchHeader = findViewById(R.id.search_header);

        ptrFrame = findViewById(R.id.ptr_recyclerView_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // Pull-to-refresh is switched off because checkCanDoRefresh always returns false. The
        // frame only hosts the list, and paging comes from the load-more footer instead.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Timber.i("initView >>> onRefreshBegin");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        recyclerView = findViewById(R.id.ptr_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(layoutManager);
        // msgList is handed to the adapter once and is only mutated in place afterwards, never
        // reassigned. Later adds and clears therefore act on the list the adapter was built with.
        msgAdapter = new MsgManageAdapter(this, msgList);
        WrapperAdapter wrapper = new WrapperAdapter(msgAdapter);
        recyclerView.setAdapter(wrapper);

        loadMoreContainer = findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        // Auto load-more calls search(true), which keeps the existing rows and sends the stored
        // syncTag to fetch the next page.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMore();
            }
        });

        searchHistoryView = findViewById(R.id.search_history_view);
        // The history panel starts visible. onSearchResult later hides it and shows either the
        // result frame or the empty text.
        searchHistoryView.setVisibility(View.VISIBLE);

        historyListView = findViewById(R.id.search_history_lv);
        historyAdapter = new HistoryListViewAdapter(this, historyList);
        historyListView.setAdapter(historyAdapter);

        emptySearchText = findViewById(R.id.message_manage_search_empty_tv);
        emptySearchText.setVisibility(View.GONE);
        bottomBar = findViewById(R.id.msg_mange_bottom_view);
        allCheckBtn = findViewById(R.id.msg_mange_bottom_all_btn);
        operateBtn = findViewById(R.id.msg_mange_bottom_operate_btn);

        // The IME action is labelled as search, but the actual submit is caught as an Enter key in
        // the key listener bound below.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);

        bindListeners();

        // Starting outside batch mode hides the bottom bar, shows the search header and installs
        // the header menu icon that opens showMoreMenu.
        setBatchMode(false);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //修改回车键功能
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Enter is acted on only on key-up while the input method is active. Both the
                    // down and the up event of Enter return true, so the key is consumed either
                    // way and never reaches the field.
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive() && event.getAction() == KeyEvent.ACTION_UP) {
                        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                            ToastUtils.showToast(MessageManageActivity.this, "请输入关键字");
                        } else {
                            // Order matters here. The keyword goes into history first, then member
                            // matches are computed into searchResults, and only then does
                            // search(false) rebuild msgList with those matches copied to its top.
                            addHistory(searchEdit.getText().toString());
                            searchOrgUsers(searchEdit.getText().toString());
                            search(false);
                            UIHelper.hideSoftInput(MessageManageActivity.this, searchEdit.getWindowToken());
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text returns to the history panel and resets the cursor and batch
                // mode. msgList itself is not emptied here; the next search(false) clears it.
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    searchHistoryView.setVisibility(View.VISIBLE);
                    emptySearchText.setVisibility(View.GONE);
                    ptrFrame.setVisibility(View.GONE);
                    syncTag = "";
                    setBatchMode(false);
                }
            }
        });

        msgAdapter.setListener(new MsgManageAdapter.Listener() {

            @Override
            public void onKeywordRemove(String keyword) {
                if (!TextUtils.isEmpty(keyword)) {
                    deleteHistory(keyword);
                }
            }

            @Override
            public void onItemClick(MsgManageDef msgDef) {
                // 显示消息菜单
                showMessageMenu(msgDef);
            }

            @Override
            public void onAvatarClick(MsgManageDef msgDef) {
                // Opens the sender's session inside the target org.
                OrgUserSessionActivity.start(MessageManageActivity.this, targetId, msgDef.getUid());
            }

            @Override
            public void onCheckChanged(int index, Boolean isChecked) {
                // index is a position in msgList, which may start with member rows. Unticking
                // removes the checkedList entry whose msgId matches that row. The three calls
                // below then refresh the count in the label, the button enablement and the
                // select-all state.
                if (isChecked) {
                    checkedList.add(msgList.get(index));
                    msgList.get(index).setChecked(true);
                } else {
                    for (int i = 0; i < checkedList.size(); i++) {
                        if (checkedList.get(i).getMsgId().equals(msgList.get(index).getMsgId())) {
                            checkedList.remove(i);
                            msgList.get(index).setChecked(false);
                        }
                    }
                }
                updateOperateLabel();
                updateOperateButton();
                updateAllCheckState();
            }
        });

        historyAdapter.setListener(new HistoryListViewAdapter.HistoryItemListener() {
            @Override
            public void onHistoryClick(String content) {
                // Picking a history entry fills the box and moves the cursor to the end. It then
                // runs the same member search and message search as the search button, without
                // adding the entry to history again.
                if (!TextUtils.isEmpty(content)) {
                    searchEdit.setText(content);
                    searchEdit.setSelection(content.length());
                    searchOrgUsers(searchEdit.getText().toString());
                    search(false);
                    UIHelper.hideSoftInput(MessageManageActivity.this, searchEdit.getWindowToken());
                }
            }

            @Override
            public void onHistoryDelete(String content) {
                deleteHistory(content);
            }
        });

        //消息多选操作
        allCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When not everything is checked, every selectable message (member rows excluded)
                // goes into checkedList; otherwise checkedList is emptied.
                if (!allChecked) {
                    checkedList.clear();
                    checkedList.addAll(getSelectableMessages());
                    msgAdapter.setSelectMode(true);
                } else {
                    checkedList.clear();
                    msgAdapter.setSelectMode(true);
                }
                updateOperateLabel();
                // updateAllCheckState runs before the bulk tick, so allChecked already holds the
                // new state that setMsgManageDefAllChecked applies to every selectable row. For
                // example, with 3 selectable messages and none ticked, checkedList grows to 3,
                // allChecked turns true and all three rows become ticked.
                updateAllCheckState();
                MsgManageDef.setMsgManageDefAllChecked(getSelectableMessages(), allChecked);
                updateOperateButton();
            }
        });

        //多选模式删除消息
        operateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content;
                // The prompt counts checkedList, so 4 ticked messages give a prompt naming 4
                // messages. When the button shows the clear wording, a note is appended that
                // nobody will see them any more.
                if (searchType == 2) {
                    content = "确认在您的聊天记录中批量删除选中的" + checkedList.size() + "条消息?";
                } else {
                    content = "确认在您的组织聊天记录中批量删除选中的" + checkedList.size() + "条消息?";
                }

                if (operateBtn.getText().toString().contains("清除")) {
                    content = content + "(所有人不可见)";
                }

                DialogUtils.showConfirmDialog(MessageManageActivity.this, "温馨提示", content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Person mode always deletes through the o2o batch call. In org mode, the
                        // clear wording sends the message ids as a JSON array to
                        // OrgDataManager.deleteOrgMessages; otherwise the org batch delete is
                        // used. Results arrive as events handled in onEventMainThread.
                        if (searchType == 2) {
                            UserStatusHelper.deleteBatchByType(getMyUid(), "o2o", checkedList);
                        } else if (operateBtn.getText().toString().contains("清除")) {
                            JSONArray msgIds = new JSONArray();
                            for (MsgManageDef msgDef : checkedList) {
                                msgIds.put(msgDef.getMsgId());
                            }
                            OrgDataManager.deleteOrgMessages(getMyUid(), targetId, msgIds);
                        } else {
                            UserStatusHelper.deleteBatchByType(getMyUid(), "org", checkedList);
                        }
                    }
                });
            }
        });

        //搜索按钮操作
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as Enter in the key listener: a toast for an empty box, otherwise
                // history, member search, message search and hiding the keyboard.
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    ToastUtils.showToast(MessageManageActivity.this, "请输入关键字");
                } else {
                    addHistory(searchEdit.getText().toString());
                    searchOrgUsers(searchEdit.getText().toString());
                    search(false);
                    UIHelper.hideSoftInput(MessageManageActivity.this, searchEdit.getWindowToken());
                }
            }
        });
    }

    /**
     * 加载历史记录
     */
    private void loadHistory() {
        if (null == historyList) {
            historyList = new ArrayList<>();
        }
        historyList.clear();

        // History is stored per target, under targetId plus a fixed suffix, as one comma-separated
        // string.
        String history = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, targetId + "message_search_history");
        Timber.i("loadHistory >>> history list = %s", history);
        if (TextUtils.isEmpty(history)) {
            return;
        }

        String[] arr = history.split(",");
        for (String str : arr) {
            historyList.add(str);
            // The size check runs after each add, so at most 21 entries are loaded. For example, a
            // stored string with 30 keywords yields only the first 21.
            if (historyList.size() > 20) {
                break;
            }
        }
    }

    /**
     * 保存历史记录数据
     */
    private void saveHistory() {
        // Joins the entries with commas in list order, which is newest first because addHistory
        // inserts at index 0. For example, ["b","a"] is saved as "b,a".
        String history = "";
        for (String str : historyList) {
            if (TextUtils.isEmpty(history)) {
                history = history + str;
            } else {
                history = history + "," + str;
            }
        }
        Timber.i("saveHistory >>> history list = %s", history);
        PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, targetId + "message_search_history", history);
    }

    /**
     * 删除历史记录
     */
    private void deleteHistory(String content) {
        // Removes the first matching entry from memory only. The preference is rewritten on the
        // next onPause.
        if (null != historyList && historyList.contains(content)) {
            int index = historyList.indexOf(content);
            Timber.i("deleteHistory index = %s", index);
            historyList.remove(historyList.indexOf(content));
        }

    }

    /**
     * 上啦加载更多消息
     */
    private void loadMore() {
        // Continues the current keyword from the stored cursor instead of starting over.
        search(true);
    }

    /**
     * 搜索联系人
     */
    private void searchOrgUsers(String searchKey) {

        Timber.i("loadSearchOrgUsers >>> inputText = " + searchKey);
        // Member search applies only to org mode. In person mode, and for an empty key,
        // searchResults keeps whatever it held before.
        if (searchType != 1) {
            return;
        }

        if (TextUtils.isEmpty(searchKey)) {
            return;
        }

        // A new list on each call, so member rows from an earlier keyword are dropped.
        searchResults = new ArrayList<>();

        List<OrgUserListDefRelational> searchResults1 = OrgUserListDefRelational.listSearch(targetId, searchKey);

        if (null != searchResults1 && searchResults1.size() > 0) {
            for (OrgUserListDefRelational def : searchResults1) {
                String avatarUrl = ChatMessageSender.getAvatarUrl(def.getUid());
                MsgManageDef tmpDef = new MsgManageDef();
                tmpDef.setUid(def.getUid());
                tmpDef.setAvatarUrl(avatarUrl);
                tmpDef.setTitle(def.getOrgRemark());
                // Section type 1 marks a member row. getSelectableMessages skips these rows, so
                // they never enter checkedList or any batch count.
                tmpDef.setSectionType(1);
                searchResults.add(tmpDef);
            }
        }

    }

    /**
     * 打开消息管理界面
     */
    public static void start(Activity fromActivity, String targetId, int searchType) {
        // The extras "id" and "searchType" are read back by readIntent. searchType 1 means an org
        // chat and 2 a person chat.
        Intent intent = new Intent(fromActivity, MessageManageActivity.class);
        intent.putExtra("id", targetId);
        intent.putExtra("searchType", searchType);
        fromActivity.startActivity(intent);
    }

    /**
     * 消息转发选择联系人
     */
    private void forward(MsgManageDef msgDef) {
        int shareType;

        // shareType picks the forwarding category from the message type. User messages map to 0,
        // org to 1, QUN messages to 2, action messages to 3 and notice-board messages to 4, and
        // any other type falls back to 0.
        int msgType = msgDef.getMsgType();
        if (ListenerServerNotify.MessageType.MSG_USER_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_USER_PICTURE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_USER_VIDEO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_USER_AUDIO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_USER_FILE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_O2O_POS.getValue() == msgType) {

            shareType = 0;
        } else if (ListenerServerNotify.MessageType.MSG_ORG_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_PICTURE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_AUDIO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_VIDEO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_FILE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_ORG_POS.getValue() == msgType) {

            shareType = 1;
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_PIC.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOICE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() == msgType) {

            shareType = 4;
        } else if (ListenerServerNotify.MessageType.MSG_QUN_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_QUN_PICTURE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_QUN_AUDIO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_QUN_VIDEO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_QUN_POS.getValue() == msgType) {

            shareType = 2;
        } else if (ListenerServerNotify.MessageType.MSG_ACTION_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ACTION_PIC.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ACTION_VOICE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ACTION_VIDEO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ACTIVITY_POS.getValue() == msgType) {

            shareType = 3;
        } else {
            shareType = 0;
        }

        // Only org mode passes the org session name; person mode passes an empty name.
        String sessionName = searchType == 1 ? OrgDataManager.getOrgSessionName(targetId) : "";
        SelectContactActivity.startForwardMessage(MessageManageActivity.this, msgDef.getMsgId(), msgType, shareType, sessionName, msgDef.getTitle());
    }

    /**
     * 解析intent传递的参数
     */
    private void readIntent(Intent intent) {
        if (null != intent) {
            // getStringExtra returns null when "id" is absent, and a missing "searchType" defaults
            // to 2 (person). A null intent leaves the initial empty targetId and searchType 1.
            // loadHistory runs in every case.
            targetId = intent.getStringExtra("id");
            searchType = intent.getIntExtra("searchType", 2);
        }
        loadHistory();
    }

    /**
     * 开始进行搜索
     */
    private void search(Boolean isLoadmore) {
        // An empty search box makes both a new search and a load-more return without sending a
        // request.
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            return;
        }
        // A new search drops old rows and the cursor, then seeds msgList with the member matches
        // at index 0. A load-more keeps the rows and reuses syncTag.
        if (!isLoadmore) {
            msgList.clear();
            syncTag = "";
            if (null != searchResults && searchResults.size() > 0) {
                msgList.addAll(0, searchResults);
            }
        }
        // Every search leaves batch mode and clears all ticks before the request goes out.
        setBatchMode(false);
        // The reply is not returned here. It is posted as a search event and handled in
        // onEventMainThread, which calls onSearchResult.
        if (searchType == 1) {
            OrgDataManager.searchOrgMessages(getMyUid(), targetId, "", searchEdit.getText().toString(), syncTag);
        } else {
            ChatMessageSender.searchPersonMessages(getMyUid(), targetId, searchEdit.getText().toString(), syncTag);
        }
    }

    /**
     * 更新删除按钮标签内容
     */
    private void updateOperateLabel() {
        // With 3 ticked messages, the button shows operateLabel followed by "(3)"; with none it
        // shows operateLabel alone.
        if (checkedList.size() == 0) {
            operateBtn.setText(operateLabel);
        } else {
            operateBtn.setText(operateLabel + "(" + checkedList.size() + ")");
        }
    }

    /**
     * 更新操作按钮状态
     */
    private void updateOperateButton() {
        // The button is enabled and coloured only while at least one message is checked; otherwise
        // it is disabled and grey.
        if (checkedList.size() > 0) {
            operateBtn.setEnabled(true);
            operateBtn.setTextColor(getResources().getColor(R.color.color_0070ff));
        } else {
            operateBtn.setEnabled(false);
            operateBtn.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
        }
    }

    /**
     * 更新全选按钮状态
     */
    private void updateAllCheckState() {
        // Equal counts mean everything is checked. With no selectable messages and nothing ticked,
        // both counts are 0, so the button also shows the cancel-all text then.
        if (checkedList.size() == getSelectableMessages().size()) {
            allCheckBtn.setText("取消全选");
            allChecked = true;
        } else {
            allCheckBtn.setText("全选");
            allChecked = false;
        }

    }

    /**
     * 显示右上角菜单
     */
    private void showMoreMenu() {
        List<ListMenuItem> menuItemList = new ArrayList<>();
        //删除消息
        ListMenuItem clearBtn = new ListMenuItem("删除所有消息", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // Delete-all sends the latest locally stored message id as an anchor, with type
                // o2o or org. With no stored history it only shows a toast; the org branch below
                // also requires that id to be non-empty.
                if (searchType == 2) {
                    DialogUtils.showConfirmDialog(MessageManageActivity.this, "温馨提示", "将删除与该用户的所有对话消息记录", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PersonChatHistoryListDef lastHistory = ContactDataHelper.getLastChatDef(targetId);
                            if (lastHistory != null) {
                                UserStatusHelper.deleteAllMsg(getMyUid(), targetId, "o2o", lastHistory.getMsgId());
                            } else {
                                ToastUtils.showToast(MessageManageActivity.this, "当前无聊天记录");
                            }
                        }
                    });
                } else {
                    DialogUtils.showConfirmDialog(MessageManageActivity.this, "温馨提示", "将删除该组织的所有聊天记录", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OrgChatHistoryListDef lastHistory = OrgChatHistoryListDef.getDbLastOrgChatHistoryListDef(targetId);
                            if (lastHistory != null && !TextUtils.isEmpty(lastHistory.getMsgId())) {
                                UserStatusHelper.deleteAllMsg(getMyUid(), targetId, "org", lastHistory.getMsgId());
                            } else {
                                ToastUtils.showToast(MessageManageActivity.this, "当前无聊天记录");
                            }
                        }
                    });
                }

            }
        });
        clearBtn.setBtnShow(true);
        clearBtn.setIconColor(ThemeUtils.getThemeColor(this));
        // The item's side button only shows an explanation dialog with no click handler; the
        // actual action is the item callback above.
        clearBtn.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Spanned spanned;
                if (searchType == 1) {
                    spanned = ThemeUtils.buildStyledText("删除消息:", "#FF0000", "将删除该组织的所有聊天记录，不影响其他人的组织聊天记录", "#404040");
                } else {
                    spanned = ThemeUtils.buildStyledText("删除消息:", "#FF0000", "删除您与该用户的所有对话消息记录，不影响该用户的聊天记录", "#404040");
                }
                DialogUtils.showSpannedDialog(MessageManageActivity.this, spanned, "确定", true, true, null);
            }
        });
        menuItemList.add(clearBtn);

        // The batch items appear only when at least one selectable message is listed.
        if (getSelectableMessages().size() > 0) {
            ListMenuItem operateBtn = new ListMenuItem("批量删除消息", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Sets the label that the bottom button's confirm handler later inspects, then
                    // enters batch mode.
                    operateLabel = "批量删除";
                    updateOperateLabel();
                    setBatchMode(true);
                }
            });
            operateBtn.setBtnShow(true);
            clearBtn.setIconColor(ThemeUtils.getThemeColor(this));
            operateBtn.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(false);
                }
            });
            menuItemList.add(operateBtn);

            // Batch clear is offered only in org mode, and only when the user's org level is at
            // least 400.
            if (searchType == 1 && ContactDataHelper.getOrgUserRelational(getMyUid(), targetId).getOrgUserLevel() >= 400) {
                ListMenuItem batchClearBtn = new ListMenuItem("批量清除消息", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        operateLabel = "批量清除";
                        updateOperateLabel();
                        setBatchMode(true);
                    }
                });
                batchClearBtn.setBtnShow(true);
                batchClearBtn.setIconColor("#FF0000");
                batchClearBtn.setTitleColor(R.color.red);
                batchClearBtn.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDelete(true);
                    }
                });
                menuItemList.add(batchClearBtn);
            }
        }

        ListMenuDialog.show(MessageManageActivity.this, "功能", menuItemList);
    }

    /**
     * 显示消息管理菜单
     */
    protected void showMessageMenu(final MsgManageDef msgDef) {
        // A null row opens no menu.
        if (msgDef == null) {
            return;
        }

        List<ListMenuItem> menuItemList = new ArrayList<>();

        //复制
        ListMenuItem copyBtn = new ListMenuItem("复制", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ClipboardUtils.copyText(MessageManageActivity.this, msgDef.getContent());
                ToastUtils.showToast(MessageManageActivity.this, "内容已复制到剪切板");
            }
        });
        menuItemList.add(copyBtn);

        //分享
        ListMenuItem shareBtn = new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                UIHelper.startShareMain(MessageManageActivity.this, msgDef.getContent(), 1, "");
            }
        });
        menuItemList.add(shareBtn);

        //转发
        ListMenuItem forwardBtn = new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                forward(msgDef);
            }
        });
        menuItemList.add(forwardBtn);

        //收藏
        ListMenuItem collectBtn = new ListMenuItem("收藏", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // When no local history row exists for this message, the lookup's result has an
                // empty msgId. In that case it is filled from the search row before being
                // collected.
                if (searchType == 1) {
                    OrgChatHistoryListDef orgHistory = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(targetId, msgDef.getMsgId(), msgDef.getMsgType());
                    if (TextUtils.isEmpty((orgHistory.getMsgId()))) {
                        orgHistory.setOrgId(targetId);
                        orgHistory.setUid(msgDef.getUid());
                        orgHistory.setMsgId(msgDef.getMsgId());
                        orgHistory.setMsgType(msgDef.getMsgType());
                        orgHistory.setMsgTime(msgDef.getTime());
                        orgHistory.setIMContent(msgDef.getContent());
                    }
                    UserStatusHelper.collectMessage(getMyUid(), CollectMsgDef.newInsDef(orgHistory));
                } else {
                    PersonChatHistoryListDef personHistory = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(msgDef.getMsgId(), msgDef.getMsgType());
                    if (TextUtils.isEmpty(personHistory.getMsgId())) {
                        personHistory.setFromUId(msgDef.getUid());
                        personHistory.setMsgId(msgDef.getMsgId());
                        personHistory.setMsgType(msgDef.getMsgType());
                        personHistory.setMsgTime(msgDef.getTime());
                        personHistory.setIMContent(msgDef.getContent());

                        // When the sender is the peer, the message was sent to the current user;
                        // otherwise the current user sent it to the peer.
                        if (TextUtils.equals(msgDef.getUid(), targetId)) {
                            personHistory.setToUId(getMyUid());
                        } else {
                            personHistory.setToUId(targetId);
                        }
                    }
                    UserStatusHelper.collectMessage(getMyUid(), CollectMsgDef.newInsDef(personHistory));
                }
            }
        });
        menuItemList.add(collectBtn);

        //禁言
        if (searchType == 1) {
            // The ban item appears only in org mode, and only when the user's relation grants the
            // banned-to-post authority.
            OrgRelationDef orgRelDef = ContactDataHelper.getOrgRelation(getMyUid(), targetId, targetId);
            if (orgRelDef != null && orgRelDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.BANNED_TO_POST_BY_NOTICE_COMMENT)) {
                menuItemList.add(new ListMenuItem("禁言", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        DialogUtils.showActionDialog(MessageManageActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrgDataManager.saveBtpUser(getMyUid(),
                                        BtpUserDef.newInsDef(targetId, targetId, msgDef.getUid(), getMyUid(), 5, "", BtpMsgDef.newInsDef(msgDef, targetId)), false);
                            }
                        });

                    }
                }));
            }
        }

        //删除消息
        ListMenuItem operateBtn = new ListMenuItem("删除消息", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // Setting batchMode and putting only this message in checkedList makes
                // deleteSelected remove just this row when the delete event returns.
                batchMode = true;
                checkedList.clear();
                checkedList.add(msgDef);
                if (searchType == 1) {
                    DialogUtils.showConfirmDialog(MessageManageActivity.this, "温馨提示", "是否在您的组织聊天记录中删除该条消息？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UserStatusHelper.deleteBatchByType(getMyUid(), "org", checkedList);
                        }
                    });

                } else {
                    DialogUtils.showConfirmDialog(MessageManageActivity.this, "温馨提示", "是否在您的聊天记录中删除该条消息？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UserStatusHelper.deleteBatchByType(getMyUid(), "o2o", checkedList);
                        }
                    });

                }
            }
        });

        operateBtn.setBtnShow(true);
        operateBtn.setIconColor(ThemeUtils.getThemeColor(this));
        operateBtn.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(false);
            }
        });
        menuItemList.add(operateBtn);

        // Single clear uses the same org-mode and level-400 condition as batch clear.
        if (searchType == 1 && ContactDataHelper.getOrgUserRelational(getMyUid(), targetId).getOrgUserLevel() >= 400) {
            ListMenuItem clearBtn = new ListMenuItem("清除消息", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // As with delete, batchMode and a one-item checkedList limit the local removal
                    // to this row. The clear request itself uses the message id directly.
                    batchMode = true;
                    checkedList.clear();
                    checkedList.add(msgDef);
                    DialogUtils.showConfirmDialog(MessageManageActivity.this, "温馨提示", "是否在组织聊天记录中清除该条消息(所有人不可见)？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OrgDataManager.clearOrgMessage(getMyUid(), targetId, msgDef.getMsgId());
                        }
                    });

                }
            });
            clearBtn.setBtnShow(true);
            clearBtn.setIconColor("#FF0000");
            clearBtn.setTitleColor(R.color.red);
            clearBtn.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(true);
                }
            });
            menuItemList.add(clearBtn);
        }

        ListMenuDialog.show(MessageManageActivity.this, msgDef.getTitle(), menuItemList);
    }

    /**
     * 确认删除消息
     */
    private void confirmDelete(Boolean clear) {
        // Builds explanation text only. In person mode the body is the same for delete and clear,
        // and only the heading changes.
        Spanned spanned;
        if (searchType == 1) {
            if (clear) {
                spanned = ThemeUtils.buildStyledText("清除消息：", "#FF0000", "在组织聊天记录中彻底删除该消息，所有人的组织聊天记录中该消息都将消失", "#404040");
            } else {
                spanned = ThemeUtils.buildStyledText("删除消息：", "#FF0000", "仅在我的组织聊天记录中删除该消息，不影响其他人的组织聊天记录", "#404040");
            }
        } else {
            spanned = ThemeUtils.buildStyledText(clear ? "清除消息：" : "删除消息：", "#FF0000", "仅在我的聊天记录中删除该消息，不影响其他人的聊天记录", "#404040");
        }
        DialogUtils.showSpannedDialog(this, spanned, "确定", true, true, null);

    }

    /**
     * 添加历史记录
     */
    private void addHistory(String content) {
        // Adds a new, non-empty keyword to the front so the newest shows first, and ignores
        // duplicates. The list is persisted on pause.
        if (null == historyList) {
            historyList = new ArrayList<>();
        }
        if (!historyList.contains(content) && !TextUtils.isEmpty(content)) {
            historyList.add(0, content);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置批量操作模式
     */
    private void setBatchMode(Boolean isMulti) {
        // Each switch clears the ticks in both checkedList and the rows, so entering or leaving
        // batch mode always starts with nothing selected.
        checkedList.clear();
        MsgManageDef.setMsgManageDefAllChecked(getSelectableMessages(), false);
        msgAdapter.setSelectMode(isMulti);
        updateOperateLabel();
        updateAllCheckState();
        if (isMulti) {
            searchHeader.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            setSecondTextBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setBatchMode(false);
                }
            });
        } else {
            bottomBar.setVisibility(View.GONE);
            searchHeader.setVisibility(View.VISIBLE);
            setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMoreMenu();
                }
            });
        }
        // Load-more reports more pages only outside batch mode, which stops paging while the user
        // ticks rows. The empty flag is true when the adapter holds 5 or fewer rows.
        loadMoreContainer.onLoadFinished(msgAdapter.getDataCount() <= 5, !isMulti);
        // Assigned last. deleteSelected reads it to choose between checkedList and all selectable
        // messages.
        batchMode = isMulti;

    }

    /**
     * 获取可选中条目
     */
    private List<MsgManageDef> getSelectableMessages() {
        // Builds a new list holding the same message objects, so ticking them affects the rows in
        // msgList. Member rows are skipped, and a null or empty msgList gives an empty list.
        List<MsgManageDef> currentMessages = new ArrayList<>();

        if (null != msgList && msgList.size() > 0) {

            for (MsgManageDef def : msgList) {
                if (def.getSectionType() != 1) {
                    currentMessages.add(def);
                }
            }
        }

        return currentMessages;
    }

    /**
     * 结束加载更多
     */
    private void finishLoadMore(boolean emptyResult, boolean hasMore) {
        // Guards against calls before initView has created the container.
        if (loadMoreContainer != null) {
            Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", emptyResult, hasMore);
            loadMoreContainer.onLoadFinished(emptyResult, hasMore);
        }
    }

    //EventBus回调
    public void onEventMainThread(WBEventBus wbEvent) {
        // Only replies with code 200 are acted on; other codes are ignored without feedback.
        if (WBEventOption.WB_SEARCH_ORG_MSG_API == wbEvent.getEventOption() || WBEventOption.WB_SEARCH_O2O_MSG_API == wbEvent.getEventOption()) {
            if (wbEvent.getCode() == 200) {
                onSearchResult((JSONObject) wbEvent.getData());
            }
        } else if (WBEventOption.WB_DELETE_NORMAL_MSG_ALL == wbEvent.getEventOption() || WBEventOption.WB_DELETE_NORMAL_MSG_MANY == wbEvent.getEventOption()) {
            if (wbEvent.getCode() == 200) {
                //删除成功后需要更新界面中消息数据
                deleteSelected();
                search(false);
                if (WBEventOption.WB_DELETE_NORMAL_MSG_ALL == wbEvent.getEventOption()) {
                    ToastUtils.showToast(this, "已删除本组织聊天记录");
                }
            }
        } else if (WBEventOption.WB_CLEAR_ORG_MANY_MSG_API == wbEvent.getEventOption() || WBEventOption.WB_CLEAR_ORG_ONE_MSG_API == wbEvent.getEventOption()) {
            // A successful clear follows the same path as a delete: local removal, then a new
            // first-page search.
            if (wbEvent.getCode() == 200) {
                deleteSelected();
                search(false);
            }
        } else if (WBEventOption.WB_USER_INFO_SYNC_CACHE == wbEvent.getEventOption()) {
            // The payload is type-checked before the cast, so other data types are skipped.
            if (wbEvent.getCode() == 200 && null != wbEvent.getData() && wbEvent.getData() instanceof UserInfoDef) {
                onUserInfoSynced((UserInfoDef) wbEvent.getData());
            }
        }

    }

    @Override
    protected void onPause() {
        // History is written on every pause, before the superclass call.
        saveHistory();
        super.onPause();
    }

    /**
     * 删除已选中条目
     */
    private void deleteSelected() {
        List<MsgManageDef> sourceList;
        // In batch mode, which includes the single-item paths, only checked entries are removed.
        // Otherwise, as after delete-all, every selectable message now listed is removed.
        if (batchMode) {
            sourceList = checkedList;
        } else {
            sourceList = getSelectableMessages();
        }
        for (MsgManageDef def : sourceList) {
            // Person rows are deleted locally by msg id and type, org rows by target id and msg
            // id.
            if (searchType == 2) {
                PersonChatHistoryListDef.deleteByMsgId(def.getMsgId(), def.getMsgType());
            } else {
                OrgChatHistoryListDef.deleteByMsgId(targetId, def.getMsgId());
            }
        }
        checkedList.clear();
        // After local removal, posts a refresh event with code 200.
        WBEventBus.post(WBEventOption.WB_REFRESH_MSG_VIEW, 200);
    }

    /**
     * 处理搜索结果返回
     */
    private void onSearchResult(JSONObject jData) {
        // Replies arriving while another activity is in front are dropped, so a search answered
        // after the user leaves this screen is discarded.
        if (null == jData || AppContext.currentActivity != this) {
            return;
        }
        JSONObject jsonObject = JsonUtils.getJsonObject(jData, "data");
        if (null != jsonObject) {
            JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "msg_list");
            List<MsgManageDef> tmpList = MsgManageDef.parseArray(jsonArray, targetId);
            if (null != tmpList && tmpList.size() > 0) {
                msgList.addAll(tmpList);
                MsgManageDef.setMsgManageDefAllChecked(getSelectableMessages(), false);
                msgAdapter.setSelectMode(false);
                // hasMore stays true as long as a page returned rows. emptyResult is true when the
                // adapter holds 5 or fewer rows; for example, 3 rows give (true, true).
                finishLoadMore(msgAdapter.getDataCount() <= 5, true);
            } else {
                // An empty syncTag means this reply was the first page, so no rows means no match.
                // Otherwise the earlier pages already held every result.
                if (TextUtils.isEmpty(syncTag)) {
                    emptySearchText.setVisibility(View.VISIBLE);
                    emptySearchText.setText("没有找到与 \"" + searchEdit.getText().toString() + "\" 相关的消息");
                } else {
                    ToastUtils.showToast(this, "已加载完全部搜索结果");
                }
                finishLoadMore(msgAdapter.getDataCount() > 5 ? false : true, false);
            }
            // The cursor for the next load-more is taken from this reply, including replies that
            // returned no rows.
            syncTag = JsonUtils.getString(jsonObject, "sync_tag");
        }

        // Visibility follows msgList, which may hold member rows even when no message matched.
        if (null != msgList && msgList.size() > 0) {
            emptySearchText.setVisibility(View.GONE);
            searchHistoryView.setVisibility(View.GONE);
            ptrFrame.setVisibility(View.VISIBLE);
        } else {
            emptySearchText.setVisibility(View.VISIBLE);
            searchHistoryView.setVisibility(View.GONE);
            ptrFrame.setVisibility(View.GONE);
        }
    }

    /**
     * 单个UserInfo信息同步
     */
    private void onUserInfoSynced(UserInfoDef userInfoDef) {
        Timber.i("onUserInfoSyncCacheResult >>> ");
        if (null != userInfoDef && null != msgAdapter) {
            // Passes the synced profile to the adapter so the matching rows can refresh; it is
            // skipped when the data is null or the adapter is not built yet.
            msgAdapter.updateUserInfo(userInfoDef);
        }
    }
}
