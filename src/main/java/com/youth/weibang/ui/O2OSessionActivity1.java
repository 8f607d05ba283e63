/*
 * Runs a one-to-one chat screen with a single peer, whose uid comes from the launching Intent.
 * initData reads the peer and entry context and builds a ChatHistoryPager (page size 20) and the
 * chatHistoryList that the RecyclerView adapter shows, so it must run before initView. Sends go
 * through ChatMessageSender. Their results, and most other server replies, come back as WBEventBus
 * events that onEventMainThread turns into list updates, toasts, banners and label or title
 * refreshes. Incoming rows for this peer are queued in pendingMessages and added one at a time on
 * a 500 ms Handler tick. Around the chat it drives youth labels, a remark list, marriage-match
 * option buttons and a popup menu.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.jude.swipbackhelper.d_2;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ChatItemAdapter;
import com.youth.weibang.adapter.ChatMsgAdapter;
import com.youth.weibang.adapter.ChatRowAdapter;
import com.youth.weibang.adapter.O2OSessionAdapter1;
import com.youth.weibang.anim.ChatItemAnimator;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.appmsg.AppMsgBanner;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.common.BackgroundTaskManager;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.MarriageSectionHelper;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.ChatHistoryPager;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.MapAttentionManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.SessionDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.ForwardHistoryDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.O2OMarriageDialogDetail;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.WBCommonDef;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.marriage.internal.entity.MarriageMatchDef;
import com.youth.weibang.logic.cache.MarriageCache;
import com.youth.weibang.match.helper.LoginHelper;
import com.youth.weibang.download.FileDownloader;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.FileUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.MsgContentDecoder;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.PermissionUtils;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.VibrateHelper;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.Label;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.SwipeBackManager;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 点对点(one2one)聊天界面
 */
public class O2OSessionActivity1 extends BaseActivity implements ChatItemAdapter.OnChatItemListener {
    /**
     * Compared with AppContext.currentUserName in the event handler to tell whether this screen is
     * current, which gates history-controller events, banners and the upload, hide and show
     * conversation results.
     */
    public static final String KEY = O2OSessionActivity1.class.getSimpleName();
    /**
     * Peer uid. Starts as an empty string, not null, so the TextUtils and equals checks are safe
     * before the Intent is read. onCreate reads it early only to pick the theme, and initData
     * reads it again. Almost every lookup and send uses it.
     */
    private String optUid = "";
    private String enterId = "";
    private String enterName = "";
    /**
     * Entry context handed to every send, preview and sub-screen. It also decides which panels
     * appear: youth-map and youth-org entries show labels, and marriage or matchmaker entries load
     * the match options.
     */
    private PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.NONE;
    /**
     * Set by updateFilterTime to the time of the last stored chat with the peer, or to now.
     * onBackPressed passes it to ContactDataHelper.hasChatAfter to decide whether to offer the
     * label dialog.
     */
    private long filterChatTime = 0L;// 标签评论的过滤时间
    /**
     * Index of the oldest history page loaded. loadFirstPage and a full delete reset it to 0,
     * loadMoreHistory increments it, and loadUnreadChatList sets it to unreadCount / 20. The
     * history event chooses a range refresh when it is 0 and a full refresh otherwise.
     */
    private int pageIndex = 0;    // 分页大小为20条，从0开始
    private PtrClassicFrameLayout ptrFrame;
    /**
     * Adapter row count taken just before a pull-to-load. getNewMsgCount subtracts it from the new
     * count, so the rows added by the load can be skipped when repositioning the list.
     */
    private int lastItemCount = 0;
    /**
     * Set when a message is sent or received, a delete succeeds, or a draft is saved.
     * onLeaveSession refreshes the session list only when it is set and the adapter has rows.
     */
    private boolean hasNewMessage = false;
    /**
     * Created only when CallPhoneHelper reports a call start. It receives events only while this
     * screen is the current one.
     */
    private ChatHistoryController historyController = null;
    /**
     * Card passed in the DEF extra, reset on every initData. handleUploadResult writes the
     * uploaded image URL into it before sending, and sendNotFindOtherPartyMsg branches on its
     * type.
     */
    private SchemeCardDef shareCard = null;
    /**
     * Recreated on every initData for the current peer, with page size 20, starting at page 0.
     */
    private ChatHistoryPager chatPager = null;
    /**
     * The same list object is given to ChatRowAdapter and O2OSessionAdapter1. Positions found by
     * scanning it (indexOfItem, safetyAddItem) are therefore positions in the adapter. initData
     * replaces it, so initView must rebuild the adapters afterwards.
     */
    public List<PersonChatHistoryListDef> chatHistoryList = null;
    private ChatMsgAdapter chatAdapter = null;
    /**
     * Banner for messages from other sessions. showNotifyBanner reuses it while it is showing, and
     * onNewIntent cancels it.
     */
    private AppMsgBanner tipView = null;
    private String lastSelectedTag = "";  // 选中的标签
    /**
     * Created when the call button is pressed and dropped in onPause. A phone-number reply that
     * arrives after that is ignored by onLowerOrgPhoneResult.
     */
    private CallPhoneHelper callHelper = null;
    private SwipeBackManager swipeBackHelper = null;
    /**
     * Set when the screen was opened with a share card. onLeaveSession then starts
     * HomeTabsActivity, so leaving lands on the home tabs.
     */
    private Boolean pendingSwipe = false;
    /**
     * Created lazily by showActionMenu and dropped in onPause. While it exists it gets every
     * event.
     */
    private ActionMenuHelper actionMenuHelper = null;

    /**
     * Parsed from the marriage dialog-detail event and null until that arrives. The service,
     * not-found and end buttons check it before using currentSection.
     */
    private O2OMarriageDialogDetail marriageDetail = null;

    /**
     * Unread count for this session, capped at 1000 by getUnreadCount. Above 10 it switches
     * loading to the all-unread path and inserts a marker row before the unread rows.
     * notifyDataRangeChanged lowers it to at most 10.
     */
    private int unreadCount = 0; //未读
    /**
     * Row the new-message tip scrolls to when tapped. loadUnreadChatList sets it to the row just
     * before the first unread message.
     */
    private int parolePosition = 0; // 提示消息显示位置
    /**
     * First visible position at the last upward scroll, so the tip check runs only when that
     * position changes.
     */
    private int lastPastVisible = 0; // 最后可视item位置

    /**
     * FIFO of incoming rows for this peer, drained one row per tick by disposeMessageInStack.
     */
    private List<PersonChatHistoryListDef> pendingMessages = new ArrayList<>();
    /**
     * True while a drain tick is posted, so scheduleMessageStack never posts a second one.
     */
    private boolean isShowingMessage = false;
    private Handler handler = new Handler();
    /**
     * Holds the activity through a WeakReference, so a pending post does not keep a destroyed
     * screen alive. onDestroy also removes it.
     */
    private Runnable messageStackTask = new MessageStackRunnable(this);

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View paroleView;
    private TextView paroleText;

    /**
     * Owns the text field, the draft text and the media buttons. Several sends clear it before
     * they run.
     */
    private ChatInputBar inputBar; // 底部命令条

    // 标签
    private List<LabelRelationDef> answerLabels;
    /**
     * Youth labels of the peer. They are loaded from cache in initData and reloaded when
     * WB_GET_LABELS succeeds. Null or empty means none.
     */
    private List<LabelRelationDef> quizLabels;

    // 交友时的操作按钮
    private TextView meetView;
    private ImageView meetImage;
    private ImageView notFoundImage;

    //备注
    private HashMap<String, String> remarkMap;
    /**
     * Rows mirrored from remarkMap. RemarkAdapter holds this same list object, so refilling it
     * changes what the list shows.
     */
    private ArrayList<RemarkItem> remarkItems;
    private RemarkAdapter remarkAdapter;
    private View labelsLayout;// 标签外层Layout
    private View labelFirstLayout;// 标签外层Layout
    private View labelSecondLayout;// 标签外层Layout
    private LableViewGroup labelGroup;// 标签容器

    private View remarkLayout;
    private TextView sourceText;//消息来源
    private View remarkBtnLayout;
    private View remarkView;
    private ListView remarkListView;
    private ImageView remarkOpenImage;
    private ImageView remarkCloseImage;
    /**
     * Whether the remark list shows every row or only the first one. Toggled by expandRemark and
     * collapseRemark.
     */
    private boolean remarkExpanded = false;
    private PrintView labelPulloutBtn;

    /**
     * Always false, so initRemarkViews starts with remarks collapsed.
     */
    private boolean isTagDisabled() {
        return false;
    }

    /**
     * One remark row. The value is shown in black and the key in grey parentheses after it.
     */
    class RemarkItem {
        private String key;
        private String value;

        public String getKey() {
            return this.key;
        }

        public String getValue() {
            return this.value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Renders remarkItems into remarkListView. adjustRemarkHeight also calls getView directly to
     * measure rows.
     */
    private class RemarkAdapter extends BaseAdapter {
        private List<RemarkItem> infos;

        public RemarkAdapter(List<RemarkItem> infos) {
            this.infos = infos;
        }

        /**
         * Builds the HTML for a row that getView passes to Html.fromHtml. For value "A" and
         * nickName "B" the visible text is "A (B)", with B in grey.
         */
        private String buildRemarkHtml(String remarkValue, String nickName) {
            return "<font color=\"#000000\">" + remarkValue
                    + "</font>&nbsp<font color=\"#999999\">(" + nickName + ")</font>";
        }

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list instead of indexing into it.
            if (infos != null && infos.size() > 0) {
                return infos.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_one_for_one_item, null);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.one_for_one_org_nickname_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameText.setText(Html.fromHtml(buildRemarkHtml(infos.get(position).getValue(), infos.get(position).getKey())));

            return convertView;
        }

        class ViewHolder {
            TextView nameText;
        }
    }

    /**
     * Implemented in openLabelComments and passed to LabelsDialog, which reports the label the
     * user picked.
     */
    public interface LabelClickListener {
        void onLabelClick(LabelRelationDef labelDef);
    }

    // 延迟逐条显示收到的消息
    private static class MessageStackRunnable implements Runnable {
        private WeakReference<O2OSessionActivity1> activityRef;

        public MessageStackRunnable(O2OSessionActivity1 activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // If the activity was already collected, the tick does nothing and the queue is not
            // drained.
            O2OSessionActivity1 activity = activityRef.get();
            if (activity != null) {
                activity.disposeMessageInStack();
            }
        }
    }

    @Override
    public String getKey() {
        return KEY;
    }

    /**
     * Forwards to the swipe-back manager, which initScrollCloseHelper created during onCreate.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (swipeBackHelper != null) {
            swipeBackHelper.onPostCreate(savedInstanceState);
        }
    }

    /**
     * Request 12293 is the upload-file screen started by startUploadFileActivity. Its data is sent
     * only when it returns RESULT_CANCELED with data. An OK result for 12293 reaches the switch,
     * which has no case for it. For every other request, any result other than RESULT_OK is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("onActivityResult requestCode = %s, resultCode = %s, data = %s", requestCode, resultCode, data);

        if (resultCode == RESULT_CANCELED && requestCode == 12293) {
            if (data == null) {
                return;
            }
            sendFileDelayed(data);
            return;
        }

        if (resultCode != RESULT_OK) {
            return;
        }

        // 27 carries picked photos, parsed by MatisseResultParser. 30 carries a picked location.
        // 256 saves a remark. 1003 is the file chooser from openFileChooser, whose URI then goes
        // to the upload screen. 1008 and 1004 carry voice and video results.
        switch (requestCode) {
            case 27:
                sendPhotosDelayed(MatisseResultParser.parseResult(data));
                break;
            case 30:
                if (data != null) {
                    String locationId = data.getStringExtra("location_city_id");
                    String locationName = data.getStringExtra("location_city_name");
                    String posDetail = data.getStringExtra("location_address");
                    String posTitile = data.getStringExtra("location_title");
                    String posImgUrl = data.getStringExtra("extra_img_url");

                    // Missing coordinates default to 0.0 and a missing zoom to 18 before the
                    // position message is built.
                    double lat = data.getDoubleExtra("location_lat", 0.0);
                    double lng = data.getDoubleExtra("location_lng", 0.0);
                    int zoom = data.getIntExtra("location_zoom", 18);

                    sendPosDelayed(PosMsgDef.newInsDef(lat, lng, locationId, locationName, posTitile, posDetail, zoom, posImgUrl));
                }
                break;
            case 256:
                if (data != null) {
                    String labelName = data.getStringExtra("");

                    if (!TextUtils.isEmpty(optUid)) {
                        ContactDataHelper.saveRemark(optUid, lastSelectedTag, "", labelName);
                    }
                }
                break;
            case 1003:
                if (data != null) {
                    Uri uri = data.getData();
                    Timber.i("onActivityResult uri = %s", uri.toString());

                    startUploadFileActivity(uri.toString());
                }
                break;
            case 1008:
                sendVoiceFromIntent(data);
                break;
            case 1004:
                sendVideoFromIntent(data);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content-transition window feature has to be requested before the content view is
        // set, so it comes before super.onCreate and setContentView.
        getWindow().requestFeature(android.view.Window.FEATURE_CONTENT_TRANSITIONS);

        //主题色
        optUid = getIntent().getStringExtra("weibang.intent.action.USER_ID");
        // The theme is chosen before super.onCreate so it applies to the first layout. Setting
        // component theme 1 also makes expandRemark and refreshRemarkVisibility hide the remark
        // panel.
        if (MarriageMatchDef.isMatch(optUid)) {
            AppContext.getInstance().setThirdPartyComponentTheme(1);
            LoginHelper.applyTheme(this);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.o2o_session_activity_layout);

        Timber.i("onCreate O2OSessionActivity1");
        // Registers for onEventMainThread. onDestroy unregisters.
        EventBus.getDefault().register(this);

        // The swipe-back helper has to exist before onPostCreate, which forwards to it.
        initScrollCloseHelper();
        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops late events from touching views that are being torn down.
        EventBus.getDefault().unregister(this);
        if (swipeBackHelper != null) {
            swipeBackHelper.onDestroy();
        }
        AudioPlayerManager.getInstance().release();

        // Removes a queued drain tick so it cannot run after destroy, then drops both references.
        if (handler != null && messageStackTask != null) {
            handler.removeCallbacks(messageStackTask);
            handler = null;
            messageStackTask = null;
        }
        super.onDestroy();
    }

    /**
     * A swipe-to-close gesture runs onLeaveSession, so read state, draft and label layout are
     * saved just as they are for the back key. The other two callbacks are empty.
     */
    private void initScrollCloseHelper() {
        swipeBackHelper = new SwipeBackManager(this, new d_2() {
            @Override
            public void a() {
                Timber.i("onScrollToClose >>> ");
                onLeaveSession();
            }

            @Override
            public void a(float moveRatio, int edgeFlag) {
            }

            @Override
            public void b() {
            }
        });
    }

