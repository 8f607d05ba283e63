/*
 * Shows the members of one organization, which may be a lower organization reached from an origin
 * organization. The cached list is shown first, then the list is re-read from OrgDataManager on a
 * worker thread, sorted by level on the UI thread and handed to MemberAdapter. Event-bus replies
 * for syncs, removals, remarks, authority transfers and level changes trigger the same reload when
 * they succeed. A tap opens a person chat. A long press opens MemberOperationMenu: at once for the
 * origin organization, or only after an asynchronous phone lookup whose reply comes back through
 * onEventMainThread. onCreate must run initData before initView, because the adapter wraps
 * memberList and the click handlers read orgNames.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.OneRowGridAdapter;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.cache.OrgUserCache;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.dialog.MemberOperationMenu;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.HorizontalListView;

import de.greenrobot.event.EventBus;

import com.youth.weibang.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrgMemmberManageActivity extends BaseActivity  {

    /**
     * Intent keys written by launch and read in initData; EXTRA_CUR_ORG carries whether the origin
     * and target organization ids are equal.
     */
    public static String EXTRA_ORG_ID = "org_id";
    public static String EXTRA_CUR_ORG = "cur_org";
    public static String EXTRA_ORIGIN_ORG = "origin_org";

    private HorizontalListView orgNameListView;
    private LinearLayout orgNameContainer;
    /**
     * Returned by getKey; onEventMainThread handles events only while AppContext.currentUserName
     * equals this value.
     */
    private String key = "OrgMemmberManageActivity";

    private MemberAdapter adapter = null;
    private String originOrgId = "";
    private String orgId = "";
    private ListView memberListView = null;
    /**
     * Replaced wholesale by loadCachedMembers and by the worker thread in loadMemberList, then
     * sorted in place on the UI thread. The item click handlers index into it by position, so it
     * must hold the same rows, in the same order, as the adapter shows.
     */
    private List<OrgUserListDefRelational> memberList = null;
    /**
     * Read once in initData and passed to both OrgDataManager.getOrgUserList and prepareOrgUsers.
     */
    private boolean canManage = false;

    /**
     * Chooses the long-press path: show the menu at once, or request the member's phone first.
     */
    private boolean isCurrentOrg = false;

    private BaseActivity activity = this;

    /**
     * Created only when the chat option is chosen from the long-press menu; from then on every
     * event that passes the key check is forwarded to it.
     */
    private ChatHistoryController chatLauncher = null;

    /**
     * Replaced on each long press and cleared in onPause; a phone reply only shows the menu while
     * this is non-null.
     */
    private MemberOperationMenu operationMenu = null;
    /**
     * Breadcrumb of organization names, replaced by the "org_name_array" extra; initView calls
     * size() on it, so the extra must be present.
     */
    private ArrayList<String> orgNames = new ArrayList<>();


    private void initData() {

        originOrgId = getIntent().getStringExtra(EXTRA_ORIGIN_ORG);
        orgId = getIntent().getStringExtra(EXTRA_ORG_ID);
        isCurrentOrg = getIntent().getBooleanExtra(EXTRA_CUR_ORG, false);
        orgNames = getIntent().getStringArrayListExtra("org_name_array");
        memberList = new ArrayList<>();
        canManage = UserStatusHelper.isOrgManager(getApplicationContext());

        // 如果当前Members不是本人的组织，就主动去拉取
        if (!OrgUserListDefRelational.isExistInOrg(getMyUid(), orgId)) {
            // Asks for the member list of an organization the current user does not belong to; the
            // handler reloads the list on any successful WB_SYNC_ORG_USER_LIST event.
            ContactDataHelper.requestOrgUserList(orgId);
        }

        // 初始化时，加载缓存
        loadCachedMembers(orgId);
    }

    private void initView() {
        setHeaderText("组织成员");
        showHeaderBackBtn(true);

        memberListView = (ListView) findViewById(R.id.org_memmber_manage_lv);
        // The adapter starts with the cached list; loadMemberList then swaps in the fresh one.
        adapter = new MemberAdapter(memberList, this);
        memberListView.setAdapter(adapter);
        loadMemberList();

        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final OrgUserListDefRelational relational = memberList.get(position);

                // Joins the breadcrumb with " > ", so ["A", "B", "C"] becomes "A > B > C".
                String orgName = "";
                for (int i = 0; i < orgNames.size(); i++) {
                    if (i != orgNames.size() - 1) {
                        orgName += orgNames.get(i) + " > ";
                    } else {
                        orgName += orgNames.get(i);
                    }
                }
                // 层级不足两级时，取当前组织名称
                if (orgNames.size() < 2) {
                    // With fewer than two names the joined text is discarded; for ["A"] the name
                    // comes from ContactDataHelper.getOrgName(orgId) instead.
                    orgName = ContactDataHelper.getOrgName(orgId);
                }
                O2OSessionActivity1.start(OrgMemmberManageActivity.this, relational.getUid(),
                        PersonChatHistoryListDef.EnterType.ENTER_ORG,
                        orgId, orgName,"");
                // Records that this member was browsed, keyed by origin org, current org and
                // member uid.
                BrowseLowerOrgUserDef.save(BrowseLowerOrgUserDef
                        .newDef(originOrgId, orgId, relational.getUid()));
            }
        });
        memberListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final OrgUserListDefRelational relational = memberList.get(position);
                operationMenu = new MemberOperationMenu(activity,
                        getMyUid(), relational);
                operationMenu.setListener(new MemberOperationMenu.MemberOperationListener() {
                    @Override
                    public void onChatSelected() {
                        OrgListDef orgDef = OrgListDef.getDbOrgListDef(relational.getOrgId());
                        chatLauncher = new ChatHistoryController(OrgMemmberManageActivity.this,
                                orgDef.getOrgId(), orgDef.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG);
                        chatLauncher.start(relational.getUid(), "", "");
                    }
                });
                // 如果是跳到其他组织的话，就调用接口
                if (isCurrentOrg) {
                    operationMenu.showMenu("");
                } else {
                    //需要获取电话号码
                    ActivityApi.getLowerOrgUserPhone("", getMyUid(), getMyUid(), originOrgId, orgId, relational.getUid());
                }
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });

        // The name bar is only set up when there are at least two levels to show.
        if (orgNames.size() >= 2) {
            initOrgNameBar();
        }

    }


    @Override
    public String getKey() {
        return key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_memmber_manager);
        // Registered before data loading so replies to requests made in initData are received;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /* 主线程 */
    public void onEventMainThread(WBEventBus event) {

        if (!TextUtils.equals(AppContext.currentUserName, this.getKey())) {
            return;
        }

        // Forwarded before the option dispatch below, whatever the option is.
        if (chatLauncher != null) {
            chatLauncher.onEvent(event);
        }

        if (WBEventBus.WBEventOption.WB_SYNC_ORG_USER_LIST == event.getEventOption()) {
            //获取组织成员列表

            //获取成功
            if (event.getCode() == 200) {
                // 更新列表
                loadMemberList();
            }

        } else if (WBEventBus.WBEventOption.WB_KICK_ORG_USER == event.getEventOption()) {
            //删除组织成员

            switch (event.getCode()) {
                //删除失败
                case 1:
                    ToastUtils.show(this, "移除组织成员失败");
                    break;
                //删除成功
                case 200:
                    // 更新列表
                    loadMemberList();
                    break;

                default:
                    break;
            }
        } else if (WBEventBus.WBEventOption.WB_SET_ORG_USER_REMARK == event.getEventOption()) {

            //设置组织成员备注
            if (event.getCode() != 200) {
                //失败
                ToastUtils.showTagged(this, event.getTag(), "更新备注失败");
            } else {
                //成功
                loadMemberList();
                ToastUtils.showTagged(this, event.getTag(), "更新备注成功");
            }
        } else if (WBEventBus.WBEventOption.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC == event.getEventOption()) {
            // A failure passes null, which handleLowerOrgUserPhone ignores, so no menu appears; a
            // success without data also does nothing.
            if (event.getCode() != 200) {
                this.handleLowerOrgUserPhone(null);
            } else {
                if (event.getData() != null) {
                    this.handleLowerOrgUserPhone((ResBodyGetLowerOrgUserPhone) event
                            .getData());
                }
            }
        } else if (WBEventBus.WBEventOption.WB_TRANSFER_USER_AUTHORITY_IN_ORG == event.getEventOption()) {
            //转让用户权限
            if (event.getCode() == 200) {
                loadMemberList();
            }
        } else if (WBEventBus.WBEventOption.WB_SET_ORG_USER_LEVEL == event.getEventOption()) {
            //设置用户等级
            if (event.getCode() == 200) {
                loadMemberList();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After this, phone replies that arrive later no longer open a menu.
        operationMenu = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.getInstance().setThirdPartyComponentTheme(0);

    }

    /*初始化组织名称栏*/
    private void initOrgNameBar() {

        orgNameListView = (HorizontalListView) findViewById(R.id.hlist_orgname);
        orgNameContainer = (LinearLayout) findViewById(R.id.org_namelist_rlly);

        if (orgNames.size() > 1) {
            orgNameContainer.setVisibility(View.VISIBLE);
            findViewById(R.id.hlist_orgname_line).setVisibility(View.VISIBLE);
            // Each item is measured with an unspecified size (0, 0) and the widths are summed;
            // items of 80, 120 and 100 px give a content width of 300 px.
            OneRowGridAdapter orgNameAdapter = new OneRowGridAdapter(OrgMemmberManageActivity.this, orgNames, 2);
            orgNameListView.setAdapter(orgNameAdapter);
            int size = 0;
            for (int i = 0; i < orgNameAdapter.getCount(); i++) {
                View listItem = orgNameAdapter.getView(i, null, orgNameListView);
                listItem.measure(0, 0);
                int itemWidth = listItem.getMeasuredWidth();
                size += itemWidth;
            }
            orgNameListView.setContentWidth(size);
        }

    }

    /**
     * Load member list.
     */

    private void loadMemberList() {

        // Each call starts a new thread. Overlapping calls each assign memberList, and the last to
        // finish wins.
        Timber.i("loadDataSync begin");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Assigned on the worker thread; the UI-thread steps in refreshMemberList read it
                // afterwards.
                memberList = OrgDataManager.getOrgUserList(orgId, 0, canManage);

                refreshMemberList();
            }
        }).start();
    }

    /**
     * 刷新列表数据
     */
    private void refreshMemberList() {
        Timber.i("loadDataSync end");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses the waiting dialog that loadCachedMembers opens when the cache is
                // empty.
                hideWaittingDialog();

                // Prepares, sorts in place, then passes the same list object to the adapter, so
                // the adapter and the click handlers see the same order.
                if (adapter != null) {
                    OrgDataManager.prepareOrgUsers(memberList, canManage);

                    sortMembersByLevel();
                    adapter.setMembers(memberList);
                }
            }
        });
    }

    /**
     * 按照用户级别排序
     */
    private void sortMembersByLevel() {
        // Buckets members by level and rebuilds the list as super admin, system manager, guest
        // (VIP), then other; order inside a bucket is kept. Levels [OTHER, GUEST, SUPER_ADMIN,
        // OTHER] become [SUPER_ADMIN, GUEST, OTHER, OTHER]. A member whose level matches none of
        // the four is left out, and a null list is left unchanged.
        List<OrgUserListDefRelational> tempVIPMembers = new ArrayList<OrgUserListDefRelational>();
        List<OrgUserListDefRelational> tempManagerMembers = new ArrayList<OrgUserListDefRelational>();
        List<OrgUserListDefRelational> tempOtherMembers = new ArrayList<OrgUserListDefRelational>();
        List<OrgUserListDefRelational> tempSuperAdmin = new ArrayList<OrgUserListDefRelational>();

        if(memberList == null) {
            return;
        }

        for (int i = 0; i < memberList.size(); i++) {
            OrgUserListDefRelational member = memberList.get(i);

            if (member.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()) {
                tempVIPMembers.add(member);
            } else if (member.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()) {
                tempManagerMembers.add(member);
            } else if (member.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()) {
                tempOtherMembers.add(member);
            } else if(member.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()) {
                tempSuperAdmin.add(member);
            }
        }
        // Clears and refills the same list object, so the list must be mutable.
        memberList.clear();
        memberList.addAll(tempSuperAdmin);
        memberList.addAll(tempManagerMembers);
        memberList.addAll(tempVIPMembers);
        memberList.addAll(tempOtherMembers);
    }

    /**
     * Launch.
     *
     * @param activity the activity
     * @param orgId    the org id
     */
    public static void launch(Activity activity, String originOrg, String orgId,
                              ArrayList<String> orgNames) {
        Intent intent = new Intent(activity, OrgMemmberManageActivity.class);
        intent.putExtra(EXTRA_ORIGIN_ORG, originOrg);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        // TextUtils.equals treats two null ids as equal, which marks the target as the current
        // organization.
        intent.putExtra(EXTRA_CUR_ORG, TextUtils.equals(originOrg, orgId));
        intent.putStringArrayListExtra("org_name_array", orgNames);
        activity.startActivity(intent);
    }


    /**
     * The type Member adapter.
     *
     */
    private class MemberAdapter extends BaseAdapter {

        /**
         * After setMembers this is the same object as memberList, so the in-place sort shows up
         * here.
         */
        private List<OrgUserListDefRelational> members = null;
        private Activity activity;

        /**
         * Instantiates a new Member adapter.
         *
         * @param members  the members
         * @param activity the activity
         */
        public MemberAdapter(List<OrgUserListDefRelational> members, Activity activity) {
            this.members = members;
            this.activity = activity;
        }

        /**
         * Sets members.
         *
         * @param members the members
         */
        public void setMembers(List<OrgUserListDefRelational> members) {
            this.members = members;

            // Redraws the rows from the new list.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final OrgUserListDefRelational relational = members.get(position);
            ViewHolder viewHolder;


            // Inflates a row once and caches its views in the tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.org_memmber_manage_item, null);
                viewHolder.aatarIv = (SimpleDraweeView) convertView.findViewById(R.id.orgmemmber_manage_org_atatar);
                viewHolder.nameTv = (TextView) convertView.findViewById(R.id.orgmemmber_manage_org_name);
                viewHolder.levelTv = (TextView) convertView.findViewById(R.id.orgmemmber_manage_org_level);
                viewHolder.oauthTv = (TextView) convertView.findViewById(R.id.orgmemmber_manage_org_oauth_tv);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //判断等级
            if (position == 0 || (relational.getOrgUserLevel() != members.get(position - 1).getOrgUserLevel())) {
                viewHolder.levelTv.setVisibility(View.VISIBLE);
                if (relational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()) {
                    viewHolder.levelTv.setText("VIP");
                } else if (relational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()) {
                    viewHolder.levelTv.setText("协管");
                } else if (relational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()) {
                    viewHolder.levelTv.setText("普通成员");
                } else if (relational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()) {
                    viewHolder.levelTv.setText("主管");
                }

            } else {
                viewHolder.levelTv.setVisibility(View.GONE);
            }

            // 设置头像

            int userStatus = UserStatusHelper.getOnlineStatus(OrgMemmberManageActivity.this, relational.getStatus());
            // The last argument is true when the online status from UserStatusHelper is non-zero.
            AvatarLoader.loadAvatar(OrgMemmberManageActivity.this,
                    viewHolder.aatarIv,
                    relational.getAvatarThumbnailUrl(),
                    userStatus != 0);

            //得到 组织用户姓名
            String name = ContactDataHelper.getDisplayName(relational.getUid(), relational.getOrgId());
            viewHolder.nameTv.setText(name);
            // Shown for members whose isAgree() is false.
            if (!relational.isAgree()) {
                viewHolder.oauthTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.oauthTv.setVisibility(View.GONE);
            }

            // Set on every bind, so a recycled row opens the chat of the member it currently
            // shows; the org name here is the current organization's name, not the breadcrumb.
            viewHolder.aatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 启动聊天界面
                    String orgName = ContactDataHelper.getOrgName(orgId);

                    AppConfig.openPersonChat(OrgMemmberManageActivity.this, relational.getUid(),
                            PersonChatHistoryListDef.EnterType.ENTER_ORG,
                            orgId, orgName,"");
                    BrowseLowerOrgUserDef.save(BrowseLowerOrgUserDef
                            .newDef(originOrgId, orgId, relational.getUid()));
                }
            });

            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView aatarIv;
            TextView nameTv;
            TextView levelTv;
            TextView oauthTv;
        }
    }

    /**
     * Fills memberList from the session OrgUserCache when it holds an entry for orgId. A null
     * session cache is replaced by a new OrgUserCache, and an empty orgId skips the lookup. Either
     * way memberList ends non-null, and the waiting dialog is shown when it is empty.
     */
    private void loadCachedMembers(final String orgId) {
        Timber.i("loadCacheOrgUserList begin");

        OrgUserCache orgUserCache = AppContext.getInstance().getSessionManager();

        if (orgUserCache == null) {
            orgUserCache = new OrgUserCache();
        }

        if (!TextUtils.isEmpty(orgId)) {
            if (orgUserCache.getOrgUserMap().containsKey(orgId)) {
                memberList = orgUserCache.getOrgUserMap().get(orgId);
            }

        }

        if (memberList == null) {
            memberList = new ArrayList<>();
        }

        if (memberList.size() <= 0) {
            showWaittingDialog();
        }

        Timber.i("loadCacheOrgUserList end mContactsList size = %s", memberList.size());
    }

    /**
     * Ignores a null reply. Otherwise, if a menu still exists, it records the browse for the
     * reply's toUid and shows the menu with the returned phone.
     */
    private void handleLowerOrgUserPhone(ResBodyGetLowerOrgUserPhone dataObj) {
        if (dataObj == null) {
            return;
        }
        if (operationMenu != null) {
            BrowseLowerOrgUserDef.save(BrowseLowerOrgUserDef
                    .newDef(originOrgId, orgId, dataObj.getData().getToUid()));
            operationMenu.showMenuWithPhone(dataObj.getData().getToPhone());
        }
    }

}
