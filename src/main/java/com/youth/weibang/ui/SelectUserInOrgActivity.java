/*
 * Lists the members of one organisation so the user can pick a single member as the receiver of a
 * wallet transfer. onCreate reads the org id and account type and fills the list at once from the
 * session cache. It then reloads the list on a worker thread and hands the result to the adapter
 * on the UI thread. The selection lives in the selectedUid, selectedName and selectedAvatarUrl
 * fields; the row checkboxes write them and getView reads them to draw the check state. Confirming
 * with a selection records a transfer-history entry and opens WalletTransferActivity, while
 * confirming without one shows a toast.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.cache.OrgUserCache;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.WalletTransferHistoryDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class SelectUserInOrgActivity extends BaseActivity {
    @Override
    public String getKey() {
        return TAG;
    }

    private static final String TAG = SelectUserInOrgActivity.class.getSimpleName();
    private String optId;
    private List<OrgUserListDefRelational> userList;
    private AccountInfoDef.AccountType accountType;
    private View alertView;
    private ListView listView;
    private OrgUserAdapter adapter;

    /**
     * An empty string means nothing is selected; readIntentExtras resets it before the list is
     * shown.
     */
    private String selectedUid;
    private String selectedName;
    private String selectedAvatarUrl;
    private void initView() {

        setHeaderText("组织成员");
        showHeaderBackBtn(true);
        alertView = findViewById(R.id.alert_textview);
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new OrgUserAdapter(userList);
        listView.setAdapter(adapter);

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history entry is appended before the transfer page starts. The source side
                // uses the account type from the intent, and the target side is the USER type.
                if(!TextUtils.isEmpty(selectedUid)){

                    WalletTransferHistoryDef.append(optId, accountType.ordinal(), selectedUid,
                            AccountInfoDef.AccountType.USER.ordinal()
                            ,selectedAvatarUrl,selectedName,"",System.currentTimeMillis());
                    WalletTransferActivity.start(SelectUserInOrgActivity.this, optId,
                            selectedUid,selectedName,accountType.ordinal(),AccountInfoDef.AccountType.USER.ordinal());
                }else {
                    ToastUtils.show(SelectUserInOrgActivity.this,"请选择联系人");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);

        readIntentExtras(getIntent());

        initView();

        loadUserListAsync();
    }

    /**
     * Set from UserStatusHelper.isOnlineStyle and passed to the member query; members who have not
     * agreed are still removed afterwards by removeUnagreedUsers.
     */
    private boolean includeUnagreed = false;
    /**
     * 过滤尚未同意成员
     */
    private void removeUnagreedUsers() {
        if (userList == null || userList.size() <= 0) {
            return;
        }

        // Removal goes through the iterator, so the list can shrink while it is walked without a
        // ConcurrentModificationException.
        Iterator<OrgUserListDefRelational> iterator = userList.iterator();
        while (iterator.hasNext()) {
            OrgUserListDefRelational user = iterator.next();
            if (!user.isAgree()) {
                iterator.remove();
            }
        }
    }

    private void loadUserListAsync() {
        Timber.i("loadDataSync begin");
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread and replaces the field here; the adapter only receives
                // the new list inside runOnUiThread in refreshListOnUi.
                userList = OrgDataManager.getOrgUserList(optId, 0, includeUnagreed);
                //移除未同意的人
                removeUnagreedUsers();
                refreshListOnUi();
            }
        });
        t.start();
    }

    private void refreshListOnUi(){
        Timber.i("loadDataSync end");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses the waiting dialog that loadCachedUserList shows when the cache gave
                // no members.
                hideWaittingDialog();
                updateAlertVisibility();
                if (adapter != null) {
                    adapter.setUsers(userList);
                }
            }
        });
    }

    /**
     * Redraws every row so each checkbox follows the new selectedUid, leaving at most one row
     * checked.
     */
    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void updateAlertVisibility() {
        // A null or empty list shows the alert view in place of members.
        if (userList != null && userList.size() > 0) {
            alertView.setVisibility(View.GONE);
        }
        else
        {
            alertView.setVisibility(View.VISIBLE);
        }
    }

    private void readIntentExtras(Intent intent) {
        //清空
        selectedUid = "";
        if (intent != null) {
            optId = intent.getStringExtra("opt_id");
            // A missing account_type extra falls back to the NONE ordinal.
            accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type",AccountInfoDef.AccountType.NONE.ordinal()));
            includeUnagreed = UserStatusHelper.isOnlineStyle(getApplicationContext());
        }
        // Runs even when the intent is null; optId then stays null and the cache lookup is
        // skipped.
        loadCachedUserList(optId);
    }

    private void loadCachedUserList(String optId) {
        Timber.i("loadCacheOrgUserList begin");
        OrgUserCache userInfoCache = AppContext.getInstance().getSessionManager();

        if (userInfoCache == null) {
            // With no session cache, a new OrgUserCache is used so the map lookup below can run
            // without another null check.
            userInfoCache = new OrgUserCache();
        }

        // 获取部门成员
        if (!TextUtils.isEmpty(optId) && userInfoCache.getOrgUserMap().containsKey(optId)) {
            userList = userInfoCache.getOrgUserMap().get(optId);
        }

        if (userList == null) {
            userList = new ArrayList<>();
        }

        // An empty list means there is nothing to show yet, so a waiting dialog covers the gap
        // until the worker thread finishes.
        if (userList.size() <= 0) {
            showWaittingDialog();
        }

        Timber.i("loadCacheOrgUserList end mUserList size = %s", userList.size());
    }

    /**
     * Keeps its own reference to the list; setUsers swaps that reference and redraws, so replacing
     * the activity field alone does not change what is shown.
     */
    private class OrgUserAdapter extends BaseAdapter {

        private List<OrgUserListDefRelational> users;
        public OrgUserAdapter(List<OrgUserListDefRelational> users) {
            this.users = users;
        }
        public void setUsers(List<OrgUserListDefRelational> users) {
            this.users = users;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            if (users!=null) return users.size();
            return 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns null for an empty list; otherwise the position indexes the list directly.
            if(users == null || users.size()<=0){
                return null;
            }else {
                return users.get(i);
            }

        }

        @Override
        public long getItemId(int i) {
            if (users != null) {
                return i;
            }

            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            OrgUserViewHolder holder;
            if (view == null) {
                holder = new OrgUserViewHolder();
                view = getLayoutInflater().inflate(R.layout.select_org_member_foraction, null);
                holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.org_listview_avatar);
                holder.nameView = (TextView) view.findViewById(R.id.org_listview_item_tv);
                holder.checkBox = (PrintCheck) view.findViewById(R.id.org_listview_item_cb);
                view.setTag(holder);
            } else {
                holder = (OrgUserViewHolder) view.getTag();
            }
            final OrgUserListDefRelational user = this.users.get(i);

            if (user != null) {
                AvatarLoader.displayAvatar(SelectUserInOrgActivity.this, holder.avatarView, user.getAvatarThumbnailUrl(), true);
                holder.nameView.setText(ContactDataHelper.getDisplayName(user.getUid(), optId));
                // A row is checked only when its uid equals the selected uid; an empty selection
                // leaves every row unchecked.
                if(!TextUtils.isEmpty(selectedUid) && TextUtils.equals(selectedUid,user.getUid())){
                    holder.checkBox.setChecked(true);
                }else{
                    holder.checkBox.setChecked(false);
                }
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the checked member clears the selection, and tapping any other
                        // member replaces it, so at most one member is ever selected. The display
                        // name is resolved again here for optId so the transfer page gets the same
                        // name the row shows.
                        if(!TextUtils.isEmpty(selectedUid) && TextUtils.equals(selectedUid,user.getUid())){
                            selectedUid="";
                            selectedName = "";
                            selectedAvatarUrl = "";
                        }else {
                            selectedUid = user.getUid();
                            selectedName = ContactDataHelper.getDisplayName(user.getUid(), optId);
                            selectedAvatarUrl = user.getAvatarThumbnailUrl();
                        }

                        refreshAdapter();
                    }
                });
            }else {
                // A null entry has no uid to select, so its checkbox is hidden.
                holder.checkBox.setVisibility(View.GONE);
            }

            return view;
        }
        private class OrgUserViewHolder {
            SimpleDraweeView avatarView;
            TextView nameView;
            PrintCheck checkBox;
        }
    }
}