    /**
     * Reuses this instance for a new Intent, such as a start with the clear-top flag. setIntent
     * must come first, because handleShareFromThirdApp reads getIntent(). initData and initView
     * then rebuild the pager, the list, the adapters and the listeners for the new peer.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.i("onNewIntent >>> ");

        if (tipView != null) {
            tipView.cancel();
        }

        setIntent(intent);
        initData(getIntent());
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gives the audio player the first chance at the key and reports the key as handled when
        // the player consumes it.
        if (AudioPlayerManager.getInstance().onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Three outcomes. The label prompt appears when the peer is another youth user who has answer
     * labels and there has been chat after filterChatTime. Otherwise an open input panel is just
     * closed. Otherwise the session is left and the screen finishes. In the prompt, the first
     * button opens the label dialog and stays, and the second leaves.
     */
    @Override
    public void onBackPressed() {

        boolean isLabelOpen = ContactDataHelper.hasChatAfter(optUid, filterChatTime);

        // 如果有标签，则弹出标签对话框
        if (!TextUtils.equals(optUid, getMyUid()) && ContactDataHelper.isYouthUser(optUid)
                && isLabelOpen && hasLabels(answerLabels)) {
            DialogUtils.showLabelPromptDialog(this, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLabelComments();

                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeaveSession();
                    finishWithResult();
                }
            });
        } else if (inputBar.isPanelShowing()) {
            dismissInputPanel();
        } else {
            onLeaveSession();
            finishWithResult();
        }
    }

    /**
     * Returns RESULT_OK with an empty Intent to the caller. start() launches this screen with
     * request code 28.
     */
    private void finishWithResult() {
        Intent intent = new Intent();

        setResult(RESULT_OK, intent);
        finishActivity();
    }

    /**
     * Runs on back and on swipe-close. It resets the send-succeed flags, clears the unread count
     * and stores the label group's single-line state for shouldShowTagLayout. It saves the input
     * as a draft, and a true result from saving counts as a change. The session list is refreshed
     * only if something changed and rows exist.
     */
    private void onLeaveSession() {
        PersonChatHistoryListDef.resetMsgSendSucceed(getMyUid(), optUid);
        markSessionRead();
        if (labelGroup != null) {
            WBCommonDef.saveWBCommonDef(WBCommonDef.WbCommonType.O2O_SESSION_YOUTH_TAG_LAYOUT, optUid, labelGroup.isSingleLine());
        }
        if (UserStatusHelper.saveDraft(optUid, inputBar.getText())) {
            hasNewMessage = true;
        }
        if (hasNewMessage && chatAdapter.getDataCount() > 0) {
            SessionDataManager.refreshSession(optUid, false);
            WBEventBus.post(WBEventOption.WB_REFRESH_SESSION_VIEW, 200);
        }
        if (pendingSwipe) {
            HomeTabsActivity.start(this);
        }
    }

    /**
     * Pauses the input and audio, clears unread, and drops the call and action-menu helpers.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Timber.i("onPause >>> ");
        pauseInputPanel();

        markSessionRead();

        callHelper = null;
        actionMenuHelper = null;
        AudioPlayerManager.getInstance().pause();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Writes a loading_done flag to the saved state before the framework saves its own.
        bundle.putBoolean("loading_done", true);

        super.onSaveInstanceState(bundle);
    }


    /**
     * Re-evaluates the input lock and the source title from current data, and resumes the input
     * bar and background tasks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateInputState();
        updateTitle();
        pauseInputPanel();
        inputBar.onResume();
        BackgroundTaskManager.getInstance().resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pauseInputPanel();
    }

    /**
     * Events are broadcast to every registered screen, so anything that arrives while this
     * activity is not AppContext.currentActivity is dropped. After the input bar and the helpers
     * see the event, the branches below each handle one option and return.
     */
    public void onEventMainThread(WBEventBus event) {

        if (AppContext.currentActivity != this) {
            return;
        }
        inputBar.onEvent(event);

        if (TextUtils.equals(AppContext.currentUserName, KEY) && historyController != null) {
            historyController.onEvent(event);
        }

        if (actionMenuHelper != null) {
            actionMenuHelper.onEvent(event);
        }

        // Code 200 for the unread list loads all unread rows. For a history page it does a range
        // refresh on page 0 and a full refresh otherwise. Code 3 means there is nothing older. The
        // pull spinner is stopped for every code.
        if (event.getEventOption() == WBEventOption.WB_GET_PERSON_HISTORY_MSG
                || event.getEventOption() == WBEventOption.WB_GET_O2O_UNREAD_CHAT_LIST) {
            Timber.i("WB_GET_ORG_HISTORY_MSG >>> code = %s", event.getCode());
            switch (event.getCode()) {
                case 200:  // 消息获取成功
                    if (WBEventOption.WB_GET_O2O_UNREAD_CHAT_LIST == event.getEventOption()) {
                        loadUnreadChatList();
                    } else {
                        if (pageIndex == 0) {
                            notifyDataRangeChanged();
                        } else {
                            notifyDataSetChanged();
                        }
                    }
                    break;
                case 3: //到顶，没有更多消息
                    ToastUtils.show(this, "已加载完所有消息");
                    break;
            }
            onRefreshComplete();
            return;
        }
        // The event data is the deleted row's guid. A delete-all success resets paging. When the
        // guid is empty the list is rebuilt from the pager.
        if (WBEventOption.WB_DELETE_NORMAL_MSG_ONE == event.getEventOption()
                || WBEventOption.WB_DELETE_NORMAL_MSG_ALL == event.getEventOption()) {
            switch (event.getCode()) {
                case 200:
                    // 删除整个会话的记录
                    if (WBEventOption.WB_DELETE_NORMAL_MSG_ALL == event.getEventOption()) {
                        pageIndex = 0;
                    }

                    String deleteMsgGuid = (String) event.getData();
                    if (TextUtils.equals(deleteMsgGuid, "") && chatPager != null) {// 清空聊天记录
                        notifyDataSetChanged();
                    }
                    hasNewMessage = true;
                    break;
                case 1:
                    ToastUtils.show(this, "");
                    break;
            }
            return;
        }
        // 单聊消息不在此处提醒
        if (WBEventOption.WB_APP_MSG_O2O == event.getEventOption()) {
            return;
        }
        if (event.getEventOption() == WBEventOption.WB_APP_MSG_O2O) {
            String uid = MsgContentDecoder.getSourceId(event.getData());
            if (TextUtils.equals(AppContext.currentUserName, KEY)) {
                if (!TextUtils.equals(optUid, uid)) {
                    String friendName = ContactDataHelper.getPersonMsgTip(uid);
                    showNotifyBanner(friendName);
                }
            }
            return;
        }
        // Every send result, success or failure, passes its row to onReceiveMsgByUid, so the local
        // message is added or updated in place. Only the toast depends on the code: 676 and 405
        // have their own texts, and any other non-200 code gets a generic failure text.
        if (event.getEventOption() == WBEventOption.WB_SEND_TEXT_BY_UID
                || event.getEventOption() == WBEventOption.WB_SEND_POS_BY_UID
                || event.getEventOption() == WBEventOption.WB_SEND_SOUND_BY_UID
                || event.getEventOption() == WBEventOption.WB_SEND_PIC_BY_UID
                || event.getEventOption() == WBEventOption.WB_SEND_VIDEO_BY_UID
                || event.getEventOption() == WBEventOption.WB_SEND_O2O_CARD_MSG_API
                || event.getEventOption() == WBEventOption.WB_SEND_O2O_IMG_API
                || event.getEventOption() == WBEventOption.WB_SEND_O2O_STANDARD_CARD_API
                || event.getEventOption() == WBEventOption.WB_SEND_O2O_SHARE_MEDIA_API
                || event.getEventOption() == WBEventOption.WB_SEND_FILE_BY_UID) {
            onReceiveMsgByUid(event.getData());

            switch (event.getCode()) {
                case 200:  // 发送消息成功
                    break;
                case 676: // 对方组织内免打扰
                    ToastUtils.showResult(this, event.getTag(), "对方设置了组织内免打扰, 发送消息失败");
                    break;
                case 405:
                    ToastUtils.showResult(this, event.getTag(), "对方设置了陌生人免打扰, 发送消息失败");
                    break;
                default:
                    ToastUtils.showResult(this, event.getTag(), "发送消息失败");
                    break;
            }
            return;
        }
        // The group banner is skipped when the group is in the hidden-session set, which is the
        // same set isSessionIcon checks for this peer.
        if (event.getEventOption() == WBEventOption.WB_APP_MSG_QUN) {
            String uid = MsgContentDecoder.getSourceId(event.getData());
            if (TextUtils.equals(AppContext.currentUserName, KEY)) {
                //如果消息来源于群聊会话，并且不是“消息免打扰”才通知横幅提醒
                if (!PrefsHelper.getHiddenSessionIds(getApplicationContext()).contains(uid)) {
                    showNotifyBanner(ContactDataHelper.getGroupMsgTip(uid));
                }
            }
            return;
        }
        // Unlike the group and action branches, the org banner is shown when currentUserName
        // differs from KEY.
        if (event.getEventOption() == WBEventOption.WB_APP_MSG_ORG) {
            if (!TextUtils.equals(AppContext.currentUserName, KEY)) {
                showNotifyBanner(ContactDataHelper.getOrgMsgTip(MsgContentDecoder.getSourceId(event.getData())));
            }
            return;
        }
        if (event.getEventOption() == WBEventOption.WB_APP_MSG_NOTICE) {
            if (AppContext.currentActivity == this) {
                showNotifyBanner(ContactDataHelper.getNoticeMsgTip(MsgContentDecoder.getSourceId(event.getData())));
            }
            return;
        }
        if (event.getEventOption() == WBEventOption.WB_APP_MSG_ACTION) {
            String uid = MsgContentDecoder.getSourceId(event.getData());
            if (TextUtils.equals(AppContext.currentUserName, KEY)) {
                showNotifyBanner(ContactDataHelper.getActionMsgTip(uid));
            }
            return;
        }
        // 发送标签讨论群消息
        if (WBEventOption.WB_SEND_LABEL_DISCUSSION_GROUP_MSG == event.getEventOption()) {
            if (event.getCode() == 200 && AppContext.currentActivity == this) {
                String labelName = (event.getData() instanceof String) ? (String) event.getData() : "";
                showNotifyBanner(LabelDataManager.getDiscussionBannerText(labelName));
            }
            return;
        }
        // 收藏消息
        if (WBEventOption.WB_COLLECT_MSG_API == event.getEventOption()) {
            ToastUtils.showResult(this, event.getData(), "");
            return;
        }

        // 用户标签获取完毕
        if (WBEventOption.WB_GET_LABELS == event.getEventOption()) {
            if (event.getCode() == 200) {
                answerLabels = LabelDataManager.getLabelRelations(optUid, LabelsDef.LabelType.YOUTH_ANS);
                quizLabels = LabelDataManager.getLabelRelations(optUid, LabelsDef.LabelType.YOUTH_QUIZ);
                refreshLabelState();
            }
            return;
        }
        // 用户资料同步获取完毕
        if (WBEventOption.WB_USER_INFO_SYNC == event.getEventOption()) {
            if (event.getCode() == 200) {
                String displayName = ContactDataHelper.getDisplayName(optUid);

                Timber.i("initView >>> displayName = %s", displayName);

                setHeaderText(displayName);
                refreshLabelState();
            }
            return;
        }
        // 撤回消息回调
        if (WBEventOption.WB_REVOKE_MSG_API == event.getEventOption()) {
            ToastUtils.showResult(this, event.getData(), "");
            return;
        }
        // 获取下级组织人员电话回调
        if (WBEventOption.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC == event.getEventOption()) {
            if (event.getCode() != 200) {
                onLowerOrgPhoneResult(null);
            } else if (event.getData() != null) {
                onLowerOrgPhoneResult((ResBodyGetLowerOrgUserPhone) event.getData());
            }
            return;
        }
        // 好友撤回消息回调
        if (WBEventOption.WB_REVOKE_MSG_API_NOTIFY == event.getEventOption()) {
            if (event.getData() == null) {
                return;
            }
            ContentValues values = (ContentValues) event.getData();
            String revokeMsgId = (String) values.get("msgId");

            if (chatHistoryList != null && chatHistoryList.size() > 0) {
                for (PersonChatHistoryListDef def : chatHistoryList) {
                    if (revokeMsgId.equals(def.getMsgId())) {
                        def.setRevoke(true);
                        def.setRevokeText(ContentValuesUtils.getString(values, "revoke_text"));
                        break;
                    }
                }
            }
            notifyDataSetChanged();
            return;
        }
        // 上传文件回调
        if (WBEventOption.WB_UPLOAD_RES_API == event.getEventOption()) {
            if (!TextUtils.equals(AppContext.currentUserName, KEY)) {
                return;
            }

            switch (event.getCode()) {
                case 200:
                    if (event.getData() != null) {
                        handleUploadResult((JSONObject) event.getData());
                    }
                    break;
                default:
                    ToastUtils.showResult(this, event.getTag(), "");
                    break;
            }

            return;
        }

        // 隐藏会话回调
        if (WBEventOption.SWG_HIDE_CONVERSATION == event.getEventOption()) {
            if (!TextUtils.equals(AppContext.currentUserName, KEY)) {
                return;
            }

            switch (event.getCode()) {
                case 200:
                    if (event.getData() != null) {
                        showToastAlt((String) event.getData());
                    }
                    break;
                default:
                    ToastUtils.showResult(this, event.getTag(), "");
                    break;
            }

            return;
        }

        // 显示会话回调
        if (WBEventOption.SWG_SHOW_CONVERSATION == event.getEventOption()) {
            if (!TextUtils.equals(AppContext.currentUserName, KEY)) {
                return;
            }

            switch (event.getCode()) {
                case 200:
                    if (event.getData() != null) {
                        showToastText((String) event.getData());
                    }
                    break;
                default:
                    ToastUtils.showResult(this, event.getTag(), "");
                    break;
            }

            return;
        }

        // 刷新消息列表
        if (WBEventOption.WB_REFRESH_MSG_VIEW == event.getEventOption()) {
            switch (event.getCode()) {
                case 200:
                    notifyDataSetChanged();
                    break;
            }
            return;
        }

        // 解除配对回调
        if (WBEventOption.SWG_MARRAGE_REMOVE_MATCH == event.getEventOption()
                || WBEventOption.NOTIFY_MARRIAGE_REMOVE == event.getEventOption()
                || WBEventOption.MARRIAGE_USER_CHANGE == event.getEventOption()) {
            if (event.getCode() == 200) {
                updateTitle();
                updateInputState();

                if (WBEventOption.SWG_MARRAGE_REMOVE_MATCH == event.getEventOption()) {
                    ToastUtils.show(this, "解除配对成功");
                }
            }
            return;
        }

        // 处理交友
        if (WBEventOption.WB_GET_O2O_MARRIAGE_DIALOG_DETAIL == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() != null) {
                showMarriageDetail((JSONObject) event.getData());
            }
        }
    }

    /**
     * Reads the peer and entry extras. handleShareFromThirdApp may then schedule sends. User info
     * is requested only when it is missing and the peer is not the user. For youth entries, cached
     * labels are used at once and fresh ones are requested, and the answer arrives as
     * WB_GET_LABELS.
     */
    private void initData(Intent intent) {
        if (intent != null) {
            optUid = intent.getStringExtra("weibang.intent.action.USER_ID");
            enterId = intent.getStringExtra("weibang.intent.action.ENTER_ID");
            enterName = intent.getStringExtra("weibang.intent.action.ENTER_NAME");
            enterType = PersonChatHistoryListDef.EnterType.getType(intent.getIntExtra("weibang.intent.action.ENTER_TYPE", PersonChatHistoryListDef.EnterType.NONE.ordinal()));
        }

        Timber.i("initData >>> mOptUid = %s, mEnterId = %s, mEnterName = %S, mEnterType = %s", optUid, enterId, enterName, enterType);

        handleShareFromThirdApp();

        if (!TextUtils.isEmpty(optUid) && !ContactDataHelper.hasUserInfo(optUid) && !TextUtils.equals(optUid, getMyUid())) {
            ContactDataHelper.requestUserInfo(optUid);
        }

        if (PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP == enterType ||
                PersonChatHistoryListDef.EnterType.ENTER_YOUTH_ORG == enterType) {
            if (ContactDataHelper.isYouthUser(optUid) && !TextUtils.equals(optUid, getMyUid())) {
                answerLabels = LabelDataManager.getLabelRelations(optUid, LabelsDef.LabelType.YOUTH_ANS);
                quizLabels = LabelDataManager.getLabelRelations(optUid, LabelsDef.LabelType.YOUTH_QUIZ);

                LabelDataManager.requestLabels(optUid, LabelsDef.LabelType.YOUTH_ANS);
                LabelDataManager.requestLabels(optUid, LabelsDef.LabelType.YOUTH_QUIZ);
            }

            updateFilterTime();
        }

        // 初始化聊天记录分页管理器
        chatPager = ChatHistoryPager.create(getMyUid(), optUid, 20); //分页大小为20条，从0开始
        chatPager.setPageIndex(0);
        chatHistoryList = new ArrayList<>();

        // 加载备注
        loadRemarkList();

        //添加浏览用户数据
        addShortcutHistory();

        //微邦行为统计
        discoverWeibangVisit("EnterO2OChat", optUid, "");
    }

    /**
     * Uses the last stored chat's time, or the current time when there is none. It runs on entry
     * and again whenever a label is picked, so hasChatAfter counts only chat after that moment.
     */
    private void updateFilterTime() {
        PersonChatHistoryListDef chatHistoryDef = ContactDataHelper.getLastChatDef(optUid);
        if (chatHistoryDef != null) {
            Timber.i("setFilterChatCountMsgTime dbChatDef.getMsgTime() = %s", chatHistoryDef.getMsgTime());
            filterChatTime = chatHistoryDef.getMsgTime();
        } else {
            filterChatTime = System.currentTimeMillis();
        }
    }

    /**
     * Needs initData to have run first, because it reads the display name, enterType and the new
     * chatHistoryList. The order matters: the input bar must exist before updateInputState, and
     * the remark views before refreshLabelState.
     */
    private void initView() {
        String displayName = getDisplayName();

        Timber.i("initView >>> displayName = %s", displayName);

        setHeaderText(displayName);
        showHeaderBackBtn(true);

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);
        // 下拉刷新事件监听
        ptrFrame.setLastUpdateTimeRelateObject(this);

        // Pull-down loads one older page after a 500 ms delay. Pulling can start only when the
        // list is already at the top.
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreHistory();
                    }
                }, 500L);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation at the bottom of the screen, next to
        // the input bar.
        layoutManager.setStackFromEnd(true);

        recyclerView.setLayoutManager(layoutManager);
        ChatRowAdapter<PersonChatHistoryListDef> rowAdapter = new ChatRowAdapter<>(this, 0, chatHistoryList);
        // The row adapter is built over the shared list. setRows attaches O2OSessionAdapter1 and
        // returns the adapter that the rest of the screen calls.
        chatAdapter = rowAdapter.setRows(new O2OSessionAdapter1(this, chatHistoryList, enterType, enterId, enterName, rowAdapter));
        recyclerView.setAdapter(chatAdapter);
        recyclerView.setItemAnimator(new ChatItemAnimator());
        // New rows fade in over 120 ms. This is what makes the delayed inserts in appendDelayed
        // and disposeMessageInStack visible one by one.
        recyclerView.getItemAnimator().setAddDuration(120L);

        paroleView = findViewById(R.id.parole_view);
        paroleText = (TextView) findViewById(R.id.tv_parole);

        initTitleMenu();
        initInputBar();

        // 显示Label
        if (PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP == enterType || PersonChatHistoryListDef.EnterType.ENTER_YOUTH_ORG == enterType) {
            initLabelsView();
        }

        // 初始化备注
        initRemarkViews();

        // 初始化标签（青年地图or组织）
        refreshLabelState();

        //初始化操作
        bindListeners();

        //分页获取历史数据
        loadFirstPage();

        //阅读会话，未读条目置0
        markSessionRead();

        //交友菜单
        initMarriageOptions();
    }

    /**
     * The label layout exists only for youth entries, but remark visibility is refreshed for every
     * entry type.
     */
    private void refreshLabelState() {
        if (PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP == enterType ||
                PersonChatHistoryListDef.EnterType.ENTER_YOUTH_ORG == enterType) {
            refreshLabelLayout();
        }
        refreshRemarkVisibility();
    }

    /**
     * Builds the input bar in O2O mode and restores the saved draft. Each button routes to a send
     * or picker method of this screen.
     */
    private void initInputBar() {

        LinearLayout inputLayout = (LinearLayout) findViewById(R.id.o2o_session_op);
        inputBar = new ChatInputBar(this, inputLayout);
        inputBar.setMode(ChatInputBar.MODE_O2O);
        inputBar.setText(UserStatusHelper.getDraft(optUid));
        inputBar.setListener(new ChatInputBar.CommentInputListener() {
            @Override
            public void onGifClick(String gifUrl) {
                Timber.i("onGifClick >>> gifUrl = %s", gifUrl);

                ChatMessageSender.sendGif(getMyUid(), optUid, gifUrl, enterId, enterName, enterType);
            }

            @Override
            public void onCallClick() {
                callPhone();
            }

            @Override
            public void onVideoClick() {
                startVideoActivity();
            }

            @Override
            public void onWebUrlClick() {
                sendWebUrl();
            }

            @Override
            public void onLocationClick() {
                ShareLocationActivity.startSimple(O2OSessionActivity1.this, O2OSessionActivity1.class.getCanonicalName());
            }

            @Override
            public void onVoiceClick() {
                startRecording();
            }

            // Text that is only whitespace is rejected, but the text is sent untrimmed.
            @Override
            public void onSendClick() {
                String text = inputBar.getText();
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtils.show(getApplicationContext(), "发送的消息不能为空");
                } else {
                    sendText(text);
                }
            }

            @Override
            public void onFileClick() {
                openFileChooser();
            }

            @Override
            public void onExpandClick() {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onPictureClick() {
                showSendPicDialog();
            }
        });

        // Browsed lower-org users always get the call button. For anyone else it is hidden on
        // service-point or signup entries, or when CallPhoneHelper.canCall is false. Chatting with
        // yourself hides it. In every other case the bar keeps its default.
        if (BrowseLowerOrgUserDef.isExist(this.optUid)) {
            inputBar.setCallVisibility(View.VISIBLE);
        } else if (!TextUtils.equals(this.optUid, getMyUid())) {
            if (PersonChatHistoryListDef.EnterType.ENTER_MAP_SERVICE_POINT == enterType ||
                    PersonChatHistoryListDef.EnterType.ENTER_SIGNUP == enterType ||
                    !CallPhoneHelper.canCall(this, getMyUid(), this.optUid)) {
                inputBar.setCallVisibility(View.GONE);
            }
        } else {
            inputBar.setCallVisibility(View.GONE);
        }

        updateInputState();
    }

    /**
     * The link is not sent directly. A "[#name::url#]" token is appended to the current input. An
     * empty title uses the url as the name, so input "hi", title "T" and url "u" give
     * "hi[#T::u#]".
     */
    private void sendWebUrl() {
        Timber.i("sendWebUrl >>>");
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "");
            return;
        }
        DialogUtils.showWebUrlDialog(this, new DialogUtils.WebUrlCallback() {
            @Override
            public void onConfirm(String title, String url) {
                if (StringUtils2.isBlank(url)) {
                    ToastUtils.show(getApplicationContext(), "链接不能为空");
                } else {
                    String linkName = TextUtils.isEmpty(title) ? url : title;
                    String text = inputBar.getText() + "[#" + linkName + "::" + url + "#]";
                    Timber.i("input text = %s", text);
                    inputBar.setText(text);
                }
            }
        });
    }

    /**
     * For a browsed lower-org user the number is first requested from the server, and the reply
     * comes back through onLowerOrgPhoneResult. Anyone else gets the call menu at once.
     * onCallStarted starts a ChatHistoryController for the call.
     */
    private void callPhone() {
        if (optUid.equals(getMyUid())) {
            ToastUtils.show(this, "您不能自己给自己打电话!");
            return;
        }
        callHelper = new CallPhoneHelper(this, getMyUid(), optUid, enterId, enterName, enterType);
        callHelper.setCallback(new CallPhoneHelper.CallPhoneCallback() {
            @Override
            public void onCallStarted() {
                historyController = new ChatHistoryController(O2OSessionActivity1.this, enterId, enterName, enterType);
                historyController.start(optUid, "", "");
            }

            @Override
            public void onItemClick() {
            }
        });
        if (BrowseLowerOrgUserDef.isExist(optUid)) {
            BrowseLowerOrgUserDef lowerOrgUserDef = BrowseLowerOrgUserDef.getDbBrowseLowerOrgUserDef(optUid);
            ActivityApi.getLowerOrgUserPhone("", getMyUid(), getMyUid(), lowerOrgUserDef.getFromOrgId(),
                    lowerOrgUserDef.getToOrgId(), lowerOrgUserDef.getToUid());
        } else {
            callHelper.showCallMenu();
        }
    }

    /**
     * Builds the source line shown in sourceText, not the header. Person entries use the contact
     * category name, call-phone and marriage entries leave it empty, and most others use
     * enterName. Match state then overrides all of these, and an empty result hides the line.
     */
    private void updateTitle() {
        String title = "";
        switch (enterType) {
            case ENTER_PERSON:
                String categoryName = getEnterCategoryName();
                if (!TextUtils.isEmpty(categoryName)) {
                    title += categoryName;
                }
                break;
            case ENTER_GROUP:
                if (!TextUtils.isEmpty(enterName)) {
                    title += enterName;
                }
                break;
            case ENTER_ORG:
                if (!TextUtils.isEmpty(enterName)) {
                    title += enterName;
                }
                break;
            case ENTER_ACTION:
                if (!TextUtils.isEmpty(enterName)) {
                    title += enterName;
                }
                break;
            case ENTER_CALL_PHONE://拨打电话
                break;
            case ENTER_FRIEND_MAP:
            case ENTER_HOBBIES_MAP:
            case ENTER_TUTOR_MAP:
            case ENTER_VOLUNTEER_MAP:
            case ENTER_YOUTH_MAP:
            case ENTER_INDUSTRY_MAP:
            case ENTER_ATTENTION_MAP:
                if (!TextUtils.isEmpty(enterName)) {
                    title += enterName;
                }

                break;
            case ENTER_YOUTH_ORG:
                if (!TextUtils.isEmpty(enterName)) {
                    title += enterName;
                }

                break;
            case ENTER_MAP_SERVICE_POINT:
                if (!TextUtils.isEmpty(enterName)) {
                    title += enterName;
                }
                break;
            case ENTER_NOTICE_COMMENT:
                if (!TextUtils.isEmpty(enterName)) {
                    title += enterName;
                }
                break;
            case ENTER_MARRIAGE:
                break;
            case ENTER_MATCHMAKER:
                // Assigns enterName directly. A null or empty name ends up hidden by the isEmpty
                // check below.
                title = enterName;
                break;
            default:
                if (!TextUtils.isEmpty(enterName)) {
                    title += enterName;
                }
        }

        // A current match always wins and appends the cached match name when one exists. The
        // disbanded text is used only for marriage entries.
        if (MarriageMatchDef.isMatch(optUid)) {
            title = String.format("来自%s：已配对", "");
            String matchId = MarriageCache.getMatchName(optUid);
            if (!TextUtils.isEmpty(matchId)) {
                title = String.format("来自%s：已配对(%s)", "", matchId);
            }
        } else if (MarriageMatchDef.isDisband(optUid) && PersonChatHistoryListDef.EnterType.ENTER_MARRIAGE == enterType) {
            title = String.format("来自%s：已解除配对", "");
        }

        if (TextUtils.isEmpty(title)) {
            hideSourceText();
        } else {
            showSourceText();
            sourceText.setText(title);
        }
    }

    private void bindListeners() {

        // A touch-down on the list closes and pauses the input panel. Returning false lets the
        // touch continue as a scroll.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Timber.i("initView >>> listview onTouch action = %s", event.getAction());
                    dismissInputPanel();
                    pauseInputPanel();
                }
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Timber.i("onScrolled >>> dy = " + dy);
                // Only upward scrolls are checked. With 120 rows and 30 unread, the tip hides once
                // the first visible position becomes 90.
                if (dy < 0) {
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    Timber.i("onScrolled >>> totalItemCount = " + totalItemCount + ", -> pastVisiblesItems = " + pastVisiblesItems);

                    if (lastPastVisible != pastVisiblesItems) {
                        lastPastVisible = pastVisiblesItems;

                        // 即将滚到到最新消息时，隐藏新消息提示。
                        if ((totalItemCount - unreadCount) == pastVisiblesItems) {
                            setNewMsgCountVisible(0);
                        }
                    }
                }
            }
        });

        paroleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToPosition(parolePosition);
                setNewMsgCountVisible(0);
            }
        });

        // Sends the user into a new chat with the match's service worker, carrying an
        // online-service card. That screen's handleShareFromThirdApp sees the card type and
        // contacts the servicer.
        findViewById(R.id.layout_chat_online_servicer).setOnClickListener(v -> {
            if (marriageDetail == null || TextUtils.isEmpty(marriageDetail.currentSection.workerUid)) {
                ToastUtils.show(this, "未找到客服，请稍后再试");
                return;
            }
            SchemeCardDef card = new SchemeCardDef();
            card.setType("enter_chat_match_online_servicer");
            card.setSchemeId(marriageDetail.currentSection.workerUid);
            card.setFromId(marriageDetail.currentSection.matchId);
            sendSchemeCardToService(card);
        });

        findViewById(R.id.layout_chat_meet).setOnClickListener(v -> handleMeet());

        findViewById(R.id.layout_chat_nofound).setOnClickListener(v -> handleNotFound());

        findViewById(R.id.layout_chat_end).setOnClickListener(v -> handleEnd());
    }

    /**
     * Only marriage and matchmaker entries request the dialog detail. The option bar stays hidden
     * until showMarriageDetail confirms there is an activity.
     */
    private void initMarriageOptions() {
        meetView = findViewById(R.id.textview_chat_meet);
        meetImage = findViewById(R.id.imageview_chat_meet);
        notFoundImage = findViewById(R.id.imageview_chat_nofound);

        if (PersonChatHistoryListDef.EnterType.ENTER_MARRIAGE == enterType
                || PersonChatHistoryListDef.EnterType.ENTER_MATCHMAKER == enterType) {
            ChatMessageSender.requestMarriageDialogDetail(optUid);
        } else {
            findViewById(R.id.layout_chat_matching_options).setVisibility(View.GONE);
        }
    }

    // 交友-为以下问题联系客服
    private void sendSchemeCardToService(SchemeCardDef card) {
        if (marriageDetail == null || TextUtils.isEmpty(marriageDetail.currentSection.workerUid)) {
            ToastUtils.show(this, "未找到客服，请稍后再试");
            return;
        }

        start(this, marriageDetail.currentSection.workerUid, enterType, enterId, enterName, card, "");
    }

    private void initTitleMenu() {
        setsecondImageView(R.string.wb_title_list, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
    }

    /**
     * The single-line state comes from the value saved on leaving. After layout, the pull-out
     * arrow and the tap-to-toggle handler are set up only when the labels overflow. The arrow's
     * initial direction follows the current state.
     */
    private void initLabelsView() {
        labelsLayout = findViewById(R.id.o2o_youth_labels_layout);
        labelsLayout.setVisibility(View.VISIBLE);
        labelFirstLayout = findViewById(R.id.o2o_label_first_layout);
        labelSecondLayout = findViewById(R.id.o2o_label_second_layout);
        labelGroup = (LableViewGroup) findViewById(R.id.o2o_label_first__label_group);
        labelPulloutBtn = (PrintView) findViewById(R.id.o2o_label_pullout_btn);

        labelGroup.setSingleLine(shouldShowTagLayout());
        labelGroup.setOnLabelLayout(new LableViewGroup.LayoutListener() {
            @Override
            public void onLayoutDone(boolean hasPull) {

                if (hasPull) {
                    labelPulloutBtn.setVisibility(View.VISIBLE);
                    labelsLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (labelGroup.isSingleLine()) {
                                labelPulloutBtn.setIconTextRes(R.string.wb_icon_circlearrow_up);
                                expandLabels();
                            } else {
                                labelPulloutBtn.setIconTextRes(R.string.wb_icon_circlearrow_down);
                                collapseLabels();
                            }
                        }
                    });
                } else {
                    labelPulloutBtn.setVisibility(View.GONE);
                }
            }
        });
        if (labelGroup.isSingleLine()) {
            labelPulloutBtn.setIconTextRes(R.string.wb_icon_circlearrow_down);
        } else {
            labelPulloutBtn.setIconTextRes(R.string.wb_icon_circlearrow_up);
        }
    }

    /**
     * Returns whether labels should be collapsed to one line. It defaults to true when nothing has
     * been stored for this peer, and onLeaveSession writes the value.
     */
    private boolean shouldShowTagLayout() {

        WBCommonDef wbCommonDef = WBCommonDef.getWBCommonDef(WBCommonDef.WbCommonType.O2O_SESSION_YOUTH_TAG_LAYOUT, optUid);
        if (wbCommonDef == null || TextUtils.isEmpty(wbCommonDef.getCommonId())) {
            return true;
        }

        Timber.i("isOpenTagLayout >>> fieldValue = %s", wbCommonDef.isBooleanFieldValue());
        return wbCommonDef.isBooleanFieldValue();
    }

    /**
     * The adapter is bound to remarkItems, which loadRemarkList filled in initData. A null list
     * leaves visibility as it is, an empty one hides the buttons, and a non-empty one shows the
     * panel in the collapsed or expanded state.
     */
    private void initRemarkViews() {
        remarkExpanded = isTagDisabled();
        remarkLayout = findViewById(R.id.all_remark_layout);
        sourceText = (TextView) findViewById(R.id.o2o_session_msg_source_tv);
        remarkBtnLayout = findViewById(R.id.o2o_session_remark_btn_layout);
        remarkView = findViewById(R.id.o2o_session_remark_view);
        remarkListView = (ListView) findViewById(R.id.remark_gridview);
        remarkOpenImage = (ImageView) findViewById(R.id.remark_open_imageview);
        remarkCloseImage = (ImageView) findViewById(R.id.remark_close_imageview);

        remarkAdapter = new RemarkAdapter(remarkItems);
        remarkListView.setAdapter(remarkAdapter);
        remarkAdapter.notifyDataSetChanged();

        if (remarkItems != null) {
            if (remarkItems.size() == 0) {
                hideRemarkButtons();
            } else {
                showRemarkViews();
                // 根据备注状态设置
                if (remarkExpanded) {
                    remarkOpenImage.setVisibility(View.GONE);
                    remarkCloseImage.setVisibility(View.VISIBLE);
                    remarkView.setVisibility(View.VISIBLE);
                } else {
                    remarkOpenImage.setVisibility(View.VISIBLE);
                    remarkCloseImage.setVisibility(View.GONE);
                }
            }
        }

        // Tapping a row, the panel, or one of the two arrows all toggle the same remarkExpanded
        // state.
        remarkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (remarkExpanded) {
                    collapseRemark();
                } else {
                    expandRemark();
                }
            }
        });
        remarkLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (remarkExpanded) {
                    collapseRemark();
                } else {
                    expandRemark();
                }
            }
        });
        remarkOpenImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                expandRemark();
            }
        });
        remarkCloseImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                collapseRemark();
            }
        });
        if (remarkExpanded) {
            adjustRemarkHeight();
        } else {
            adjustRemarkHeightSingle();
        }
    }

    /**
     * Measures every row without constraints and sums the heights, then caps the list at 240 dp.
     * For example, five rows of 60 px make 300 px, which wraps if 240 dp is 480 px on the device
     * and is capped if it is 240 px. With one row or none there is nothing to toggle, so both
     * arrows hide.
     */
    private void adjustRemarkHeight() {
        int maxHeight = 0;

        // 累加所有备注项的高度
        if (remarkItems.size() > 0) {
            for (int i = 0; i < remarkItems.size(); i++) {

                View item = remarkAdapter.getView(i, null, remarkListView);

                item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                maxHeight = maxHeight + item.getMeasuredHeight();
                Timber.i("item.getMeasuredHeight = %s", item.getMeasuredHeight());
            }
        }

        if (maxHeight > DensityUtils.dp2px(240.0F, this)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) remarkListView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.FILL_PARENT;
            params.height = DensityUtils.dp2px(240.0F, this);
            remarkListView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) remarkListView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.FILL_PARENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            remarkListView.setLayoutParams(params);
        }

        if (remarkItems.size() <= 1) {
            remarkOpenImage.setVisibility(View.GONE);
            remarkCloseImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the list to the height of the first row alone, which is what collapsed means. With no
     * rows the height is left unchanged.
     */
    private void adjustRemarkHeightSingle() {
        int maxHeight = 0;

        // 只显示第一项备注的高度
        if (remarkItems.size() > 0) {
            View item = remarkAdapter.getView(0, null, remarkListView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            maxHeight = item.getMeasuredHeight();

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) remarkListView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.FILL_PARENT;
            params.height = maxHeight;
            remarkListView.setLayoutParams(params);
        }

        if (remarkItems.size() <= 1) {
            remarkOpenImage.setVisibility(View.GONE);
            remarkCloseImage.setVisibility(View.GONE);
        }
    }

    private void expandRemark() {
        // Under component theme 1 the remark panel cannot open and is hidden instead.
        boolean isDisabled = AppContext.getInstance().getThirdPartyComponentTheme() == 1;
        if (isDisabled) {
            hideRemarkButtons();
            return;
        }

        remarkExpanded = true;
        remarkOpenImage.setVisibility(View.GONE);
        remarkCloseImage.setVisibility(View.VISIBLE);

        if (remarkItems != null && remarkItems.size() > 0) {
            remarkView.setVisibility(View.VISIBLE);
            adjustRemarkHeight();
        }
    }

    /**
     * Reverses expandRemark. Its view stays visible and is only shrunk to one row.
     */
    private void collapseRemark() {
        remarkExpanded = false;
        remarkOpenImage.setVisibility(View.VISIBLE);
        remarkCloseImage.setVisibility(View.GONE);
        adjustRemarkHeightSingle();
    }

    /**
     * Locks the input only when the peer is a stranger and the match is disbanded. This method
     * never unlocks it.
     */
    private void updateInputState() {
        boolean isDisabled = ChatMessageSender.isStranger(optUid);
        boolean disbandMatch = MarriageMatchDef.isDisband(optUid);

        Timber.i("initInputView >>> stranger = %s, disbandMatch = %s", isDisabled, disbandMatch);

        if (isDisabled && disbandMatch) {
            inputBar.setInputEnabled(false);
            inputBar.setDisabledHint(getString(R.string.disband_match_disable_send_msg));
        }
    }

    /**
     * Works once: both buttons are disabled before the meet request is sent, so a second tap only
     * logs. showMarriageDetail restores the disabled look when the user is already in meetUids.
     */
    private void handleMeet() {
        if (meetImage.isEnabled()) {
            meetView.setVisibility(View.GONE);
            meetImage.setImageResource(R.drawable.marriage_meet_disable);
            meetImage.setEnabled(false);
            notFoundImage.setImageResource(R.drawable.marriage_nofound_disable);
            notFoundImage.setEnabled(false);

            FileDownloader.sendMeet(marriageDetail.currentSection.matchId);
        } else {
            Timber.i("handleMeet >>> 当前处于不可点击状态");
        }
    }

    /**
     * Sends a not-found card to the service worker through the same path as the online-service
     * button.
     */
    private void handleNotFound() {
        if (notFoundImage.isEnabled()) {
            if (marriageDetail == null || TextUtils.isEmpty(marriageDetail.currentSection.workerUid)) {
                ToastUtils.show(this, "未找到客服，请稍后再试");
                return;
            }
            SchemeCardDef card = new SchemeCardDef();
            card.setType("enter_chat_match_not_found_user");
            card.setSchemeId(marriageDetail.currentSection.workerUid);
            card.setFromId(marriageDetail.currentSection.matchId);
            sendSchemeCardToService(card);
        } else {
            Timber.i("handleNotFound >>> 当前处于不可点击状态");
        }
    }

    /**
     * If no detail has arrived, or the section's endTime has passed, the ended dialog offers to
     * delete the session and leave. Otherwise the user is asked to confirm ending the section.
     */
    private void handleEnd() {
        if (marriageDetail == null || System.currentTimeMillis() >= marriageDetail.currentSection.endTime) {

            DialogUtils.showOptionDialog(this, getString(R.string.dialog_wb_title),
                    "该轮匹配已结束", "",
                    getString(R.string.dialog_sure_btn), false, true, view -> exitSession(), view -> onBackPressed());

        } else {
            DialogUtils.showConfirmCancelDialog(this, getString(R.string.dialog_wb_title),
                    "",
                    getString(R.string.dialog_sure_btn),
                    getString(R.string.dialog_cancel_btn),
                    v -> finishCurrentSection());

        }
    }

    private void finishCurrentSection() {
        // Reads the reply code, and 200 moves on to onSectionFinished.
        FileDownloader.finishSection(marriageDetail.currentSection.sectionId, resultObj -> {
            int code = JsonUtils.getInt(resultObj, "code");
            String message = JsonUtils.getString(resultObj, "");
            if (200 == code) {
                onSectionFinished();
            } else if (TextUtils.isEmpty(message)) {
                ToastUtils.show(this, "");
            }
        });
    }

    // 有下一轮匹配时进入下一轮，否则提示结束
    private void onSectionFinished() {
        if (!TextUtils.isEmpty(marriageDetail.nextSection.sectionId)) {
            O2OMarriageDialogDetail detail = marriageDetail;
            if (detail.nextSection.beginTime > 0L) {
                MarriageSectionHelper.showNextSection(detail);
                return;
            }
        }
        showMatchEndDialog();
    }

    private void showMatchEndDialog() {
        DialogUtils.showOptionDialog(this, getString(R.string.dialog_wb_title),
                "", "",
                getString(R.string.dialog_sure_btn), false, true, view -> exitSession(), view -> onBackPressed());
    }

    private void showDisbandDialog() {
        String title = String.format(getString(R.string.disband_match), getDisplayName());
        DialogUtils.showTwoButtonDialog(this, getString(R.string.dialog_wb_title),
                title,
                getString(R.string.dialog_sure_btn),
                getString(R.string.dialog_cancel_btn),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MarriageApi.removeMatch(getMyUid(), optUid);
                    }
                }, null);
    }

    /**
     * Deletes the local person session before going back. onBackPressed may still show the label
     * prompt.
     */
    private void exitSession() {
        SessionDataManager.deleteSession(optUid, SessionListDef1.SessionType.SESSION_PERSON);
        onBackPressed();
    }

    /**
     * Counts above 10 slide the tip in, and it becomes visible only when the animation ends. Lower
     * counts slide a visible tip out and hide it afterwards, and a hidden tip is left alone.
     */
    private void setNewMsgCountVisible(int unreadCount) {

        Timber.i("setNewMsgCountVisible >>> unreadCount = " + unreadCount);

        if (unreadCount > 10) {
            if (unreadCount > 999) {
                paroleText.setText(String.format(""));
            } else {
                paroleText.setText(String.format("", unreadCount));
            }

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
            animation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    paroleView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            paroleView.startAnimation(animation);
        } else {
            if (paroleView.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
                animation.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        paroleView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                paroleView.startAnimation(animation);
            }
        }
    }

    /**
     * Remembers the row count, then asks for the next older page. If the pager already has it
     * cached it is shown at once, but loadPage is requested either way. The later history event,
     * with pageIndex above 0, triggers a full refresh. An empty list only stops the spinner.
     */
    private void loadMoreHistory() {
        lastItemCount = chatAdapter.getDataCount();

        if (chatHistoryList != null && chatHistoryList.size() > 0) {
            pageIndex++;
            List<PersonChatHistoryListDef> newDatas = chatPager.getPageData(pageIndex);
            if (newDatas != null && newDatas.size() > 0) {
                appendHistoryItems(newDatas);
                onRefreshComplete();
            }

            chatPager.loadPage(pageIndex);
        } else {
            onRefreshComplete();
        }
    }

    private void appendHistoryItems(List<PersonChatHistoryListDef> appendItems) {
        Timber.i("notifyDataAppendChanged >>> mPageIndex = %s, size = %s", pageIndex, appendItems.size());

        // Passes true, unlike the full refreshes, which pass false.
        chatAdapter.setData((List) appendItems, true);
    }

    /**
     * After a load, the list is scrolled to the first row that was on top before, placed just
     * under the header. For example, 40 rows growing to 60 gives position 20 at the header's
     * height.
     */
    private void onRefreshComplete() {
        Timber.i("onRefreshComplete >>> mPageIndex = %s", pageIndex);

        if (ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
            setSelectionFromTop(getNewMsgCount(), ptrFrame.getHeaderHeight());
        }
    }

    /**
     * With more than 10 unread, cached data loads the whole unread span now. Without it, enough
     * history is requested to cover it, rounded up to whole pages plus one: 45 unread gives
     * (2+1)*20 = 60 and 40 gives 60. Otherwise page 0 is loaded, and true means rows came from
     * local storage.
     */
    private void loadFirstPage() {
        unreadCount = getUnreadCount();
        pageIndex = 0;

        if (unreadCount > 10) {
            if (chatPager.hasLocalData()) {
                loadUnreadChatList();
            } else {
                notifyDataSetChanged();

                // 获取消息记录，需要获取的条数必须是分页条数的倍数
                int count = ((unreadCount / 20) + 1) * 20;

                Timber.i("loadFirstPageChatList >>> count = %s", count);
                chatPager.requestHistory(count);
            }

        } else {
            boolean result = chatPager.loadPage(pageIndex);
            Timber.i("loadFirstPageChatList >>> useDbData = %s", result);

            if (result) {
                notifyDataRangeChanged();
            } else {
                notifyDataSetChanged();
            }
        }
    }

    // 加载所有未读消息
    private void loadUnreadChatList() {
        // Aligns paging with the unread span: 45 unread gives page 2. With 60 rows plus the
        // marker, the marker sits at 15, and 61 - 45 - 1 = 15 puts the tip target on that marker.
        // The list itself opens at the newest row.
        pageIndex = unreadCount / 20;
        chatPager.setPageIndex(pageIndex);

        notifyDataSetChanged();
        setNewMsgCountVisible(unreadCount);
        parolePosition = chatAdapter.getDataCount() - unreadCount;
        parolePosition = parolePosition > 0 ? (parolePosition - 1) : 0;

        Timber.i("loadAllUnreadChatList >>> mPageIndex = " + pageIndex + ", mParoleScrollPosition = " + parolePosition);

        scrollToPosition(chatAdapter.getDataCount() - 1);
    }


    /**
     * The reply's type decides what is sent. An upload of type msg_standard_card sets the card's
     * image to the original URL and sends the card after 200 ms. An upload of type msg_gif is sent
     * as a GIF message. Other types do nothing.
     */
    private void handleUploadResult(JSONObject jsonResult) {
        if (jsonResult == null) {
            return;
        }

        String type = JsonUtils.getString(jsonResult, "type");
        String oUrl = JsonUtils.getString(jsonResult, "o_url");
        String bUrl = JsonUtils.getString(jsonResult, "b_url");

        // 标准卡片
        if (TextUtils.equals("msg_standard_card", type)) {
            if (shareCard != null) {
                shareCard.setImgoUrl(oUrl);
            }
            sendO2OStandardShareApi(shareCard, 200L);
            return;
        }

        if (TextUtils.equals("msg_gif", type)) {
            ChatMessageSender.sendGif(getMyUid(), optUid, oUrl, enterId, enterName, enterType);
            return;
        }
    }

    private void addShortcutHistory() {
        ShortcutHistoryDef.addUserShortcutHistory(optUid, enterId, enterName, enterType.ordinal());
    }

    /**
     * Clears this person session's unread count. It runs on entry, on pause and on leaving.
     */
    private void markSessionRead() {
        if (!TextUtils.isEmpty(optUid)) {
            SessionDataManager.clearUnreadCount(SessionListDef1.SessionType.SESSION_PERSON, optUid);
        }
    }

    /**
     * Puts the peer at the top of the recent forward targets with the current time. It runs on
     * every send or receive event.
     */
    private void appendForwardHistory() {
        String nickname = ChatMessageSender.getNickname(optUid);
        String avatarUrl = ChatMessageSender.getAvatarUrl(optUid);
        ForwardHistoryDef.appendForwardHistoryItem(optUid, "", SessionListDef1.SessionType.SESSION_PERSON, avatarUrl,
                nickname, DateUtils.now(), enterId, enterName, enterType);
    }

    /**
     * The chooser returns through request 1003, which opens the upload screen and then returns
     * through 12293.
     */
    private void openFileChooser() {
        Timber.i("fileChooser >>>");
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "");
            return;
        }
        UIHelper.chooseFile(this, 1003);
    }

    /**
     * Returns the name of the contact category the peer is in, or an empty string when there is no
     * relation, no category id or no stored category.
     */
    private String getEnterCategoryName() {
        Timber.i("getEnterCategoryName >>> ");
        Timber.i("getEnterCategoryName >>> mOptUid = %s", optUid);
        PersonListDefRelational relational = ContactDataHelper.getPersonRelation(optUid);
        if (relational != null && !TextUtils.isEmpty(relational.getCategoryId())) {
            CategoryListDef categoryListDef = CategoryListDef.getDbCategoryListDef(relational.getCategoryId());
            if (categoryListDef != null) {
                return categoryListDef.getCategoryName();
            }
        }
        return "";
    }

    private String getInputText() {
        return inputBar.getText();
    }

    private String getDisplayName() {
        String uid = optUid;
        return UIHelper.getMarriageUserNickname(uid, uid, enterType.ordinal());
    }

    /**
     * The current input text becomes the file description. The upload screen's reply arrives as
     * request 12293.
     */
    private void startUploadFileActivity(final String fPath) {
        Timber.i("startUploadFileActivity >>> ");
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "");
            return;
        }
        Intent intent = new Intent(this, UploadFileActivity.class);
        intent.putExtra("selected_file_path", fPath);
        intent.putExtra("session_type", 0);
        intent.putExtra("file_desc", getInputText());
        startActivityForResult(intent, 12293);
    }

    /**
     * 跳转到发送视频界面
     */
    private void startVideoActivity() {
        Timber.i("StartSendVideoActivity >>> ");
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "");
            return;
        }
        UIHelper.startVideoActivity(this, O2OSessionActivity1.class.getCanonicalName(), getInputText());
    }

    /**
     * 跳转到发送语音界面
     */
    private void startRecording() {
        Timber.i("startRecordingActivity >>> ");
        UIHelper.startRecordingActivity(this, O2OSessionActivity1.class.getCanonicalName(), getInputText());
    }

    /**
     * Builds the popup menu fresh on each open from the current state. When the user is the
     * matchmaker on a matchmaker entry, or the peer has matched, the marriage-profile item
     * appears. Otherwise a matchmaker entry gets a matchmaker-detail item.
     */
    private void showMoreMenu() {

        List<PopMenuItem> listDefs = new ArrayList<>();
        if ((PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP == enterType ||
                PersonChatHistoryListDef.EnterType.ENTER_YOUTH_ORG == enterType)) {

            // Drives a one-time red dot. The first use of the label item clears the flag and
            // redraws the labels.
            boolean isPraise = PrefsHelper.getBoolean(this, PrefsHelper.DEFAULT_PREFS, "praise_dot", true);

            if (ContactDataHelper.isYouthUser(optUid) && hasLabels(answerLabels)) {
                listDefs.add(PopMenuItem.newItem("", isPraise, new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        openLabelComments();
                        if (PrefsHelper.getBoolean(O2OSessionActivity1.this, PrefsHelper.DEFAULT_PREFS, "praise_dot", true)) {
                            PrefsHelper.putBoolean(O2OSessionActivity1.this, PrefsHelper.DEFAULT_PREFS, "praise_dot", false);
                            showLabelsFromFirstTag();
                        }
                    }
                }));
            }
        }

        boolean isSelfMatchmaker = TextUtils.equals(getMyUid(), enterId) && PersonChatHistoryListDef.EnterType.ENTER_MATCHMAKER == enterType;
        if (!isSelfMatchmaker && !MarriageMatchDef.hadMatched(optUid)) {
            if (PersonChatHistoryListDef.EnterType.ENTER_MATCHMAKER == enterType) {
                listDefs.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        UIHelper.startMatchMakerDetail(O2OSessionActivity1.this, optUid);
                    }
                }));
            }
        } else {
            listDefs.add(PopMenuItem.newItem("查看交友个人资料", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    if (isSelfMatchmaker) {
                        UIHelper.startMarriageUserInfoFrom(O2OSessionActivity1.this, optUid, "msgRecommend");
                    } else {
                        UIHelper.startMarriageUserInfo(O2OSessionActivity1.this, optUid);
                    }
                }
            }));
        }

        listDefs.add(PopMenuItem.newItem("查看微邦个人资料", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                UIHelper.startNewPersonDetail(O2OSessionActivity1.this, optUid, enterType, enterId, enterName, "");
            }
        }));

        // 已配对：显示解除配对按钮
        if (MarriageMatchDef.isMatch(optUid)) {
            listDefs.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    showDisbandDialog();
                }
            }));
        }
        listDefs.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                MessageManageActivity.start(O2OSessionActivity1.this, optUid, 2);
            }
        }));

        // 如果是自己则不显示,是我的好友则不显示邀请加为好友,不是我的好友则显示
        if (!TextUtils.equals(getMyUid(), optUid)) {
            if (ContactDataHelper.isFriend(optUid)) {
                listDefs.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        String nickName = ContactDataHelper.getDisplayName(optUid);
                        DialogUtils.showConfirmDialog(O2OSessionActivity1.this, nickName, "", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ContactDataHelper.deleteFriend(optUid);
                            }
                        });
                    }
                }));
            } else {
                listDefs.add(PopMenuItem.newItem("邀请加为好友", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        UserInfoDef dbUserDef = UserInfoDef.getDbUserDef(optUid);
                        AddFriendSimpleActivity.startWithContact(O2OSessionActivity1.this,
                                2,
                                dbUserDef.getUid(),
                                dbUserDef.getNickname(),
                                dbUserDef.getAvatarUrl(),
                                dbUserDef.getSex());
                    }
                }));
            }
        }

        // 如果我的组织里有此人不在的组织可以邀请此人进组织
        if (hasOrgToInvite()) {
            listDefs.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    String nickname = ContactDataHelper.getDisplayName(optUid);
                    Intent intent = new Intent(O2OSessionActivity1.this, InviteToOrgActivity.class);
                    intent.putExtra(InviteToOrgActivity.EXTRA_NICK_NAME, nickname);
                    intent.putExtra(InviteToOrgActivity.EXTRA_OPT_ID, optUid);
                    startActivity(intent);
                }
            }));
        }

        // 如果我的群组里有自己建的群则显示邀请到群的列表
        if (hasOwnedGroup()) {
            listDefs.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    String nickname = ContactDataHelper.getDisplayName(optUid);
                    Intent intent = new Intent(O2OSessionActivity1.this, InviteToGroupActivity.class);
                    intent.putExtra(InviteToGroupActivity.EXTRA_OPT_ID, optUid);
                    intent.putExtra(InviteToGroupActivity.EXTRA_NICK_NAME, nickname);
                    startActivity(intent);
                }
            }));
        }

        // 关注对方的行程
        if (!TextUtils.equals(getMyUid(), optUid) && !ChatMessageSender.isStranger(optUid)) {
            if (!MapAttentionManager.isAttentioned(optUid)) {
                listDefs.add(PopMenuItem.newItem("",
                        new PopMenuItem.PopMenuCallback() {
                            @Override
                            public void onItemClick() {
                                MapAttentionManager.reapplyAttention(optUid);
                            }
                        }));
            } else {
                listDefs.add(PopMenuItem.newItem("\u67e5\u770b\u5bf9\u65b9\u884c\u7a0b", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(O2OSessionActivity1.this, MapAttentionActivity.class);
                        intent.putExtra(MapAttentionActivity.calledUidExtraKey, optUid);
                        startActivity(intent);
                    }
                }));
            }
        }

        // 有创建组织或行业权限且对方不是我，则显示
        UserInfoDef myUserInfoDef = ContactDataHelper.getMyUserInfo();
        // Shown when the user may create orgs or has general industry authority, and the peer is
        // someone else.
        if ((myUserInfoDef.getAuthorizationOrgCreate() == 1 ||
                myUserInfoDef.isHasIndustryGeneralAuthority()) &&
                !TextUtils.equals(getMyUid(), optUid)) {
            listDefs.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    String displayName = ContactDataHelper.getDisplayName(optUid);
                    UIHelper.startAuthorityOrgMember(O2OSessionActivity1.this, optUid, displayName);
                }
            }));
        }

        // Offers to show the conversation again when the peer is in the hidden set, and to hide it
        // otherwise. Both confirm first, and the reply arrives as SWG_SHOW_CONVERSATION or
        // SWG_HIDE_CONVERSATION.
        if (isSessionIcon()) {
            listDefs.add(PopMenuItem.newItem("\u4f1a\u8bdd\u9875\u9762\u663e\u793a", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    DialogUtils.showConfirmDialog(O2OSessionActivity1.this, "", "\u6b64\u4eba\u6d88\u606f\u5c06\u5728\u9996\u9875\u4f1a\u8bdd\u9875\u9762\u4e2d\u663e\u793a", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MarriageApi.showConversation("", getMyUid(), optUid);
                        }
                    });
                }
            }));
        } else {
            listDefs.add(PopMenuItem.newItem("\u4f1a\u8bdd\u9875\u9762\u9690\u85cf", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    DialogUtils.showConfirmDialog(O2OSessionActivity1.this, "", "\u9996\u9875\u4f1a\u8bdd\u9875\u9762\u4e0d\u518d\u663e\u793a\u6b64\u4eba\u6d88\u606f", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MarriageApi.hideConversation("", getMyUid(), optUid);
                        }
                    });
                }
            }));
        }
        showPopupMenuView(listDefs);
    }

    // 会话是否已在首页隐藏
    private boolean isSessionIcon() {
        // True when the peer is in the hidden-session set, meaning the conversation is hidden from
        // the home session list.
        return PrefsHelper.getHiddenSessionIds(getApplicationContext()).contains(optUid);
    }

    /**
     * A null result means the lookup failed, and the normal call menu is shown instead. Both paths
     * need callHelper, which onPause clears.
     */
    private void onLowerOrgPhoneResult(ResBodyGetLowerOrgUserPhone postResult) {

        if (postResult != null) {
            if (callHelper != null) {
                callHelper.callPhone(postResult.getData().getToPhone(), false);
            }
        } else {
            if (callHelper != null) {
                callHelper.showCallMenu();
            }
        }
    }

    /**
     * Returns true at the first group the user created that does not already contain the peer. A
     * group counts as created by the user when its creator uid equals the relation's uid.
     */
    private boolean hasOwnedGroup() {
        List<GroupUserListDefRelational> currentGroupRelationalList = ContactDataHelper.getGroupUserRelations(getMyUid());
        if (currentGroupRelationalList != null && currentGroupRelationalList.size() > 0) {
            for (GroupUserListDefRelational relational : currentGroupRelationalList) {
                GroupListDef groupListDef = ContactDataHelper.getGroupListDef(relational.getGroupId());
                if (groupListDef != null && TextUtils.equals(groupListDef.getCreateuid(), relational.getUid())) {
                    // 我是创建者，判断此人是否在我的群里，是则不显示邀请到群
                    if (ContactDataHelper.isGroupUser(optUid, relational.getGroupId())) {
                        continue;
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true at the first org where the user ranks above guest and the peer is not a member.
     */
    private boolean hasOrgToInvite() {
        List<OrgUserListDefRelational> currentOrgRelationalList = ContactDataHelper.getOrgUserRelations(getMyUid());
        if (currentOrgRelationalList != null && currentOrgRelationalList.size() > 0) {
            for (OrgUserListDefRelational relational : currentOrgRelationalList) {
                if (relational.getOrgUserLevel() > OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()) {
                    // 判断此人是否在我的组织里，是则不显示邀请到组织
                    if (ContactDataHelper.isOrgUser(optUid, relational.getOrgId())) {
                        continue;
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void sendFileDelayed(final Intent data) {
        // Waits 500 ms before reading and sending the file.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendFileFromIntent(data);
            }
        }, 500L);
    }

    /**
     * The network check happens first, but the input is cleared before the 500 ms delay, so null
     * data clears the field without sending. A missing length is 0.
     */
    private void sendVoiceFromIntent(final Intent data) {
        Timber.i("sendVoice >>> data = %s", data);
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "");
            return;
        }

        sendPrepare();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    return;
                }

                String path = data.getStringExtra("weibang.intent.action.VOICE_PATH");
                String desc = data.getStringExtra("weibang.intent.action.VOICE_DESC");
                String descColor = data.getStringExtra("weibang.intent.action.VOICE_DESC_COLOR");
                int length = data.getIntExtra("weibang.intent.action.VOICE_LENGTH", 0);

                ChatMessageSender.sendVoice(
                        getMyUid(),
                        optUid,
                        path,
                        desc,
                        descColor,
                        length,
                        enterId,
                        enterName,
                        enterType);
            }
        }, 500L);
    }

    /**
     * Same delayed shape as voice. An empty video URL sends nothing.
     */
    private void sendVideoFromIntent(final Intent data) {
        Timber.i("sendVideo >>> data = %s", data);
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "");
            return;
        }

        sendPrepare();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    String url = data.getStringExtra("weibang.intent.action.VIDEO_URL");
                    String desc = data.getStringExtra("weibang.intent.action.VIDEO_DESC");
                    String descColor = data.getStringExtra("weibang.intent.action.VIDEO_DESC_COLOR");

                    if (!TextUtils.isEmpty(url)) {
                        ChatMessageSender.sendVideo(
                                getMyUid(),
                                optUid,
                                url,
                                desc,
                                descColor,
                                enterId,
                                enterName,
                                enterType);
                    }
                }
            }
        }, 500L);

    }

    /**
     * Reads the whole file into memory on a worker thread and Base64-encodes it. The bytes read
     * become the size, and a random UUID is used as the name. sendFileApi then hops back to the UI
     * thread.
     */
    private void sendFileFromIntent(final Intent data) {
        sendPrepare();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fPath = data.getStringExtra("file_path");
                String fDesc = data.getStringExtra("file_desc");
                String fColor = data.getStringExtra("file_color");

                Timber.i("sendFile >>> fPath = %s", fPath);

                FileInputStream fis = null;
                try {
                    String fName = UUID.randomUUID().toString();
                    File file = new File(fPath);
                    fis = new FileInputStream(file);
                    byte[] buffer = new byte[(int) file.length()];
                    int readLen = fis.read(buffer);
                    String fBackups64 = Base64.encodeToString(buffer, 0, readLen, Base64.DEFAULT);

                    sendFileApi(fName, fDesc, fColor, fPath, fBackups64, readLen);

                } catch (Exception e) {
                    e.printStackTrace();

                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Handles a card passed in the DEF extra. Sends wait 300 ms with no unread messages and 1000
     * ms otherwise. Extra images go out through sendPicsDelayed in place of the card. Each is
     * uploaded as msg_standard_card, and handleUploadResult then sends the card with that image.
     */
    private void handleShareFromThirdApp() {
        Timber.i("handleShareTextFormThiredApp >>> ");

        shareCard = null;

        // 解析第三方的请求
        Intent intent = this.getIntent();
        if (intent != null) {
            shareCard = (SchemeCardDef) intent.getSerializableExtra("weibang.intent.extra.DEF");
            if (shareCard != null) {
                Timber.i("handleShareTextFormThiredApp >>> title = %s, text = %S, type = %s",
                        shareCard.getTitle(),
                        shareCard.getSimpleContent(),
                        shareCard.getType());

                pendingSwipe = true;
                int unreadCount = MsgUnreadDef.getMsgUnreadCount(SessionListDef1.SessionType.SESSION_PERSON, optUid);

                if (TextUtils.equals(shareCard.getType(), "OpenContactsTransferStandardShareMsg")) {
                    // 有附加图片时逐张发送图片
                    if (shareCard != null && shareCard.getExtraImgs() != null && shareCard.getExtraImgs().size() > 0) {
                        sendPicsDelayed(shareCard.getExtraImgs());
                        return;
                    }

                    sendO2OStandardShareApi(shareCard, unreadCount <= 0 ? 300L : 1000L);
                } else if (TextUtils.equals(shareCard.getType(), "OpenContactsTransferShareMediaMsg")) {

                    sendO2OShareMediaApi(shareCard, unreadCount <= 0 ? 300L : 1000L);

                } else if (TextUtils.equals(shareCard.getType(), "OpenContactsTransferCardMsg")) {

                    sendO2OCardApi(shareCard, unreadCount <= 0 ? 300L : 1000L);

                } else if (TextUtils.equals(shareCard.getType(), "enter_chat_match_not_found_user")
                        || TextUtils.equals(shareCard.getType(), "enter_chat_match_online_servicer")) {
                    sendNotFindOtherPartyMsg(shareCard, unreadCount <= 0 ? 300L : 1000L);
                }
            }
        }
    }

    /**
     * Converts an ordinal to EnterType and starts with no card and no flags.
     */
    public static boolean start(Activity activity, String optUid, int enterType, String enterId, String enterName) {
        return start(activity, optUid, PersonChatHistoryListDef.EnterType.getType(enterType), enterId, enterName, "");
    }

    public static boolean start(Activity activity, String optUid, PersonChatHistoryListDef.EnterType enterType,
            String enterId, String enterName, String flags) {
        return start(activity, optUid, enterType, enterId, enterName, null, flags);
    }

    /**
     * Returns false when checkChatPermission blocks the chat. Org or notice-comment entries whose
     * org lists the youth org system id start as youth-org entries. It returns true once the
     * storage permission request is made, before any grant. flags must not be null.
     */
    public static boolean start(final Activity activity, final String optUid, PersonChatHistoryListDef.EnterType enterType,
            final String enterId, final String enterName, final SchemeCardDef cardDef, final String flags) {
        PersonChatHistoryListDef.EnterType finalType = enterType;
        Timber.i("optUid = %s, enterType = %s, enterId = %s, enterName = %s", optUid, enterType, enterId, enterName);
        if (UIHelper.checkChatPermission(activity, optUid, enterId, enterName, enterType)) {
            return false;
        }
        // 来自青年组织的会话按青年组织类型进入
        if (enterType == PersonChatHistoryListDef.EnterType.ENTER_ORG
                || enterType == PersonChatHistoryListDef.EnterType.ENTER_NOTICE_COMMENT) {
            String youthOrgSysId = PrefsHelper.getYouthOrgSysId(activity);
            OrgListDef orgListDef = OrgListDef.getDbOrgListDef(enterId);
            if (orgListDef == null) {
                orgListDef = new OrgListDef();
            }
            Timber.i("", youthOrgSysId, orgListDef.getOrgSysIds());
            if (orgListDef.getOrgSysIds().contains(youthOrgSysId)) {
                finalType = PersonChatHistoryListDef.EnterType.ENTER_YOUTH_ORG;
            }
        }
        final int typeOrdinal = finalType.ordinal();
        PermissionUtils.request(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, O2OSessionActivity1.class);
                intent.putExtra("weibang.intent.action.USER_ID", optUid);
                intent.putExtra("weibang.intent.action.ENTER_TYPE", typeOrdinal);
                intent.putExtra("weibang.intent.action.ENTER_ID", enterId);
                intent.putExtra("weibang.intent.action.ENTER_NAME", enterName);
                intent.putExtra("weibang.intent.extra.DEF", cardDef);
                if (flags.contains("flag_activity_clear_top")) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                activity.startActivityForResult(intent, 28);
                ActivityTransition.applyEnterAnim(activity);
            }
        });
        return true;
    }

    /**
     * The peer is whichever side the user is not. A row with a server id is deleted through
     * UserStatusHelper, and the reply comes back as a delete event. A row without one is removed
     * locally by guid and the list reloads.
     */
    private void deleteMessage(final ChatMessage data) {
        if (data == null) {
            return;
        }
        String optUid = TextUtils.equals(getMyUid(), data.getFromUid()) ? data.getToUid() : data.getFromUid();
        if (!TextUtils.isEmpty(data.getMsgId())) {
            UserStatusHelper.deleteMsg(getMyUid(), "", optUid, data.getMsgId(), data.getMsgType());
        } else {
            PersonChatHistoryListDef.deleteByGuid(data.getMsgGuid(), data.getMsgType());
            if (chatPager != null) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the old row from storage and the adapter, then sends its content again as a new
     * message of the same kind.
     */
    private void resendMessage(ChatMessage data) {
        if (data == null) {
            return;
        }
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "");
            return;
        }
        PersonChatHistoryListDef.deleteByGuid(data.getMsgGuid(), data.getMsgType());
        chatAdapter.removeItem(indexOfItem(data.getMsgId(), data.getMsgGuid()));
        ListenerServerNotify.MessageType type = ListenerServerNotify.MessageType.getType(data.getMsgType());
        switch (type) {
            case MSG_USER_TEXT:
                sendText(data.getText());
                break;
            case MSG_USER_PICTURE:
                resendPhoto(data);
                break;
            case MSG_USER_AUDIO:
                resendVoice(data);
                break;
            case MSG_USER_VIDEO:
                resendVideo(data);
                break;
            case MSG_USER_FILE:
                resendFile(data);
                break;
            case MSG_SEND_O2O_POS:
                resendPos(data);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the stored position by guid and resends it after the usual 500 ms delay.
     */
    private void resendPos(ChatMessage data) {
        if (data != null) {
            Timber.i("", data.getMsgGuid());
            sendPosDelayed(PosMsgDef.getDbPosMsgDefByMsgGuid(data.getMsgGuid(), data.getMsgType()));
        }
    }

    /**
     * Compresses the locally stored original again and sends it as a new picture.
     */
    private void resendPhoto(ChatMessage data) {
        Timber.i("sendPhoto >>> chatDef = %s", data);
        if (data == null) {
            return;
        }
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "");
            return;
        }
        sendPrepare();
        sendPhotoFromPath(data.getLocalPath(), data.getDesc(), data.getDescColor());
    }

    private void resendVoice(ChatMessage data) {
        Timber.i("sendVoice >>> chatDef = %s", data);
        if (data == null) {
            return;
        }
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "");
            return;
        }
        sendPrepare();
        ChatMessageSender.sendVoice(getMyUid(), optUid, data.getVoicePath(), data.getDesc(), data.getDescColor(),
                data.getVoiceLength(), enterId, enterName, enterType);
    }

    private void resendVideo(ChatMessage data) {
        Timber.i("sendVideo >>> chatDef = %s", data);
        if (data == null) {
            return;
        }
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "");
            return;
        }
        sendPrepare();
        ChatMessageSender.sendVideo(getMyUid(), optUid, data.getVideoUrl(), data.getDesc(), data.getDescColor(),
                enterId, enterName, enterType);
    }

    /**
     * Reuses the old guid as the name and the stored file size, and closes the stream in finally.
     */
    public void resendFile(final ChatMessage data) {
        if (data == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileInputStream fis = null;
                try {
                    File file = new File(data.getFilePath());
                    fis = new FileInputStream(file);
                    byte[] buffer = new byte[(int) file.length()];
                    String fBackups64 = Base64.encodeToString(buffer, 0, fis.read(buffer), Base64.DEFAULT);
                    sendFileApi(data.getMsgGuid(), data.getDesc(), data.getDescColor(), data.getFilePath(),
                            fBackups64, data.getFileSize());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Opens the image picker, passing the current input text, once a network connection is
     * confirmed.
     */
    private void showSendPicDialog() {
        Timber.i("showSendPicMsgDialog >>> ");
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "");
            return;
        }
        UIHelper.pickImageForPath(this, getInputText());
    }

    /**
     * Opens the contact picker to forward by server msgId, labelled with the sender's nickname.
     */
    private void forwardMessage(final ChatMessage data) {
        if (data != null) {
            String fromName = ChatMessageSender.getNickname(data.getFromUid());
            SelectContactActivity.startForwardMessage(this, data.getMsgId(), data.getMsgType(), SelectContactActivity.SOURCE_FORWARD, "", fromName);
        }
    }

    /**
     * Checks the network and drops a null position before waiting 500 ms to send.
     */
    private void sendPosDelayed(final PosMsgDef posMsgDef) {
        Timber.i("");
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "");
            return;
        }

        if (posMsgDef == null) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChatMessageSender.sendPos(
                        getMyUid(),
                        optUid,
                        posMsgDef,
                        enterId,
                        enterName,
                        enterType);
            }
        }, 500L);
    }

    /**
     * Scans from the newest row backwards, matching msgId or guid, whichever is non-empty. Both
     * empty returns -1 straight away.
     */
    private int indexOfItem(String cId, String gId) {
        Timber.i("hasItemExistInDataList >>> msgId = %s, msgGuid = %s", cId, gId);

        if (TextUtils.isEmpty(cId) && TextUtils.isEmpty(gId)) {
            return -1;
        }

        if (chatHistoryList != null && chatHistoryList.size() > 0) {

            Timber.i("hasItemExistInDataList >>> dataSize = %s,itemCount = %s", chatHistoryList.size(), chatAdapter.getDataCount());

            for (int i = chatHistoryList.size() - 1; i >= 0; i--) {
                PersonChatHistoryListDef item = chatHistoryList.get(i);
                if (!TextUtils.isEmpty(cId) && TextUtils.equals(item.getMsgId(), cId)) {
                    return i;
                }
                if (!TextUtils.isEmpty(gId) && TextUtils.equals(item.getMsgGuid(), gId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Rows added since lastItemCount, never negative.
     */
    private int getNewMsgCount() {
        int count = chatAdapter.getDataCount() - lastItemCount;
        return count < 0 ? 0 : count;
    }

    /**
     * Caps the count, so 1500 unread becomes 1000.
     */
    private int getUnreadCount() {
        int count = MsgUnreadDef.getMsgUnreadCount(SessionListDef1.SessionType.SESSION_PERSON, optUid);
        Timber.i("getUnreadCount >>> count = " + count);

        return (count >= 1000 ? 1000 : count);
    }

    private void setSelectionFromTop(int position, int y) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, y);
        layoutManager.scrollToPositionWithOffset(position, y);
    }

    /**
     * Out-of-range positions, including -1 for an empty list, are ignored.
     */
    private void scrollToPosition(int position) {
        Timber.i("setSelection >>> position = " + position);
        if (position >= 0 && position < chatAdapter.getDataCount()) {
            recyclerView.scrollToPosition(position);
        }
    }

    private void dismissInputPanel() {
        inputBar.hidePanel();
    }

    public void pauseInputPanel() {
        inputBar.pause();
    }

    /**
     * Clears the input before an async media send, since the text was already taken as that
     * media's description.
     */
    private void sendPrepare() {
        inputBar.clearInput();
    }

    /**
     * Only answer labels are drawn here. The red dot follows the one-time praise flag.
     */
    private void showLabelsFromFirstTag() {
        TextView firstLabelTv = (TextView) findViewById(R.id.o2o_label_first_tv);
        if (!hasLabels(answerLabels)) {
            labelsLayout.setVisibility(View.GONE);
            showRedRemindDot(false);
        } else if (hasLabels(answerLabels)) {
            labelsLayout.setVisibility(View.VISIBLE);
            showRedRemindDot(PrefsHelper.getBoolean(this, PrefsHelper.DEFAULT_PREFS, "praise_dot", true));
            firstLabelTv.setText("");
            labelFirstLayout.setVisibility(View.VISIBLE);
            renderLabels(answerLabels);
        }
    }

    private void showRedRemindDot(boolean isBool) {
        Timber.i("showRedRemindDot >>> bool = %s", isBool);
        if (isBool) {
            ((ImageView) findViewById(R.id.header_remind_dot)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) findViewById(R.id.header_remind_dot)).setVisibility(View.GONE);
        }
    }

    private boolean hasLabels(List<LabelRelationDef> labels) {
        return labels != null && labels.size() > 0;
    }

    /**
     * Labels show only for another user who is a youth user and has answer or quiz labels.
     */
    private void refreshLabelLayout() {
        if (!TextUtils.equals(optUid, getMyUid())) {
            if (ContactDataHelper.isYouthUser(optUid)) {
                if (hasLabels(answerLabels) || hasLabels(quizLabels)) {
                    showLabelsFromFirstTag();
                } else {
                    hideLabels();
                }
            } else {
                hideLabels();
            }
        } else {
            hideLabels();
        }
    }

    private void hideLabels() {
        if (labelsLayout != null) {
            labelsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when there are no remarks. Each view may be null before initRemarkViews runs.
     */
    private void showRemarkViews() {
        if (remarkItems != null && remarkItems.size() > 0) {
            if (remarkLayout != null) {
                remarkLayout.setVisibility(View.VISIBLE);
            }
            if (remarkView != null) {
                remarkView.setVisibility(View.VISIBLE);
            }
            if (remarkBtnLayout != null) {
                remarkBtnLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Leaves remarkLayout up when sourceText is visible and hides only the list and buttons. Reads
     * sourceText, so initRemarkViews must have run.
     */
    private void hideRemarkButtons() {
        if (remarkLayout != null) {
            if (sourceText.getVisibility() == View.VISIBLE) {
                remarkView.setVisibility(View.GONE);
                remarkBtnLayout.setVisibility(View.GONE);
            } else {
                remarkLayout.setVisibility(View.GONE);
                remarkView.setVisibility(View.GONE);
                remarkBtnLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the panel first, then hides it again when there are no remarks or under component
     * theme 1.
     */
    private void refreshRemarkVisibility() {
        showRemarkViews();
        boolean isMainTheme = AppContext.getInstance().getThirdPartyComponentTheme() == 1;
        if (remarkItems == null || remarkItems.size() <= 0
                || isMainTheme) {
            hideRemarkButtons();
        }
    }

    private void showSourceText() {
        if (sourceText != null) {
            sourceText.setVisibility(View.VISIBLE);
        }
    }

    private void hideSourceText() {
        if (sourceText != null) {
            sourceText.setVisibility(View.GONE);
        }
    }

    /**
     * Picking a label resets filterChatTime, so the back prompt counts only chat after that pick,
     * and then opens the comments for that label.
     */
    private void openLabelComments() {

        if (!hasLabels(answerLabels) && !hasLabels(quizLabels)) {
            ToastUtils.show(this, "TA还没添加标签");
            return;
        }

        LabelsDialog.show(this, answerLabels, quizLabels, new LabelClickListener() {
            @Override
            public void onLabelClick(LabelRelationDef labelDef) {

                // 确定开始过滤的时间
                updateFilterTime();

                Intent intent = new Intent(O2OSessionActivity1.this, YouthQuoraCommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("label", labelDef);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }, getAppTheme());

    }

    // 展开标签
    private void expandLabels() {
        // Both label types use two rows. One type uses only the first row. Answer labels are drawn
        // when present, otherwise quiz labels.
        if (hasLabels(answerLabels) & hasLabels(quizLabels)) {
            labelFirstLayout.setVisibility(View.VISIBLE);
            labelSecondLayout.setVisibility(View.VISIBLE);
            labelGroup.setSingleLine(false);// 展开标签layout
        } else if ((hasLabels(answerLabels) & !hasLabels(quizLabels))
                || (!hasLabels(answerLabels) & hasLabels(quizLabels))) {
            labelFirstLayout.setVisibility(View.VISIBLE);
            labelSecondLayout.setVisibility(View.GONE);
            labelGroup.setSingleLine(false);// 展开标签layout
        }

        if (answerLabels != null && answerLabels.size() > 0) {
            renderLabels(answerLabels);
        } else {
            renderLabels(quizLabels);
        }
        labelGroup.invalidate();
    }

    // 收起标签为单行
    private void collapseLabels() {
        labelGroup.setSingleLine(true);// 收缩标签layout
        if (answerLabels != null && answerLabels.size() > 0) {
            renderLabels(answerLabels);
        } else {
            renderLabels(quizLabels);
        }
        labelGroup.invalidate();
        labelSecondLayout.setVisibility(View.GONE);
        labelFirstLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the group before drawing, so repeated calls never duplicate labels.
     */
    private void renderLabels(List<LabelRelationDef> labelListDef) {
        if (labelGroup != null) {
            labelGroup.removeAllViews();
        }

        if (labelListDef != null && labelListDef.size() > 0) {
            for (LabelRelationDef labelDef : labelListDef) {
                LabelsDef.LabelType labelType = LabelsDef.LabelType.getType(labelDef.getLabelType());
                Label label = Label.createSmallLabelWithType(getApplicationContext(), labelType, labelDef.getLabelDef().getLabelName());
                labelGroup.addView(label);
            }
        }
    }

    // 加载备注
    private void loadRemarkList() {
        String nickName = ContactDataHelper.getDisplayName(optUid);
        remarkMap = ContactDataHelper.getRemarkMap(optUid, nickName);
        if (remarkItems == null) {
            remarkItems = new ArrayList<RemarkItem>();
        } else {
            remarkItems.clear();
        }

        if (remarkMap != null) {
            // 加载数据
            for (Map.Entry<String, String> entry : remarkMap.entrySet()) {
                RemarkItem item = new RemarkItem();
                item.setKey(entry.getKey());
                item.setValue(entry.getValue());
                remarkItems.add(item);
            }
        }
    }

    /**
     * Resends only after the user confirms.
     */
    private void confirmResend(final ChatMessage data) {
        DialogUtils.showConfirmDialog(this, "", "         确认重发该消息?         ", new OnClickListener() {
            @Override
            public void onClick(View v) {
                resendMessage(data);
            }
        });

    }

    /**
     * Waits 500 ms after the picker returns before sending.
     */
    public void sendPhotosDelayed(final List<ContentValues> values) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPhotosCallback(values);
            }
        }, 500L);
    }

    /**
     * The first item goes at once and the rest every 2000 ms, so three photos go at 0, 2000 and
     * 4000 ms. The first item is removed from the caller's list.
     */
    public void sendPhotosCallback(List<ContentValues> values) {
        Timber.i("sendPhoto >>> values = %s", values);
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "");
            return;
        }

        sendPrepare();
        if (values != null && values.size() > 0) {
            ContentValues firstValue = values.get(0);
            sendMediaValues(firstValue);

            values.remove(firstValue);
        }

        if (values != null && values.size() > 0) {
            int index = 0;
            for (final ContentValues aValue : values) {
                index++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendMediaValues(aValue);
                    }
                }, index * 2000);
            }
        }
    }

    /**
     * Paths ending in lower-case ".gif" are uploaded and sent as GIF messages. Everything else is
     * compressed and sent as a picture.
     */
    private void sendMediaValues(ContentValues values) {
        if (values == null) {
            return;
        }

        String path = values.getAsString("path");
        String desc = values.getAsString("desc");
        String descColor = values.getAsString("descColor");
        boolean isGif = path.endsWith(".gif");
        if (isGif) {
            uploadGif(path);
        } else {
            sendPhotoFromPath(path, desc, descColor);
        }
    }

    /**
     * Sends the original path with the compressed file's size, name and MD5. Compression errors
     * send nothing.
     */
    private void sendPhotoFromPath(final String filePath, final String fileDesc, final String fileColor) {
        ImageCompressor.compress(this, filePath, new FileDownloadCallback() {

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    ChatMessageSender.sendPicture(getMyUid(),
                            optUid,
                            filePath,
                            fileDesc,
                            fileColor,
                            file.length(),
                            file.getName(),
                            FileUtils2.getMd5(file),
                            enterId,
                            enterName,
                            enterType);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    /**
     * Waits 200 ms before uploading the shared images.
     */
    public void sendPicsDelayed(final List<String> uris) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPicsFromThirdApp(uris);
            }
        }, 200L);
    }

    /**
     * Content URIs are resolved to file paths. The first image is uploaded at once and each next
     * one 1000 ms later.
     */
    public void sendPicsFromThirdApp(List<String> uris) {
        Timber.i("sendPicsFromThirdApp >>> values = %s", uris);
        sendPrepare();
        if (uris != null && uris.size() > 0) {
            uploadShareRes(FileUtils2.getPath(this, Uri.parse(uris.get(0))));
            uris.remove(0);
        }
        if (uris != null && uris.size() > 0) {
            int index = 0;
            for (final String uri : uris) {
                index++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (uri != null) {
                            uploadShareRes(FileUtils2.getPath(O2OSessionActivity1.this, Uri.parse(uri)));
                        }
                    }
                }, index * 1000);
            }
        }
    }

    private void uploadShareRes(String path) {
        Timber.i("uploadShareResApi >>> path = %s", path);
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show(this, "文件解析失败。");
            return;
        }
        // 10485760 bytes is 10 MiB.
        if (FileUtils.getFileSize(path) > 10485760L) {
            ToastUtils.show(this, "文件过大，发送失败。");
            return;
        }
        uploadRes(path, "msg_standard_card");
    }

    private void uploadGif(String path) {
        Timber.i("uploadRes >>> path = %s", path);
        // GIFs over 102400 bytes, that is 100 KiB, are refused.
        if (FileUtils.getFileSize(path) > 102400L) {
            ToastUtils.show(this, "表情文件过大，发送失败。");
            return;
        }
        uploadRes(path, "msg_gif");
    }

    /**
     * Compresses, then uploads under a fresh UUID. The reply arrives as WB_UPLOAD_RES_API with the
     * given resource type.
     */
    private void uploadRes(final String path, final String resType) {
        ImageCompressor.compress(this, path, new FileDownloadCallback() {
            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    String guid = UUID.randomUUID().toString();
                    OrgDataManager.uploadRes(getMyUid(), guid, 1, "userCollectResource",
                            file.getName(), FileUtils2.getMd5(file), path, resType, null);
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Nothing is shown for an empty title or when message tips are off. A banner already showing
     * just gets the new text. Only a new banner vibrates, and only when the vibration setting is
     * on.
     */
    private void showNotifyBanner(String title) {

        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (!UIHelper.isShowMsgTip()) {
            return;
        }

        //如果banner已经存在
        if (tipView != null && tipView.isShowing()) {
            tipView.setText(EmojiParser.getInstance(getApplicationContext()).parse(title));
        } else {
            tipView = AppMsgBanner.make(this, EmojiParser.getInstance(getApplicationContext()).parse(title),
                    new AppMsgBanner.Config(5000, R.color.app_msg_bg_color));
            tipView.setParent(R.id.o2o_session_content_view);
            tipView.show();

            if (UserConfigDef.isConfigValue(getMyUid(), "whether_vibration")) {
                VibrateHelper.vibrate(getApplicationContext(), 300L);
            }

        }
    }

    /**
     * The adapter's item callbacks carry ChatMessage objects, and each one is routed to a handler
     * below.
     */
    @Override
    public void onMsgClick(Object obj) {
        handleMsgClick((ChatMessage) obj);
    }

    @Override
    public void onMsgLongClick(Object obj) {
        handleMsgLongClick((ChatMessage) obj);
    }

    @Override
    public void onForwardClick(Object obj) {
        handleForward((ChatMessage) obj);
    }

    @Override
    public void onDeleteClick(Object obj) {
        confirmDelete((ChatMessage) obj);
    }

    @Override
    public void onResendClick(Object obj) {
        handleResend((ChatMessage) obj);
    }

    @Override
    public void onCollectClick(Object obj) {
        handleCollect((ChatMessage) obj);
    }

    @Override
    public void onAvatarClick(Object obj) {
        handleAvatarClick((ChatMessage) obj);
    }

    @Override
    public void onDeleteTipClick(Object obj) {
        showDeleteTip((ChatMessage) obj);
    }

    @Override
    public void onImgPreview(Object obj, View sender) {
        handleImgPreview((ChatMessage) obj, sender);
    }

    // 长按消息项完成的回调，显示消息Action菜单
    @Override
    public void onActionMenu(Object obj, View sender) {
        showActionMenu((ChatMessage) obj, sender);
    }

    @Override
    public void onQrPreview(Object obj, View sender) {
        handleQrPreview((ChatMessage) obj, sender);
    }

    public void handleMsgClick(ChatMessage data) {
    }

    public void handleMsgLongClick(ChatMessage data) {
    }

    public void handleCollect(ChatMessage data) {
    }

    public void handleForward(ChatMessage data) {
        forwardMessage(data);
    }

    public void confirmDelete(final ChatMessage data) {
        DialogUtils.showConfirmDialog(this, "", "是否在您的聊天记录中删除该条消息？", new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMessage(data);
            }
        });
    }

    /**
     * Resending always asks for confirmation first.
     */
    public void handleResend(ChatMessage data) {
        confirmResend(data);
    }

    /**
     * Hands the clicked sender and the session context to UIHelper.
     */
    public void handleAvatarClick(ChatMessage data) {
        if (data == null) {
            return;
        }

        UIHelper.onClickO2OAvatar(this, getMyUid(), data.getFromUid(), optUid, enterId, enterName, enterType);
    }

    public void showDeleteTip(ChatMessage data) {
        DialogUtils.showTipDialog(this,
                ThemeUtils.formatContent("", "", "仅在我的聊天记录中删除该消息，不影响其他人的聊天记录", ""),
                "", true, true, null);
    }

    /**
     * A GIF original URL, or the O2O image message type, opens the GIF viewer. Other images open
     * the gallery.
     */
    public void handleImgPreview(ChatMessage data, View sender) {
        Timber.i("onImgPreview >>> ");
        if (data != null) {
            if (!data.getOriginalUrl().toLowerCase().endsWith(".gif")
                    && data.getMsgType() != ListenerServerNotify.MessageType.MSG_SEND_O2O_IMG.getValue()) {
                previewPictures(data, sender);
            } else {
                showGifPreview(data);
            }
        }
    }

    // 图片预览，定位到点击的图片
    public void previewPictures(ChatMessage data, View sender) {
        ArrayList<ImgPreviewDef> defs = new ArrayList<ImgPreviewDef>();
        int position = 0;

        if (chatHistoryList != null && chatHistoryList.size() > 0) {
            for (PersonChatHistoryListDef chatDef : chatHistoryList) {
                ListenerServerNotify.MessageType msgType = ListenerServerNotify.MessageType.getType(chatDef.getMsgType());
                if (ListenerServerNotify.MessageType.MSG_USER_PICTURE == msgType) {
                    if (!TextUtils.isEmpty(chatDef.getPMOriginalUrl())) {
                        if (TextUtils.equals(chatDef.getPMOriginalUrl(), data.getOriginalUrl())) {
                            position = defs.size();
                        }

                        if (TextUtils.isEmpty(chatDef.getPMOriginalUrl())) {
                            continue;
                        }

                        defs.add(ImgPreviewDef.newInsDef(chatDef, this.enterId, this.enterName, enterType.ordinal()));
                    }
                } else if (ListenerServerNotify.MessageType.MSG_O2O_STANDARD_SHARE == msgType) {
                    SchemeCardDef cardDef = SchemeCardDef.parseJson(chatDef.getCardMsgJson());
                    if (cardDef != null && !TextUtils.isEmpty(cardDef.getImgoUrl()) &&
                            (cardDef.getShowType() == SchemeCardDef.ShowType.IMG_ONLY.ordinal() ||
                                    cardDef.getShowType() == SchemeCardDef.ShowType.TEXT_IMG.ordinal())) {

                        Timber.i("picPreview >>> getImgoUrl = %s, getImgOriginalUrl = %s", cardDef.getImgoUrl(), data.getOriginalUrl());

                        if (TextUtils.equals(cardDef.getImgoUrl(), data.getOriginalUrl())) {
                            position = defs.size();
                        }

                        chatDef.setPMThumbnailUrl(cardDef.getImgbUrl());
                        chatDef.setPMOriginalUrl(cardDef.getImgoUrl());

                        defs.add(ImgPreviewDef.newInsDef(chatDef, this.enterId, this.enterName, enterType.ordinal()));
                    }
                }
            }
        }

        if (defs.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, sender, this.getResources().getString(R.string.login_animaton_circular));
                ImagePreviewSampleActivity.startWithOptions(this, defs, position, options);
            } else {
                ImagePreviewSampleActivity.startWithDefs(this, defs, position);
            }
        }
    }

    /**
     * Creates the menu helper lazily. onPause discards it.
     */
    public void showActionMenu(ChatMessage data, View sender) {

        if (actionMenuHelper == null) {
            actionMenuHelper = new ActionMenuHelper(this, getMyUid());
        }
        actionMenuHelper.show(data);
    }

    public void handleQrPreview(ChatMessage data, View sender) {
        showQrPreview(data, sender);
    }

    /**
     * Previews by message id and type, carrying the entry context, with a shared-element
     * transition where supported.
     */
    public void showQrPreview(ChatMessage data, View sender) {
        ImgPreviewDef previewDef = ImgPreviewDef.newInsDef(ImgPreviewDef.TYPE_O2O, data.getMsgId(), data.getMsgType(), "", "");
        previewDef.setEnterId(this.enterId);
        previewDef.setEnterName(this.enterName);
        previewDef.setEnterType(this.enterType.ordinal());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, sender, this.getResources().getString(R.string.login_animaton_circular));
            QRPreviewActivity.startWithOptions(this, previewDef, options);
        } else {
            QRPreviewActivity.start(this, previewDef);
        }
    }

    public void showGifPreview(ChatMessage data) {
        ImgPreviewDef imgPreviewDef = ImgPreviewDef.newInsDef(ImgPreviewDef.TYPE_O2O, data.getMsgId(), data.getMsgType(), "", data.getOriginalUrl());
        imgPreviewDef.setEnterId(this.enterId);
        imgPreviewDef.setEnterName(this.enterName);
        imgPreviewDef.setEnterType(this.enterType.ordinal());
        GifPreviewActivity.start(this, imgPreviewDef);
    }

    /**
     * Called from the file worker threads. The send runs on the UI thread.
     */
    private void sendFileApi(final String fName, final String fDesc, final String fColor, final String fPath, final String fBackups64, final long fSize) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ChatMessageSender.sendFile(
                        getMyUid(),
                        optUid,
                        fPath,
                        fBackups64,
                        fSize,
                        fDesc,
                        fColor,
                        enterId,
                        enterName,
                        enterType,
                        null);
            }
        });
    }

    /**
     * True when the position lies in the visible range. With rows 10 to 18 visible, 12 is true and
     * 20 is false.
     */
    private boolean isNotifyChange(int position) {
        if (layoutManager == null) {
            return false;
        }

        int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();
        int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
        Timber.i("isNotifyChange >>> position = %s, firstVisibleItemPosition = %s, lastVisibleItemPosition = %s", position, firstVisibleItemPos, lastVisibleItemPos);

        if ((position - firstVisibleItemPos >= 0) && (position <= lastVisibleItemPos)) {
            return true;
        }

        return false;
    }

    /**
     * An unknown row is inserted in time order. A known one, from a send result, is updated in
     * place and redrawn only if visible. The list then follows new rows only when the reader is
     * near the bottom: 50 rows with row 46 last visible gives 4 and scrolls, while row 40 gives 10
     * and does not.
     */
    private void notifyDataAddItem(PersonChatHistoryListDef data) {
        Timber.i("notifyDataAddItem >>> ");
        if (data == null) {
            return;
        }

        int index = indexOfItem(data.getMsgId(), data.getMsgGuid());
        Timber.i("notifyDataAddItem >>> itemIndex = %s", index);
        if (index < 0) {
            safetyAddItem(data);
        } else {
            chatAdapter.updateItem(data, index);
            // 只让可见的Item重绘
            if (isNotifyChange(index) && index < chatAdapter.getDataCount()) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
                chatAdapter.refreshItem(holder, index);
            }
        }

        int bottomCount = chatAdapter.getDataCount() - layoutManager.findLastVisibleItemPosition();

        Timber.i("notifyDataAddItem >>> bottomCount = %s", bottomCount);

        if (bottomCount <= 5) {
            scrollToPosition(chatAdapter.getDataCount() - 1);
        }
    }

    /**
     * Walks back from the newest row and inserts after the first row whose time is not later.
     * Times [1,3,5] with a new 4 put it at index 2, and equal times go after. A row older than all
     * goes first, and an empty list simply adds it.
     */
    private void safetyAddItem(PersonChatHistoryListDef data) {
        Timber.i("safetyAddItem >>> ");
        if (chatHistoryList != null && chatHistoryList.size() > 0) {
            for (int i = chatHistoryList.size() - 1; i >= 0; i--) {
                PersonChatHistoryListDef item = chatHistoryList.get(i);
                if (data.getMsgTime() >= item.getMsgTime()) {
                    chatAdapter.insertItem(data, i + 1, isNotifyChange(i + 1));
                    return;
                }
            }
            chatAdapter.insertItem(data, 0, isNotifyChange(0));
        } else {
            chatAdapter.addItem(data, 0);
            return;
        }
    }

    /**
     * Reloads everything the pager holds. With more than 10 unread and all of them loaded, a
     * marker row goes before the unread rows: 60 rows and 45 unread put it at index 15.
     */
    private void notifyDataSetChanged() {

        Timber.i("notifyDataSetChanged >>> mPageIndex = %s", pageIndex);

        List appendDatas = chatPager.getDataList();

        if (unreadCount > 10 && appendDatas != null && unreadCount <= appendDatas.size()) {
            int index = appendDatas.size() - unreadCount;

            Timber.i("notifyDataSetChanged >>> index = " + index);

            PersonChatHistoryListDef defUnread = PersonChatHistoryListDef.newParoleDef();
            appendDatas.add(index, defUnread);
        }
        chatAdapter.setData(appendDatas, false);
    }

    /**
     * Only page 0 is handled. unreadCount is capped at 10 and stays capped. The newest unread rows
     * are split off, the older part is shown at once, and the rest is appended 300 ms later so it
     * animates in. 20 rows with 3 unread show 17, then add 3.
     */
    private void notifyDataRangeChanged() {

        Timber.i("notifyDataRangChanged >>> mPageIndex = %s", pageIndex);

        if (pageIndex > 0) {
            return;
        }

        if (unreadCount > 10) {
            unreadCount = 10;
        }
        Timber.i("notifyDataRangChanged >>> unreadCount = %s", unreadCount);

        List<PersonChatHistoryListDef> unreadDatas = new ArrayList<>();
        List appendDatas = chatPager.getDataList();

        if (unreadCount > 0 && appendDatas != null && appendDatas.size() > 0) {
            //截取未读消息
            Collections.reverse(appendDatas);

            for (Iterator it = appendDatas.iterator(); it.hasNext(); ) {
                PersonChatHistoryListDef dbChatDef = (PersonChatHistoryListDef) it.next();
                unreadDatas.add(0, dbChatDef);
                it.remove();
                if (unreadDatas.size() >= unreadCount) {
                    break;
                }
            }
            Collections.reverse(appendDatas);
        }

        chatAdapter.setData(appendDatas, false);
        if (unreadDatas.size() > 0) {
            appendDelayed(unreadDatas);
        } else {
            scrollToPosition(chatAdapter.getDataCount() - 1);
        }
    }

    /**
     * Appends after 300 ms and scrolls to the new last row.
     */
    private void appendDelayed(final List<PersonChatHistoryListDef> unreadDatas) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                chatAdapter.addItems(unreadDatas, chatAdapter.getDataCount());
                scrollToPosition(chatAdapter.getDataCount() - 1);
            }
        }, 300L);
    }

    /**
     * Only rows with this peer on one side are queued. hasNewMessage and the forward history are
     * updated on every call, including other peers and null data.
     */
    private void onReceiveMsgByUid(Object data) {

        Timber.i("onReceiveMsgByUid >>> ");
        if (data != null && data instanceof PersonChatHistoryListDef) {
            PersonChatHistoryListDef dbChatDef = (PersonChatHistoryListDef) data;
            String friendUid = TextUtils.equals(dbChatDef.getFromUId(), getMyUid()) ? dbChatDef.getToUId() : dbChatDef.getFromUId();

            Timber.i("onReceiveMsgByUid >>> friendUid = %s, mOptUid = %s", friendUid, optUid);

            if (!TextUtils.equals(optUid, friendUid)) {
                return;
            }
            pendingMessages.add(dbChatDef);
            scheduleMessageStack();
        }

        hasNewMessage = true;
        appendForwardHistory();
    }

    /**
     * Posts a single 500 ms tick unless one is already pending.
     */
    private void scheduleMessageStack() {
        Timber.i("startChatMessageStack >>> mIsDoingShowMessage = " + isShowingMessage);
        if (!isShowingMessage) {
            isShowingMessage = true;
            handler.postDelayed(messageStackTask, 500L);
        }
    }

    /**
     * Adds the oldest queued row and reschedules while rows remain, so three rows that arrive
     * together appear at about 500, 1000 and 1500 ms.
     */
    private void disposeMessageInStack() {
        Timber.i("disposeMessageInStack >>> size = " + pendingMessages.size());
        if (pendingMessages != null && pendingMessages.size() > 0) {
            notifyDataAddItem(pendingMessages.get(0));
            pendingMessages.remove(0);
            isShowingMessage = false;
            if (pendingMessages.size() > 0) {
                scheduleMessageStack();
            }
        } else {
            isShowingMessage = false;
            Timber.i("disposeMessageInStack >>> stack is empty.");
        }
    }

    /**
     * Reads the myActivity object. The options bar shows only when an activity id exists. If the
     * user is already in meetUids, both buttons are shown disabled.
     */
    private void showMarriageDetail(JSONObject obj) {
        marriageDetail = O2OMarriageDialogDetail.parseDataObj(JsonUtils.getJSONObject(obj, "myActivity"));
        if (marriageDetail != null && !TextUtils.isEmpty(marriageDetail.activityId)) {
            findViewById(R.id.layout_chat_matching_options).setVisibility(View.VISIBLE);

            if (marriageDetail.currentSection.meetUids.contains(getMyUid())) {
                meetView.setVisibility(View.GONE);
                meetImage.setImageResource(R.drawable.marriage_meet_disable);
                meetImage.setEnabled(false);
                notFoundImage.setImageResource(R.drawable.marriage_nofound_disable);
                notFoundImage.setEnabled(false);
            } else {
                meetView.setVisibility(View.VISIBLE);
                meetImage.setImageResource(R.drawable.marriage_meet);
                notFoundImage.setImageResource(R.drawable.marriage_nofound);
            }
        } else {
            findViewById(R.id.layout_chat_matching_options).setVisibility(View.GONE);
        }
    }

    // 隐藏会话成功的提示
    private void showToastAlt(String info) {
        ThemeUtils2.toastHidden(getApplicationContext(), info);
    }

    // 显示会话成功的提示
    private void showToastText(String info) {
        ThemeUtils2.toastShown(getApplicationContext(), info);
    }

    /**
     * Checks the network, then waits the given delay. Which call to make depends on shareCard's
     * type, while the ids come from card. Not-found reports the worker and match ids, and the
     * servicer contact uses the worker id.
     */
    private void sendNotFindOtherPartyMsg(SchemeCardDef card, long delayTime) {
        Timber.i("sendNotFindOtherPartyMsg >>> ");
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "");
            return;
        }

        new Handler().postDelayed(() -> {
            if (card != null) {
                if (TextUtils.equals(shareCard.getType(), "enter_chat_match_not_found_user")) {
                    FileDownloader.reportNotFound(card.getSchemeId(), card.getFromId());
                } else if (TextUtils.equals(shareCard.getType(), "enter_chat_match_online_servicer")) {
                    FileDownloader.contactServicer(card.getSchemeId());
                }
            }
        }, delayTime);
    }

    /**
     * Sends the card after the given delay. Callers pass 200, 300 or 1000 ms.
     */
    private void sendO2OStandardShareApi(final SchemeCardDef card, final long dalayTime) {
        Timber.i("sendO2OStandardShareApi >>> delayMillis = %s", dalayTime);
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "");
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChatMessageSender.sendStandardCard("", getMyUid(), optUid, card, enterId, enterName, enterType.ordinal());
            }
        }, dalayTime);
    }

    /**
     * Sends after the delay using the card action's currency id. A card without an action is
     * dropped.
     */
    private void sendO2OShareMediaApi(final SchemeCardDef card, final long dalayTime) {
        Timber.i("sendO2OShareMediaApi >>> delayMillis = %s", dalayTime);
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "");
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (card == null || card.getActionDef() == null) {
                    return;
                }
                ChatMessageSender.sendShareMedia(getMyUid(), optUid, card.getActionDef().getCurrencyId(), (SimpleUserInfoDef) null);
            }
        }, dalayTime);
    }

    /**
     * Sends a card by the action's currency id and type. A card without an action is dropped.
     */
    private void sendO2OCardApi(final SchemeCardDef card, final long dalayTime) {
        Timber.i("sendO2OCardApi >>> delayMillis = %s", dalayTime);
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "");
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (card == null || card.getActionDef() == null) {
                    return;
                }
                String cardId = card.getActionDef().getCurrencyId();
                String cardType = card.getActionDef().getCurrencyType();

                ChatMessageSender.sendCard(
                        getMyUid(),
                        optUid,
                        cardId,
                        cardType, enterId, enterName, enterType.ordinal(), null);
            }
        }, dalayTime);
    }

    /**
     * The network check comes before clearing, so the text stays in the field when offline. The
     * result returns as WB_SEND_TEXT_BY_UID.
     */
    private void sendText(final String text) {

        Timber.i("sendText >>> msg = %s", text);
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "");
            return;
        }

        inputBar.clearInput();

        ChatMessageSender.sendText(getMyUid(), optUid, text, enterId, enterName, enterType);
    }

}
