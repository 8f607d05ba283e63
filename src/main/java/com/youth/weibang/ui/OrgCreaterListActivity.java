/*
 * Shows the users who have been authorized to create organizations, and lets the current user take
 * back their right to pass that authorization on, or their whole permission. The industry id extra
 * picks the scope: if it differs from AuthorityOrgMemmberActivity.DEFAULT_INDUSTRY_ID, every
 * request goes through IndustryDataManager; otherwise it goes through OrgDataManager. initData
 * sends the list request, and the reply comes back as a WBEventBus event that fills the shared
 * creators list the adapter reads. A long press runs a chain: an option menu, then a confirm
 * dialog, then a listener that reaches back through the chain to the pressed row and sends the
 * change. Change results come back as events: a removal drops the row locally, while an edit
 * reloads the whole list.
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
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.IndustryDataManager;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ListMenuDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 已授权创建组织创建员界面
 */
public class OrgCreaterListActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    private static String TAG = OrgCreaterListActivity.class.getSimpleName();

    /**
     * The same instance is handed to the adapter in initView, so updates must change it in place
     * (clear/addAll/remove). Assigning a new list would leave the adapter showing the old one.
     */
    private List<UserInfoDef> creators = null;
    private ListView listView = null;
    private CreaterAdapter adapter = null;
    private TextView emptyView;
    /**
     * Intent extra name that initData reads into industryId.
     */
    public static String INDUSTRY_ID_KEY = "industry_id";
    /**
     * Compared with DEFAULT_INDUSTRY_ID in every branch to choose between industry-scoped and
     * default-scoped data calls and display rules.
     */
    String industryId = "";

    /**
     * Caches a row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    private class ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView contentView;
    }

    /**
     * Reads the activity's creators list by reference; it never copies it.
     */
    class CreaterAdapter extends BaseAdapter {
        List<UserInfoDef> creators = null;

        public CreaterAdapter(List<UserInfoDef> creators) {
            this.creators = creators;
        }

        @Override
        public int getCount() {
            // A null list shows zero rows instead of throwing.
            if (creators == null) {
                return 0;
            }
            return creators.size();
        }

        @Override
        public Object getItem(int position) {
            if (creators == null) {
                return null;
            }
            return creators.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;

            // Inflates only when there is no recycled view; a recycled view brings back its holder
            // from the tag.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.org_creater_list_item, null);
                holder = new ViewHolder();
                holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.org_creater_item_user_avatar);
                holder.nameView = (TextView) view.findViewById(R.id.org_creater_item_user_name);
                holder.contentView = (TextView) view.findViewById(R.id.org_creater_item_content);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Everything, including the listeners below, is rebound on each call, because a
            // recycled row may now show a different position.
            AvatarLoader.loadAvatar(OrgCreaterListActivity.this, holder.avatarView, creators.get(position).getAvatarUrl(), true);
            holder.nameView.setText(creators.get(position).getNickname());
            // In industry scope the authorize quota is shown when the max authorize count is
            // non-zero; in default scope it is shown when getAuthorizationOrgCreate is non-zero.
            // For example, max create 5, created 2 and no authorize right shows only the create
            // part: can create 5, created 2.
            if (!TextUtils.equals(industryId, AuthorityOrgMemmberActivity.DEFAULT_INDUSTRY_ID)) {
                if (creators.get(position).getOrgMaxCountAuthorizeManager() != 0) {
                    String s = "可创建" + creators.get(position).getOrgMaxCountCreate() + "个组织，已创建" + creators.get(position).getOrgCountCreated() + "个；可授权" + creators.get(position).getOrgMaxCountAuthorizeManager() + "人，已授权" + creators.get(position).getOrgCountAuthorizeManager() + "人";
                    holder.contentView.setText(s);
                } else {
                    String s = "可创建" + creators.get(position).getOrgMaxCountCreate() + "个组织，已创建" + creators.get(position).getOrgCountCreated() + "个";
                    holder.contentView.setText(s);
                }
            } else {
                if (creators.get(position).getAuthorizationOrgCreate() != 0) {
                    String s = "可创建" + creators.get(position).getOrgMaxCountCreate() + "个组织，已创建" + creators.get(position).getOrgCountCreated() + "个；可授权" + creators.get(position).getOrgMaxCountAuthorizeManager() + "人，已授权" + creators.get(position).getOrgCountAuthorizeManager() + "人";
                    holder.contentView.setText(s);
                } else {
                    String s = "可创建" + creators.get(position).getOrgMaxCountCreate() + "个组织，已创建" + creators.get(position).getOrgCountCreated() + "个";
                    holder.contentView.setText(s);
                }
            }

            // Tapping the avatar opens that user's detail page through launch.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launch(OrgCreaterListActivity.this, creators.get(position).getUid());
                }
            });

            // The listener captures this adapter and the row position, which later listeners in
            // the chain use to find the user.
            view.setOnLongClickListener(new ItemLongClickListener(this, position));

            return view;
        }
    }

    /**
     * Builds the per-row option menu on long press and starts the listener chain that ends in a
     * data request.
     */
    class ItemLongClickListener implements View.OnLongClickListener {

        final CreaterAdapter adapter;
        final int position;

        ItemLongClickListener(CreaterAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {

            ArrayList<String> options = new ArrayList<>();
            // The option to cancel passing on authorization is offered only when the user can pass
            // it on now. In industry scope this needs a non-zero max authorize count; in default
            // scope it also needs getAuthorizationOrgCreate to be non-zero. The revoke option is
            // always added last, so the menu has one or two entries.
            if (!TextUtils.equals(industryId, AuthorityOrgMemmberActivity.DEFAULT_INDUSTRY_ID)) {
                if (adapter.creators.get(position).getOrgMaxCountAuthorizeManager() != 0) {
                    options.add("取消授权可传递");
                }
            } else {
                if (adapter.creators.get(position).getAuthorizationOrgCreate() != 0 && adapter.creators.get(position).getOrgMaxCountAuthorizeManager() != 0) {
                    options.add("取消授权可传递");
                }
            }
            options.add("取消权限");

            // The options list is passed along so a tapped menu index can be mapped back to its
            // text.
            ItemClickListener listener = new ItemClickListener(this, options);
            ListMenuDialog.show(OrgCreaterListActivity.this, adapter.creators.get(position).getNickname(), options, listener);

            return true;
        }
    }

    /**
     * Works by option text rather than by index, because the menu may or may not include the
     * cancel-transmit entry, so index 0 can mean either action.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        final ItemLongClickListener longClickListener;
        final ArrayList options;

        ItemClickListener(ItemLongClickListener longClickListener, ArrayList options) {
            this.longClickListener = longClickListener;
            this.options = options;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String optionText = (String) options.get(position);

            // Neither branch changes anything yet: each opens a confirm dialog, and the request is
            // sent from the confirm listener.
            if (TextUtils.equals(optionText, "取消授权可传递")) {

                DialogUtils.showConfirmDialog(OrgCreaterListActivity.this, "温馨提示", "该用户将不可再授权组织创建员", new CancelTransmitConfirmListener(this));

            } else if (TextUtils.equals(optionText, "取消权限")) {
                DialogUtils.showConfirmDialog(OrgCreaterListActivity.this, "温馨提示", "该用户将不再拥有创建组织和传递授权的权限", new RevokeAuthConfirmListener(this));
            }
        }
    }

    /**
     * Sends the request that removes the user's right to authorize others while keeping their
     * create quota.
     */
    class CancelTransmitConfirmListener implements View.OnClickListener {

        final ItemClickListener itemClickListener;

        CancelTransmitConfirmListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            ItemLongClickListener longClickListener = itemClickListener.longClickListener;
            // Finds the user through the long-click listener's captured adapter and position, so
            // it depends on the list not being reordered while the dialogs are open.
            String manageUid = longClickListener.adapter.creators.get(longClickListener.position).getUid();
            int orgMaxCountCreate = longClickListener.adapter.creators.get(longClickListener.position).getOrgMaxCountCreate();
            int orgMaxCountAuthorizeManager = longClickListener.adapter.creators.get(longClickListener.position).getOrgMaxCountAuthorizeManager();
            // Industry scope keeps the create quota and sets the authorize count to 0. Default
            // scope resends both current counts with both flags false. The result arrives as
            // WB_SET_INDUSTRY_AUTH_ORG_MANAGER or WB_AUTHO_ORG_MANAGER_BY_UID.
            if (!TextUtils.equals(industryId, AuthorityOrgMemmberActivity.DEFAULT_INDUSTRY_ID)) {
                IndustryDataManager.setIndustryAuthOrgManager(manageUid, industryId, orgMaxCountCreate, 0, false);
            } else {
                OrgDataManager.authorizeOrgManagerByUid(manageUid, orgMaxCountCreate, orgMaxCountAuthorizeManager, false, false);
            }
        }
    }

    /**
     * Sends the request that removes the user's creator permission entirely. The result arrives as
     * WB_DELETE_INDUSTRY_AUTH_ORG_MANAGER or WB_REMOVE_ORG_MANAGER_AUTHORIZE.
     */
    class RevokeAuthConfirmListener implements View.OnClickListener {

        final ItemClickListener itemClickListener;

        RevokeAuthConfirmListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            // 删除用户创建权限
            ItemLongClickListener longClickListener = itemClickListener.longClickListener;
            String manageUid = longClickListener.adapter.creators.get(longClickListener.position).getUid();
            if (!TextUtils.equals(industryId, AuthorityOrgMemmberActivity.DEFAULT_INDUSTRY_ID)) {
                IndustryDataManager.deleteIndustryAuthOrgManager(manageUid, industryId);
            } else {
                OrgDataManager.removeOrgManagerAuthorize(manageUid);
            }
        }
    }

    /**
     * Looks up the current user in the local database and, only if that user is flagged as an
     * industry org creator, requests their managed industry list. It is called only in industry
     * scope, after a successful change.
     */
    private void refreshCreateOrgState() {
        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(getMyUid());
        boolean isCreateOrg = userInfoDef.isCreateIndustryOrg(); // 是否为组织创建员
        if (isCreateOrg) {
            LabelDataManager.requestManagerIndustryList(getMyUid());
        }
    }

    /**
     * A non-empty list replaces the contents and hides the empty view. An empty or non-list
     * payload shows the empty view but leaves any earlier rows in the list. Any exception is
     * printed and ignored.
     */
    private void updateCreators(Object object) {
        try {
            if (object != null && object instanceof List) {
                List<UserInfoDef> list = (List)object;
                if (list != null && list.size() > 0) {
                    creators.clear();
                    creators.addAll(list);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Registers before initData because initData sends the request whose reply is an event.
     * initView must follow initData, since the adapter is built with the creators list that
     * initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_creater_list);
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the bus holds no reference to this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        creators = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and that null is compared
            // against the default id below.
            industryId = intent.getStringExtra(INDUSTRY_ID_KEY);
        }
        if (!TextUtils.equals(industryId, AuthorityOrgMemmberActivity.DEFAULT_INDUSTRY_ID)) {
            IndustryDataManager.getAuthorizedIndustryManagerList(industryId);
        } else {
            OrgDataManager.getAuthorizeOrgManagerList();
        }
    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("已授权创建员列表");

        emptyView = (TextView) findViewById(R.id.org_creater_textview);

        listView = (ListView) findViewById(R.id.org_creater_listview);

        adapter = new CreaterAdapter(creators);
        listView.setAdapter(adapter);
    }

    /**
     * Handles three event groups: list loaded, creator removed, and creator authorization changed.
     */
    public void onEventMainThread(WBEventBus busEvent) {

        if (WBEventBus.WBEventOption.WB_GET_AUTHORIZE_ORG_MANAGER_LIST == busEvent.getEventOption() ||
                WBEventBus.WBEventOption.WB_GET_AUTHRIZED_INDUSTRY_MANAGER_LIST == busEvent.getEventOption()) {
            // Only code 200 updates the list; any other code leaves the current rows as they are.
            if (busEvent.getCode() == 200) {
                updateCreators(busEvent.getData());
            }
        } else if (WBEventBus.WBEventOption.WB_REMOVE_ORG_MANAGER_AUTHORIZE == busEvent.getEventOption() ||
                WBEventBus.WBEventOption.WB_DELETE_INDUSTRY_AUTH_ORG_MANAGER == busEvent.getEventOption()) {
            // 移除组织创建员
            switch (busEvent.getCode()) {
                // Code 1 shows a failure toast; any code other than 1 or 200 is ignored silently.
                case 1:
                    ToastUtils.show(OrgCreaterListActivity.this, "取消权限失败");
                    break;
                case 200:
                    // On success the payload is the removed user's uid, and only the first
                    // matching entry is removed. The break is required because removing inside a
                    // for-each loop and then continuing would throw
                    // ConcurrentModificationException.
                    try {
                        if (busEvent.getData() != null) {
                            String delUid = (String) busEvent.getData();
                            if (!TextUtils.isEmpty(delUid)) {
                                // 先本地删除创建者
                                if (creators != null) {
                                    for (UserInfoDef userInfoDef : creators) {
                                        if (TextUtils.equals(delUid, userInfoDef.getUid())) {
                                            creators.remove(userInfoDef);
                                            break;
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // In industry scope the current user's own creator state is refreshed as well,
                    // since it may depend on this change.
                    if (!TextUtils.equals(industryId, AuthorityOrgMemmberActivity.DEFAULT_INDUSTRY_ID)) {
                        refreshCreateOrgState();
                    }

                    ToastUtils.show(OrgCreaterListActivity.this, "取消权限成功");
                    break;
            }
        } else if (WBEventBus.WBEventOption.WB_AUTHO_ORG_MANAGER_BY_UID == busEvent.getEventOption() ||
                WBEventBus.WBEventOption.WB_SET_INDUSTRY_AUTH_ORG_MANAGER == busEvent.getEventOption()) {
            // 修改组织创建员
            switch (busEvent.getCode()) {
                case 1:
                    ToastUtils.show(OrgCreaterListActivity.this, "修改权限失败");
                    break;
                case 200:
                    // After an edit the whole list is requested again rather than patched locally,
                    // so the counts shown come from the fresh reply.
                    if (!TextUtils.equals(industryId, AuthorityOrgMemmberActivity.DEFAULT_INDUSTRY_ID)) {
                        refreshCreateOrgState();
                        IndustryDataManager.getAuthorizedIndustryManagerList(industryId);
                    } else {
                        OrgDataManager.getAuthorizeOrgManagerList();
                    }
                    ToastUtils.show(OrgCreaterListActivity.this, "取消授权可传递成功");
                    break;
            }
        }
    }

    /**
     * Opens the person detail page for uid, passing this screen's title as the source label.
     */
    public static void launch(Activity activity, String uid) {
        UIHelper.startNewPersonDetail(activity, uid, PersonChatHistoryListDef.EnterType.NONE, "", "已授权创建员列表", "");
    }
}
