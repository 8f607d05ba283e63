/*
 * Shows a list of stored notifications and lets the user act on them. The list is loaded either by
 * a positive notify type or, when the type is 0, by a category id, both read from the launch
 * intent. Agree and refuse actions for friend, group, org and org-relationship items store the
 * item in pendingDef and call the data layer. Results arrive later as WBEventBus events on the
 * main thread, where a finish method updates the stored item, clears pendingDef and triggers a
 * full reload through initData. Resuming, going back and clearing all also reset read state and
 * session unread counts.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.NotifyListAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.BackgroundTaskManager;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.GroupDataManager;
import com.youth.weibang.data.MapAttentionManager;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.SessionDataManager;
import com.youth.weibang.def.AlertMultiSelectDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.marriage.ui.widget.MarriageDialogHelper;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 通知消息列表
 */
public class NotifyListActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    public static final String TAG = NotifyListActivity.class.getSimpleName();

    private ListView                listView;
    private TextView                emptyView;
    /**
     * Built once in initView around the first notifyList; later reloads pass the new list in
     * through updateNotifyList instead of creating a new adapter.
     */
    public NotifyListAdapter        adapter;

    /**
     * Reassigned from the storage query on every initData call, so it holds a different reference
     * after each reload.
     */
    private List<NotificationMsgListDef> notifyList;

    /**
     * A positive value selects a NotifyType filter. 0 is the default when the TYPE extra is absent
     * and means the list is looked up by categoryId instead. It also decides how markNotifyRead
     * and clearAllNotifications behave.
     */
    private int notifyType = 0;
    /**
     * Only read from the intent when notifyType is 0. A null extra is normalised to empty, and an
     * empty id makes initView add the clear-all button.
     */
    private String categoryId = "";
    private String headerText = "";

    /**
     * The single item whose agree or refuse request is in flight. It is set just before the
     * data-layer call and consumed by the matching branch in onEventMainThread through a finish
     * method, which sets it back to null. A second action before the first result arrives
     * overwrites it.
     */
    NotificationMsgListDef pendingDef;

    /**
     * Registers on the bus before loading so events posted during setup can reach
     * onEventMainThread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_listview_activity);
        // 加入消息总线
        EventBus.getDefault().register(this);

        // initData must run before initView, because the adapter is built from notifyList and the
        // header uses headerText.
        initData();
        initView();

    }

    /**
     * Re-queries notifyList from storage using the launch extras. It runs at creation and again on
     * every notifyDataSetChanged, so it also resets headerText each time.
     */
    private void initData() {

        headerText = "";

        // A missing extra yields 0, which sends the load down the category branch below.
        notifyType = getIntent().getIntExtra("weibang.intent.extra.TYPE", 0);
        Timber.i("initData >>> mCurNotifyType = %s", notifyType);

        // For example, startWithType(activity, n) with n greater than 0 loads by
        // NotifyType.getType(n), while start(activity) passes 0 and is looked up by category id.
        if (notifyType > 0) {
            NotificationMsgListDef.NotifyType type = NotificationMsgListDef.NotifyType.getType(notifyType);
            notifyList = NotificationMsgListDef.getNotifyListByType(type);
            if (NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_SYSTEM == type) {
                headerText = "";
            } else if (NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_INTERACTIVE == type) {
                headerText = "";
            }
        } else {
            categoryId = getIntent().getStringExtra("weibang.intent.extra.CATEGORY_ID");
            // getStringExtra returns null when the extra is absent. Normalising it keeps both the
            // lookup key and the isEmpty test in initView non-null.
            if (TextUtils.isEmpty(categoryId)) categoryId = "";

            notifyList = NotificationMsgListDef.getNotifyListByCategoryId(categoryId);
        }

        Timber.i("initData >>> mCategoryId = %s", categoryId);
    }

    /**
     * Builds the header and list. The clear-all button is only added when no category id was
     * given, so nested category lists opened from handleItemClick have no clear button.
     */
    private void initView() {

        setHeaderText(headerText);
        showHeaderBackBtn(true);
        if (TextUtils.isEmpty(categoryId)) {
            // The clear icon resource depends on the current theme type.
            setsecondImageView(ThemeUtils.getClearIconRes(ThemeUtils2.getThemeType(this)), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClearAllDialog();
                }
            });
        }

        // The empty hint starts hidden. After this, only notifyDataSetChanged sets its visibility,
        // based on the adapter's count.
        emptyView = (TextView) findViewById(R.id.empty_text);
        emptyView.setVisibility(View.GONE);
        // itemListener is a field initializer, so it already exists when the adapter receives it
        // here.
        adapter = new NotifyListAdapter(this, notifyList, itemListener);
        listView = (ListView) findViewById(R.id.data_listview);
        listView.setAdapter(adapter);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Only logs the request code; no result data is read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Timber.i("onActivityResult >>> requestCode = %s", requestCode);
    }

    /**
     * Marks the shown notifications read first, then asks HomeTabsActivity to go back to the home
     * tabs, and only then lets the default back handling finish this screen.
     */
    @Override
    public void onBackPressed() {
        markNotifyRead();
        HomeTabsActivity.backToHomeTabs(this);
        super.onBackPressed();
    }

    /**
     * Unregisters to match the register call in onCreate, so the bus stops delivering events to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出消息总线
        EventBus.getDefault().unregister(this);
    }

    /**
     * 消息总线事件回调
     *
     * @param eventBus
     */
    public void onEventMainThread(WBEventBus eventBus) {
        // greenrobot EventBus calls this on the main thread for each posted WBEventBus.
        // Verification branches follow one order: record the outcome on pendingDef through a
        // finish method, reload the list, then pick a toast from the event code. In every branch,
        // a code of 200 takes the success path.
        WBEventBus.WBEventOption eventOption = eventBus.getEventOption();

        // Plain refresh request: reload from storage with no toast.
        if (WBEventBus.WBEventOption.WB_REFRESH_NOTIFY_VIEW == eventOption) {
            notifyDataSetChanged();
        } else if (WBEventBus.WBEventOption.WB_AGREE_INVITE_BY_FRIEND == eventOption) {
            // Finishing before the reload matters, because initData re-queries storage and must
            // see the item already marked as verified.
            finishFriendVerify(pendingDef);
            notifyDataSetChanged();
            int resultCode = eventBus.getCode();
            if (200 != resultCode) {
                ToastUtils.show(this, "添加好友失败");
            } else {
                ToastUtils.show(this, "添加好友成功");
                // On success the event data may carry ContentValues describing a category move for
                // the new friend; updateCategoryRelation ignores any other payload.
                updateCategoryRelation(eventBus.getData());
            }
        } else if (WBEventBus.WBEventOption.WB_REFUSE_INVITE_BY_FRIEND == eventOption) {
            finishFriendVerify(pendingDef);
            notifyDataSetChanged();
            int resultCode = eventBus.getCode();
            if (200 != resultCode) {
                ToastUtils.show(this, "");
            }
        } else if (WBEventBus.WBEventOption.WB_AGREE_INVITE_BY_GROUP == eventOption) {
            finishGroupVerify(pendingDef);
            notifyDataSetChanged();
            int resultCode = eventBus.getCode();
            // 651 gets the group-full message; every other code gets its own toast.
            switch (resultCode) {
                case 200:
                    ToastUtils.show(this, "");
                    break;
                case 651:
                    ToastUtils.show(this, "该群成员数量已达到上限，不能加入。");
                    break;
                case 802:
                    ToastUtils.show(this, "");
                    break;
                default:
                    ToastUtils.show(this, "");
                    break;
            }
        } else if (WBEventBus.WBEventOption.WB_REFUSE_INVITE_BY_GROUP == eventOption) {
            finishGroupVerify(pendingDef);
            notifyDataSetChanged();
            int resultCode = eventBus.getCode();
            if (200 != resultCode) {
                ToastUtils.show(this, "");
            }
        } else if (WBEventBus.WBEventOption.WB_AGREE_APPLYFOR_THE_LOWER_ORG2 == eventOption) {
            finishOrgRelationVerify(pendingDef);
            notifyDataSetChanged();
            // A non-empty message in the event data wins over the code-based toast. An absent
            // payload counts as empty.
            String content = eventBus.getData() != null ? (String)eventBus.getData() : "";
            if (!TextUtils.isEmpty(content)) {
                ToastUtils.show(this, content);
            } else {
                int resultCode = eventBus.getCode();
                switch (resultCode) {
                    case 200:
                        ToastUtils.show(this, "");
                        break;
                    case 6875:
                        ToastUtils.show(this, "");
                        break;
                    case 6876:
                        // 6876 reports that another org admin already handled the request.
                        ToastUtils.show(this, "该申请已被组织其他管理员处理");
                        break;
                    default:
                        ToastUtils.show(this, "");
                        break;
                }
            }

        } else if (WBEventBus.WBEventOption.WB_REFUSE_APPLYFOR_THE_LOWER_ORG2 == eventOption) {
            finishOrgRelationVerify(pendingDef);
            notifyDataSetChanged();
            String content = eventBus.getData() != null ? (String)eventBus.getData() : "";
            if (!TextUtils.isEmpty(content)) {
                ToastUtils.show(this, content);
            } else {
                int resultCode = eventBus.getCode();
                // A successful refusal shows nothing; only non-200 codes produce a toast.
                if (resultCode != 200) {
                    switch (resultCode) {
                        case 6875:
                            ToastUtils.show(this, "");
                            break;
                        case 6876:
                            ToastUtils.show(this, "该申请已被组织其他管理员处理");
                            break;
                        default:
                            ToastUtils.show(this, "");
                            break;
                    }
                }
            }

        } else if (WBEventBus.WBEventOption.WB_AGREE_MAP_ATTENTION == eventOption) {
            // Map-attention actions never set pendingDef, so this branch only reloads. On 200 it
            // starts footprint upload through onAgreeMapAttention, and 710 reports that the
            // request was already handled.
            notifyDataSetChanged();
            int resultCode = eventBus.getCode();
            switch (resultCode) {
                case 200:
                    onAgreeMapAttention();
                    break;
                case 710:
                    ToastUtils.show(this, "该申请已被处理过");
                    break;
                default:
                    ToastUtils.show(this, "");
                    break;
            }
        } else if (WBEventBus.WBEventOption.WB_SIGNUP_RECONFIRM_API == eventOption) {
            // The item was already marked as no longer needing validation when its button was
            // tapped in showVerifyDialog, so this branch only reloads and reports failures.
            notifyDataSetChanged();
            int resultCode = eventBus.getCode();
            switch (resultCode) {
                case 200:
                    break;
                case 710:
                    ToastUtils.show(this, "该申请已被处理过");
                    break;
                default:
                    ToastUtils.show(this, "");
                    break;
            }
        } else if (WBEventBus.WBEventOption.WB_AGREE_INVITE_JOIN_ORG_API == eventOption
                || WBEventBus.WBEventOption.WB_REFUSE_INVITE_JOIN_ORG_API == eventOption) {

            // Org join invitations share finishGroupVerify with groups; both mark the item through
            // updateNotifyItemVerify.
            finishGroupVerify(pendingDef);
            notifyDataSetChanged();

            int resultCode = eventBus.getCode();
            if (200 != resultCode) {
                // The event tag is passed to showWithDefault together with a fallback text for
                // both the failure and success paths.
                ToastUtils.showWithDefault(this, eventBus.getTag(), "");
            } else {
                if (WBEventBus.WBEventOption.WB_AGREE_INVITE_JOIN_ORG_API == eventOption) {
                    ToastUtils.showWithDefault(this, eventBus.getTag(), "");
                } else if (WBEventBus.WBEventOption.WB_REFUSE_INVITE_JOIN_ORG_API == eventOption) {
                    ToastUtils.showWithDefault(this, eventBus.getTag(), "");
                }
            }
        } else if (WBEventBus.WBEventOption.WB_AGREE_APPLY_JOIN_ORG_API == eventOption
                || WBEventBus.WBEventOption.WB_REFUSE_APPLY_JOIN_ORG_API == eventOption) {

            // Org join applications reuse the same finish, reload and toast sequence as the
            // invitation branch above.
            finishGroupVerify(pendingDef);
            notifyDataSetChanged();

            int resultCode = eventBus.getCode();
            if (200 != resultCode) {
                ToastUtils.showWithDefault(this, eventBus.getTag(), "");
            } else {
                if (WBEventBus.WBEventOption.WB_AGREE_APPLY_JOIN_ORG_API == eventOption) {
                    ToastUtils.showWithDefault(this, eventBus.getTag(), "");
                } else if (WBEventBus.WBEventOption.WB_REFUSE_APPLY_JOIN_ORG_API == eventOption) {
                    ToastUtils.showWithDefault(this, eventBus.getTag(), "");
                }
            }
        } else if (WBEventBus.WBEventOption.WB_AGREE_APPLY_JOIN_QUN_API == eventOption
                || WBEventBus.WBEventOption.WB_REFUSE_APPLY_JOIN_QUN_API == eventOption) {

            // Group join applications follow the same sequence as the org branches.
            finishGroupVerify(pendingDef);
            notifyDataSetChanged();

            int resultCode = eventBus.getCode();
            if (200 != resultCode) {
                ToastUtils.showWithDefault(this, eventBus.getTag(), "");
            } else {
                if (WBEventBus.WBEventOption.WB_AGREE_APPLY_JOIN_QUN_API == eventOption) {
                    ToastUtils.showWithDefault(this, eventBus.getTag(), "");
                } else if (WBEventBus.WBEventOption.WB_REFUSE_APPLY_JOIN_QUN_API == eventOption) {
                    ToastUtils.showWithDefault(this, eventBus.getTag(), "");
                }
            }
        } else if (WBEventBus.WBEventOption.WB_LAUNCH_MAP_ATTENTION_MYSELF == eventOption) {
            // Touches neither pendingDef nor the list; it only reports success.
            int resultCode = eventBus.getCode();
            if (200 == resultCode) {
                ToastUtils.show(this, getString(R.string.launch_attention_myself_succeed));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs on every return to the foreground, so read flags and unread counts are reset each time
     * the list becomes visible. Background tasks are triggered afterwards.
     */
    @Override
    protected void onResume() {
        super.onResume();
        markNotifyRead();
        BackgroundTaskManager.getInstance().execute();
    }


    /**
     * Maps the item's notify type to a default avatar key, passed to the detail dialog next to the
     * thumbnail URL. For example, NOTIFY_MAP_ATTENTION gives online_def_avatar, NOTIFY_ORG gives
     * org_def_avatar and NOTIFY_ACTION gives wb3_action_icon. Several types get an empty key.
     */
    private String getAvatarKey(NotificationMsgListDef def) {
        NotificationMsgListDef.NotifyType type = NotificationMsgListDef.NotifyType.getType(def.getNotifyType());
        switch (type) {
            case NOTIFY_FRIEND:
            case NOTIFY_USER_CHARGE:
            case NOTIFY_ACCOUNT_USER:
            case NOTIFY_MAP_ATTENTION:
                return "online_def_avatar";
            case NOTIFY_WALLET_TRANSFER_USER:
                return "transfer_to_orgmamber";
            case NOTIFY_WALLET_TRANSFER_ORG:
                return "";
            case NOTIFY_ORG:
            case NOTIFY_ORG2:
            case NOTIFY_ORG_RELATIONSHIP:
            case NOTIFY_ORG_CHARGE:
            case NOTIFY_ORG_NOTICE_SMS:
            case NOTIFY_ACTION_SMS:
            case NOTIFY_ACCOUNT_ORG:
                return "org_def_avatar";
            case NOTIFY_GROUP:
            case NOTIFY_GROUP_CHARGE:
            case NOTIFY_ACCOUNT_GROUP:
                return "";
            case NOTIFY_ACTION:
                return "wb3_action_icon";
            default:
                return "";
        }
    }

    /**
     * Adapter callbacks for the agree button and for taps on a row.
     */
    private NotifyListAdapter.OnNotifyActionListener itemListener = new NotifyListAdapter.OnNotifyActionListener() {

        // Routes the agree button by notify type. Third-party items run their action JSON
        // directly. Org-relationship, map-attention and signup items open their own two-button
        // dialogs. Every other type opens the accept and reject dialog from showAddedDialog. Types
        // are compared by enum ordinal, so the stored int must follow NotifyType's declaration
        // order.
        @Override
        public void onAgreeClick(final NotificationMsgListDef def) {

            Timber.i("onVerifyClick >>> nDef = %s", def);

            // Checked first, so no dialog or request is started while offline.
            if (!NetworkUtils.isNetworkAvailable(NotifyListActivity.this)) {
                ToastUtils.show(NotifyListActivity.this, "");
                return;
            }

            //第三方系统
            if (NotificationMsgListDef.NotifyType.NOTIFY_THIRD_SYSTEM.ordinal() == def.getNotifyType()) {
                UIHelper.startWbAction(NotifyListActivity.this, def.getActionJson());
            } else if (NotificationMsgListDef.NotifyType.NOTIFY_ORG_RELATIONSHIP.ordinal() == def.getNotifyType()) {
                showOrgRelationDialog(def);
            } else if (NotificationMsgListDef.NotifyType.NOTIFY_MAP_ATTENTION.ordinal() == def.getNotifyType()) {
                showMapAttentionDialog(def);
            } else if (NotificationMsgListDef.NotifyType.NOTIFY_SIGNUP.ordinal() == def.getNotifyType()) {
                showVerifyDialog(def);
            } else {
                showAddedDialog(def);
            }

        }

        @Override
        public void onItemClick(NotificationMsgListDef def) {
            handleItemClick(def);
        }
    };

    /**
     * Decides what a tap on a row does. Category rows open a nested instance of this activity.
     * Other rows either launch their action JSON or show a dialog chosen by type and func type. A
     * null item is ignored.
     */
    private void handleItemClick(NotificationMsgListDef nDef) {

        if (nDef == null) return;

        // Prefers the verify description and falls back to the general description when it is
        // empty.
        String describe = TextUtils.isEmpty(nDef.getVerifyDesc()) ? nDef.getDescribe() : nDef.getVerifyDesc();

        NotificationMsgListDef.NotifyType nType = NotificationMsgListDef.NotifyType.getType(nDef.getNotifyType());

        if (NotificationMsgListDef.NotifyType.NOTIFY_CATEGORY == nType) {
            // Passing type 0 makes the new instance's initData take the category branch, with this
            // row's notify id as its categoryId.
            NotifyListActivity.startWithCategory(this, 0, nDef.getNotifyId());
            return;
        }

        // 第三方系统通知
        if (NotificationMsgListDef.NotifyType.NOTIFY_THIRD_SYSTEM == nType) {
            // The action runs only when the item is not awaiting validation and has action JSON.
            // Otherwise the detail dialog shows instead.
            if (!nDef.isValidation() && !TextUtils.isEmpty(nDef.getActionJson())) {
                UIHelper.startWbAction(this, nDef.getActionJson());
            } else {
                DialogUtils.showNotifyDetailDialog(this,
                        1,
                        nDef.getNotifyTitle(),
                        describe,
                        nDef.getAvatarThumbnailUrl(),
                        getAvatarKey(nDef),
                        null);
            }
        } else if (NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_SYSTEM.ordinal() == nDef.getNotifyType()
                || NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_INTERACTIVE.ordinal() == nDef.getNotifyType()
                || NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_MATCH.ordinal() == nDef.getNotifyType()
                || NotificationMsgListDef.NotifyType.NOTIFY_CATEGORY_NULL.ordinal() == nDef.getNotifyType()) {
            // Marriage and null-category items launch their action JSON when present. Without one,
            // marriage system items show the detail dialog. The others branch on func type:
            // NOTIFY_AGREE opens the chat dialog, NOTIFY_LAUNCH or NOTIFY_DISBAND opens the simple
            // user dialog, and anything else shows the detail dialog.
            if (!TextUtils.isEmpty(nDef.getActionJson())) {
                UIHelper.startWbAction(this, nDef.getActionJson());
            } else if (NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_SYSTEM.ordinal() == nDef.getNotifyType()) {
                DialogUtils.showNotifyDetailDialog(this,
                        1,
                        nDef.getNotifyTitle(),
                        describe,
                        nDef.getAvatarThumbnailUrl(),
                        getAvatarKey(nDef),
                        null);
            } else {
                if (NotificationMsgListDef.NotifyFuncType.NOTIFY_AGREE.ordinal() == nDef.getFuncType()) {
                    showChatDialog(nDef);
                } else if (nDef.getFuncType() == NotificationMsgListDef.NotifyFuncType.NOTIFY_LAUNCH.ordinal()
                        || nDef.getFuncType() == NotificationMsgListDef.NotifyFuncType.NOTIFY_DISBAND.ordinal()) {
                    showSimpleNotifyDialog(nDef);
                } else {
                    DialogUtils.showNotifyDetailDialog(this,
                            1,
                            nDef.getNotifyTitle(),
                            describe,
                            nDef.getAvatarThumbnailUrl(),
                            getAvatarKey(nDef),
                            null);
                }
            }
        } else if (NotificationMsgListDef.NotifyType.NOTIFY_DLG_MULTI_SELECT == nType) {
            JSONObject jsonObject = JsonUtils.parseJsonObject(nDef.getActionJson());
            // expiredTime is compared with System.currentTimeMillis, so it is read as epoch
            // milliseconds. The dialog shows only while now is strictly earlier: with expiredTime
            // 1000, now 999 shows it but now 1000 shows the expired alert.
            long expire = JsonUtils.getLong(jsonObject, "expiredTime");
            long now = System.currentTimeMillis();
            if (now < expire) {
                AlertMultiSelectDef template = AlertMultiSelectDef.parse(jsonObject);
                DialogUtils.showMultiSelectDialog(this, template, null);
            } else {
                DialogUtils.showAlertDialog(this,
                        getString(R.string.dialog_wb_title),
                        "该通知已过期",
                        getString(R.string.dialog_sure_btn),
                        "",
                        null);
            }
        } else {
            // Every remaining type launches its action JSON when present, otherwise it shows the
            // detail dialog.
            if (!TextUtils.isEmpty(nDef.getActionJson())) {
                UIHelper.startWbAction(this, nDef.getActionJson());
            } else {
                DialogUtils.showNotifyDetailDialog(this,
                        1,
                        nDef.getNotifyTitle(),
                        describe,
                        nDef.getAvatarThumbnailUrl(),
                        getAvatarKey(nDef),
                        null);
            }
        }
    }

    /**
     * Accept handler for showAddedDialog. The three blocks test distinct notify types, so at most
     * one runs, and any other type does nothing. A null item is ignored.
     */
    private void acceptNotify(NotificationMsgListDef curNotifyDef) {

        if (curNotifyDef == null) {
            return;
        }

        // 同意添加好友的申请
        if (NotificationMsgListDef.NotifyType.NOTIFY_FRIEND.ordinal() == curNotifyDef.getNotifyType()) {
            // Stored so the later bus event can finish this item's verification.
            pendingDef = curNotifyDef;

            // The friend's uid, nickname and avatar are read from the local user table by the
            // notify id. They are packed with the notification's msg id into a one-row list.
            // Unlike the group and org branches, no data-layer call is made here; the row is
            // handed to AddFriendSimpleActivity.
            UserInfoDef friendInfo = UserInfoDef.getDbUserDef(curNotifyDef.getNotifyId());

            ArrayList<ContentValues> members = new ArrayList<>();
            ContentValues values = new ContentValues();
            values.put("friend_id", friendInfo.getUid());
            values.put("nick_name", friendInfo.getNickname());
            values.put("avatar_url", friendInfo.getAvatarUrl());
            values.put("notify_id", curNotifyDef.getMsgId());
            values.put("",
                    TextUtils.equals("1", friendInfo.getSex()) ? "" : "");
            members.add(values);

            AddFriendSimpleActivity.start(this, 5, members);
        }

        // 同意加群的申请
        if (NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal() == curNotifyDef.getNotifyType()) {
            pendingDef = curNotifyDef;
            // Func type APPLY_NOTIFY takes the apply path, keyed by my uid and the msg id. Any
            // other func type takes the invite path, keyed by the notify id and the msg id.
            if (NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal() == curNotifyDef.getFuncType()) {
                GroupDataManager.agreeApplyJoinGroup(getMyUid(), curNotifyDef.getMsgId());
            } else {
                ContactDataHelper.agreeInviteJoinGroup(curNotifyDef.getNotifyId(), curNotifyDef.getMsgId());
            }
        }

        // 通知机构验证
        if (NotificationMsgListDef.NotifyType.NOTIFY_ORG.ordinal() == curNotifyDef.getNotifyType()) {
            pendingDef = curNotifyDef;
            // Both org paths are keyed by my uid and the msg id; the func type only picks between
            // apply and invite.
            if (NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal() == curNotifyDef.getFuncType()) {
                OrgDataManager.agreeApplyJoinOrg(getMyUid(), curNotifyDef.getMsgId());
            } else {
                OrgDataManager.agreeInviteJoinOrg(getMyUid(), curNotifyDef.getMsgId());
            }
        }
    }



    /**
     * Mirror of acceptNotify for the reject button. Each branch stores pendingDef before its
     * data-layer call, and at most one branch runs.
     */
    private void rejectNotify(NotificationMsgListDef curNotifyDef) {

        if (curNotifyDef == null) {
            return;
        }

        // 拒绝添加好友的申请
        if (NotificationMsgListDef.NotifyType.NOTIFY_FRIEND.ordinal() == curNotifyDef.getNotifyType()) {
            pendingDef = curNotifyDef;
            // Friend refusal goes straight to the data layer with an empty reason, unlike
            // acceptance, which opens another screen.
            ContactDataHelper.refuseFriendInvite(curNotifyDef.getNotifyId(), curNotifyDef.getMsgId(), "");
        }

        // 拒绝加群的申请
        if (NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal() == curNotifyDef.getNotifyType()) {
            pendingDef = curNotifyDef;
            if (NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal() == curNotifyDef.getFuncType()) {
                GroupDataManager.refuseApplyJoinGroup(getMyUid(), curNotifyDef.getMsgId());
            } else {
                // Refusing an invitation also needs the notify id, while refusing an application
                // needs only my uid and the msg id.
                GroupDataManager.refuseInviteJoinGroup(getMyUid(), curNotifyDef.getNotifyId(), curNotifyDef.getMsgId(), "");
            }
        }

        // 通知机构验证
        if (NotificationMsgListDef.NotifyType.NOTIFY_ORG.ordinal() == curNotifyDef.getNotifyType()) {
            pendingDef = curNotifyDef;
            if (NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal() == curNotifyDef.getFuncType()) {
                OrgDataManager.refuseApplyJoinOrg(getMyUid(), curNotifyDef.getMsgId());
            } else {
                OrgDataManager.refuseInviteJoinOrg(getMyUid(), curNotifyDef.getMsgId());
            }
        }

    }

    /**
     * Agree sends the relation approval at once, using the notify id, calling and called ids, and
     * notify time. Refuse first opens an input dialog, and only submitting it sends the refusal
     * with the typed text as the reason. pendingDef is set inside each click, so dismissing either
     * dialog leaves it untouched.
     */
    private void showOrgRelationDialog(final NotificationMsgListDef curNotifyDef) {

        if (curNotifyDef == null) {
            return;
        }

        DialogUtils.showTwoButtonDialog(this, "", curNotifyDef.getVerifyDesc(), "", "", true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pendingDef = curNotifyDef;
                ContactDataHelper.agreeOrgRelation(curNotifyDef.getNotifyId(), curNotifyDef.getCallingId(), curNotifyDef.getCalledId(), curNotifyDef.getNofityTime());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogUtils.showInputDialog(NotifyListActivity.this, "", "", "", "", "", 0, true, new DialogUtils.InputCallback() {
                    @Override
                    public void onClick(String inputText) {

                        pendingDef = curNotifyDef;
                        ContactDataHelper.refuseOrgRelation(curNotifyDef.getNotifyId(), curNotifyDef.getCallingId(), curNotifyDef.getCalledId(), curNotifyDef.getNofityTime(), inputText);
                    }
                }, null);
            }
        });
    }

    /**
     * Both buttons call MapAttentionManager with the calling id, called id and msg id. pendingDef
     * is not set, which matches the map-attention event branch that finishes nothing.
     */
    private void showMapAttentionDialog(final NotificationMsgListDef curNotifyDef) {
        Timber.i("onMapAttentionVerifyClick >>>");

        if (curNotifyDef == null) {
            return;
        }

        DialogUtils.showTwoButtonDialog(this,
                "",
                curNotifyDef.getDescribe(),
                "",
                "",
                true,
                true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MapAttentionManager.agreeMapAttention(
                                curNotifyDef.getCallingId(),
                                curNotifyDef.getCalledId(),
                                curNotifyDef.getMsgId()
                        );
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MapAttentionManager.refuseMapAttention(
                                curNotifyDef.getCallingId(),
                                curNotifyDef.getCalledId(),
                                curNotifyDef.getMsgId()
                        );
                    }
                });
    }

    /**
     * Both buttons send signupReconfirm, with true for agree and false for refuse. Each then
     * immediately marks the item as no longer needing validation locally, without waiting for the
     * result event.
     */
    private void showVerifyDialog(final NotificationMsgListDef curNotifyDef) {

        if (curNotifyDef == null) {
            return;
        }

        DialogUtils.showTwoButtonDialog(this, curNotifyDef.getNotifyTitle(), curNotifyDef.getDescribe(), "", "", true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OrgDataManager.signupReconfirm(getMyUid(), curNotifyDef.getMsgId(), true);
                updateNotifyValidation(curNotifyDef);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OrgDataManager.signupReconfirm(getMyUid(), curNotifyDef.getMsgId(), false);
                updateNotifyValidation(curNotifyDef);

            }
        });

    }

    /**
     * Writes validation 0 for the item, with its current title converted to a string, through
     * updateNotifyValues.
     */
    private void updateNotifyValidation(NotificationMsgListDef notifyDef) {
        ContentValues newValues = new ContentValues();
        newValues.put("notifyTitle", notifyDef.getNotifyTitle() + "");
        newValues.put("validation", 0);
        NotificationMsgListDef.updateNotifyValues(notifyDef, newValues);
    }

    /**
     * Records the friend verification on the stored item when one is pending, then clears
     * pendingDef so a later event cannot apply to it again. A null argument only clears.
     */
    private void finishFriendVerify(NotificationMsgListDef nDef) {

        if (nDef != null) {
            NotificationMsgListDef.updateNotifyItemVerify(nDef);
        }
        pendingDef = null;
    }

    /**
     * Same steps as finishFriendVerify. It is also used for the org join and group application
     * events.
     */
    private void finishGroupVerify(NotificationMsgListDef nDef) {

        if (nDef != null) {
            NotificationMsgListDef.updateNotifyItemVerify(nDef);
        }
        pendingDef = null;
    }

    /**
     * Like the other finish methods, but org-relationship items are updated through
     * updateOrgRelationShipNotifyItem.
     */
    private void finishOrgRelationVerify(NotificationMsgListDef nDef) {

        if (nDef != null) {
            NotificationMsgListDef.updateOrgRelationShipNotifyItem(nDef);
        }
        pendingDef = null;
    }

    /**
     * Full reload: re-runs initData to query storage again, passes the new list to the adapter,
     * then shows the empty hint when the adapter count is 0.
     */
    private void notifyDataSetChanged() {

        Timber.i("notifyDataSetChanged >>>");

        initData();
        if(adapter!=null){
            adapter.updateNotifyList(notifyList);
            adapter.notifyDataSetChanged();
        }
        if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The custom layout is installed on the dialog's window after show(), and its views are then
     * looked up from that window. Both buttons dispatch first and dismiss afterwards.
     */
    private void showAddedDialog(final NotificationMsgListDef def) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_added);

        TextView contentTV = (TextView) window.findViewById(R.id.dialog_added_content);
        TextView titleTV = (TextView) window.findViewById(R.id.dialog_added_title_tv);
        titleTV.setText("");
        // Same description choice as handleItemClick: verify text first, general description as
        // fallback.
        if (!TextUtils.isEmpty(def.getVerifyDesc())) {
            contentTV.setText(def.getVerifyDesc());
        } else {
            contentTV.setText(def.getDescribe());
        }

        window.findViewById(R.id.dialog_added_accept_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptNotify(def);

                dialog.dismiss();
            }
        });
        window.findViewById(R.id.dialog_added_reject_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectNotify(def);

                dialog.dismiss();
            }
        });
    }


    /**
     * A type-filtered list clears only that type, reloads, and deletes the matching marriage or
     * matchmaker session when the type has one. The unfiltered list clears all notifications,
     * refreshes the notify session and deletes all three marriage-related sessions. Both paths
     * then send MarriageRefreshSessionEvent through sendEventToRN.
     */
    private void clearAllNotifications() {
        if (notifyType > 0) {
            NotificationMsgListDef.NotifyType type = NotificationMsgListDef.NotifyType.getType(notifyType);
            NotificationMsgListDef.clear(type);
            notifyDataSetChanged();
            if (type == NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_SYSTEM) {
                SessionDataManager.deleteSession(SessionListDef.SessionType.SESSION_MARR_SYSTEM);
            } else if (type == NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_INTERACTIVE) {
                SessionDataManager.deleteSession(SessionListDef.SessionType.SESSION_MARR_INTERACTIVE);
            } else if (type == NotificationMsgListDef.NotifyType.NOTIFY_MATCHMAKER) {
                SessionDataManager.deleteSession(SessionListDef.SessionType.SESSION_MATCHMAKER);
            }
        } else {
            NotificationMsgListDef.clearNotificationMsgList();
            SessionDataManager.refreshSession(SessionListDef.SessionType.SESSION_NOTIFY);
            SessionDataManager.deleteSession(SessionListDef.SessionType.SESSION_MARR_SYSTEM);
            SessionDataManager.deleteSession(SessionListDef.SessionType.SESSION_MARR_INTERACTIVE);
            SessionDataManager.deleteSession(SessionListDef.SessionType.SESSION_MATCHMAKER);
            notifyDataSetChanged();
        }

        sendEventToRN("MarriageRefreshSessionEvent", "");
    }

    /**
     * Nothing is deleted unless the confirm button is pressed.
     */
    private void showClearAllDialog() {
        DialogUtils.showConfirmDialog(NotifyListActivity.this,
                "",
                "确定清空所有通知消息吗？",
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllNotifications();
            }
        });
    }

    /**
     * The first button opens O2OSessionActivity1 for the row's notify id, with ENTER_PERSON as the
     * enter type and my uid and nickname. The second opens the marriage user info page for the
     * same id.
     */
    private void showChatDialog(NotificationMsgListDef def) {
        MarriageDialogHelper.showUserDialog(this,
                def.getNotifyTitle(),
                def.getDescribe(),
                def.getAvatarUrl(),
                "",
                "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        O2OSessionActivity1.start(NotifyListActivity.this,
                                def.getNotifyId(),
                                PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal(),
                                getMyUid(),
                                getMyNickname());
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.startMarriageUserInfo(NotifyListActivity.this, def.getNotifyId());
                    }
                });
    }

    /**
     * Only the first button acts, opening the marriage user info page for the row's notify id; the
     * second listener is empty.
     */
    private void showSimpleNotifyDialog(NotificationMsgListDef nDef) {
        MarriageDialogHelper.showUserDialog(this,
                nDef.getNotifyTitle(),
                nDef.getDescribe(),
                nDef.getAvatarUrl(),
                "",
                "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.startMarriageUserInfo(NotifyListActivity.this, nDef.getNotifyId());
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    /**
     * Opens the list with type 0 and an empty category id, so the clear button is shown.
     */
    public static void start(Activity activity) {
        startWithType(activity, 0);
    }

    public static void startWithType(Activity activity, int type) {
        startWithCategory(activity, type, "");
    }

    /**
     * Both extras are always written. initData reads the category id only when type is 0, so a
     * positive type ignores categoryId.
     */
    public static void startWithCategory(Activity activity, int type, String categoryId) {
        Intent intent = new Intent(activity, NotifyListActivity.class);
        intent.putExtra("weibang.intent.extra.TYPE", type);
        intent.putExtra("weibang.intent.extra.CATEGORY_ID", categoryId);

        activity.startActivity(intent);
    }

    /**
     * For a type-filtered list it marks that type read, then subtracts the matching session's
     * unread count from the notify session count and zeroes that session. For example, a notify
     * count of 7 with 3 marriage-system unread becomes 4. With 9 unread it would be -2, which is
     * clamped to 0. Other positive types write the count back unchanged. The unfiltered list marks
     * everything read and zeroes all four session counts.
     */
    private void markNotifyRead() {
        if (notifyType > 0) {
            NotificationMsgListDef.NotifyType type = NotificationMsgListDef.NotifyType.getType(notifyType);
            NotificationMsgListDef.setAllNotifyListToReaded(type);
            int count = SessionDataManager.getUnreadCount("", SessionListDef.SessionType.SESSION_NOTIFY);
            Timber.i("setAllToReaded >>> notifyCount = %s", count);
            int unreadCount = 0;
            if (type == NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_SYSTEM) {
                unreadCount = SessionDataManager.getUnreadCount("", SessionListDef.SessionType.SESSION_MARR_SYSTEM);
                Timber.i("setAllToReaded >>> unreadCount = %s", unreadCount);
                count -= unreadCount;
                SessionListDef.setSessionUnreadCount("", SessionListDef.SessionType.SESSION_MARR_SYSTEM, 0);
            } else if (type == NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_INTERACTIVE) {
                unreadCount = SessionDataManager.getUnreadCount("", SessionListDef.SessionType.SESSION_MARR_INTERACTIVE);
                Timber.i("setAllToReaded >>> unreadCount = %s", unreadCount);
                count -= unreadCount;
                SessionListDef.setSessionUnreadCount("", SessionListDef.SessionType.SESSION_MARR_INTERACTIVE, 0);
            } else if (type == NotificationMsgListDef.NotifyType.NOTIFY_MATCHMAKER) {
                unreadCount = SessionDataManager.getUnreadCount("", SessionListDef.SessionType.SESSION_MATCHMAKER);
                Timber.i("setAllToReaded >>> unreadCount = %s", unreadCount);
                count -= unreadCount;
                SessionListDef.setSessionUnreadCount("", SessionListDef.SessionType.SESSION_MATCHMAKER, 0);
            }
            if (count < 0) {
                count = 0;
            }
            SessionListDef.setSessionUnreadCount("", SessionListDef.SessionType.SESSION_NOTIFY, count);
        } else {
            NotificationMsgListDef.setAllNotifyListToReaded();
            SessionListDef.setSessionUnreadCount("", SessionListDef.SessionType.SESSION_NOTIFY, 0);
            SessionListDef.setSessionUnreadCount("", SessionListDef.SessionType.SESSION_MARR_SYSTEM, 0);
            SessionListDef.setSessionUnreadCount("", SessionListDef.SessionType.SESSION_MARR_INTERACTIVE, 0);
            SessionListDef.setSessionUnreadCount("", SessionListDef.SessionType.SESSION_MATCHMAKER, 0);
        }
        sendEventToRN("MarriageRefreshSessionEvent", "");
    }

    /**
     * Moves the user named by uid from one contact category to another. The source id is read
     * under the key fromeCategoryId as spelled. Payloads that are null or not ContentValues are
     * ignored.
     */
    private void updateCategoryRelation(Object data) {

        ContentValues values = null;
        if (data != null && data instanceof ContentValues) {
            values = (ContentValues) data;
        }

        if (values != null) {
            String uid = values.getAsString("uid");
            String fromCategoryId = values.getAsString("fromeCategoryId");
            String toCategoryId = values.getAsString("toCategoryId");
            int notifyType = values.getAsInteger("notifyType");
            ContactDataHelper.changeUserCategory(uid, fromCategoryId, toCategoryId);
        }
    }

    /**
     * Starts footprint upload unless it is already running, then calls the inherited
     * showPowerHungryDialog.
     */
    private void onAgreeMapAttention() {
        Timber.i("onAgreeMapAttention >>> ");
        if (!FootprintUploadServer.isUploading()) {
            FootprintUploadServer.startUpload();
        }
        showPowerHungryDialog();
    }

}
