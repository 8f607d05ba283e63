/*
 * Lists the members of one organization, each with a checkbox, and preselects the ids passed in.
 * The chosen members are then returned or forwarded as a uid-to-name ContentValues. onCreate reads
 * the intent and fills userList from the session cache, then initView builds the list and the
 * all-select box. A background thread reloads members from OrgDataManager, drops those who have
 * not agreed and, unless staff is being picked, the current user. It sets each check flag from
 * selectedUserIds and pushes the list to the adapter on the UI thread. Row clicks, the all box and
 * submitSelection all read and write the isChecked flag on each member object.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.cache.OrgUserCache;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.library.print.PrintCheck;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * 多选授权组织成员界面
 *
 */

public class MultSelectOrgMemmberActivity extends BaseActivity {

    private static final String TAG = MultSelectOrgMemmberActivity.class.getSimpleName();

    //组织id
    private String orgId;
    //标题头
    private String title;
    //选择得用户
    private ArrayList<String> selectedUserIds = null;
    /**
     * Set from UserStatusHelper.isOrgManager and passed to OrgDataManager.getOrgUserList when
     * members are reloaded.
     */
    private boolean isOrgSettingEnabled = false;

    /**
     * Written by the loader thread, which replaces the reference. The adapter sees the new list
     * only once refreshListOnUi calls setUsers.
     */
    private List<OrgUserListDefRelational> userList;
    private ListView listView;

    private UserAdapter adapter;
    private PrintCheck allCheckBox;

    @Override
    public String getKey() {return TAG;}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mult_select_org_manager_activity);
        EventBus.getDefault().register(this);

        readIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Finishes on the WB_MULI_SELECT_AUTH_COLOSE event; all other events are ignored.
     */
    public void onEventMainThread(WBEventBus eventBus) {
        if (WBEventBus.WBEventOption.WB_MULI_SELECT_AUTH_COLOSE == eventBus.getEventOption()){
            finish();
        }
    }

    private void initView() {
        setHeaderText(title);
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelection();
            }
        });

        listView = (ListView) findViewById(R.id.list_view);
        allCheckBox = (PrintCheck) findViewById(R.id.mult_select_org_memmber_allbox);
        adapter = new UserAdapter(this, userList);
        listView.setAdapter(adapter);

        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(allCheckBox.isChecked());
            }
        });

        // The staff-picking title relabels the all box and, in loadDataSync, keeps the current
        // user in the list.
        if (TextUtils.equals(title,"选择工作人员")){
            ((TextView)findViewById(R.id.mult_select_org_memmber_alltv)).setText("全部");
        }

        // 设置当前，适配工作人员
        if (userList.size() > 0 && userList.size() == selectedUserIds.size()) {
            // Initial state from cached data: 5 cached members with 5 preselected ids gives
            // checked, and 5 with 3 gives unchecked. An empty list always gives unchecked, and the
            // background reload that follows may remove members.
            allCheckBox.setChecked(true);
        } else {
            allCheckBox.setChecked(false);
        }

        // Runs after the adapter is created, so the reload's result can be pushed into it.
        loadDataSync();
    }

    private void refreshListOnUi() {
        Timber.i("loadDataSync end");
        // Called from the loader thread, so the dialog and the adapter are touched only inside
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideWaittingDialog();
                if (adapter != null) {
                    adapter.setUsers(userList);
                }
            }
        });
    }

    private void updateAllCheckBox() {
        // isAllSelected returns true for an empty list, so with no members this ticks the all box.
        allCheckBox.setChecked(isAllSelected());
    }

    private void submitSelection() {
        // Maps uid to name for each checked member, using the org remark when present and
        // otherwise ContactDataHelper's display name.
        ContentValues contentValues = new ContentValues();
        for (OrgUserListDefRelational user : userList) {
            if (user.isChecked()) {
                if (!TextUtils.isEmpty(user.getOrgRemark())) {
                    contentValues.put(user.getUid(), user.getOrgRemark());
                }else {
                    String remark = ContactDataHelper.getDisplayName(user.getUid());
                    contentValues.put(user.getUid(),remark);
                }
            }
        }
        //根据title，判断结束动作
        if (TextUtils.equals(title,"批量授权组织创建员")){
            Intent intent = new Intent(this,AuthorityOrgMemmberActivity.class);
            intent.putExtra(AuthorityOrgMemmberActivity.EXTRA_AUTHORITY_TYPE,AuthorityOrgMemmberActivity.TYPE_BY_LIST);
            intent.putExtra(AuthorityOrgMemmberActivity.EXTRA_LIST,contentValues);
            startActivity(intent);
        }else {
            Intent intent = new Intent();
            intent.putExtra("user_list",contentValues);
            setResult(Activity.RESULT_OK,intent);
            finishActivity();
        }
    }

    private boolean isAllSelected() {
        for (OrgUserListDefRelational user : userList) {
            if (!user.isChecked()) {
                return false;
            }
        }
        return true;
    }

    private void loadCacheUserList() {
        Timber.i("loadCacheOrgUserList begin");

        OrgUserCache orgUserCache = AppContext.getInstance().getSessionManager();
        if (orgUserCache == null) {
            // Falls back to a new OrgUserCache when the session manager returns null, so the
            // lookup below has an object to query.
            orgUserCache = new OrgUserCache();
        }

        if(!TextUtils.isEmpty(orgId) && orgUserCache.getOrgUserMap().containsKey(orgId)) {
            // Takes the cached list object itself, not a copy. If the org is not cached, userList
            // keeps the empty list set in readIntent.
            userList = orgUserCache.getOrgUserMap().get(orgId);
        }

        if (userList == null) {
            userList = new ArrayList<>();
        }

        if (userList.size() <= 0) {
            // The waiting dialog appears only when nothing was cached; refreshListOnUi hides it
            // when the reload finishes.
            showWaittingDialog();
        }

        Timber.i("loadCacheOrgUserList end mUserList size = %s", userList.size());
    }

    private void loadDataSync() {

        Timber.i("loadDataSync begin");
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取组织成员列表
                userList = OrgDataManager.getOrgUserList(orgId, 0, isOrgSettingEnabled);
                //排除掉未同意或者自己
                if(userList != null && userList.size() > 0) {
                    // Iterator.remove drops members while walking the list. For example, [A
                    // agreed, B not agreed, self] under a non-staff title leaves only A.
                    Iterator<OrgUserListDefRelational> it = userList.iterator();
                    while (it.hasNext()) {
                        OrgUserListDefRelational userItem = it.next();
                        if (!userItem.isAgree()) {
                            it.remove();
                            continue;
                        }
                        if (TextUtils.equals(userItem.getUid(), getMyUid())
                                &&!TextUtils.equals(title,"选择工作人员")) {
                            it.remove();
                            continue;
                        }
                        // Resets each remaining member's flag from the preselected ids, overriding
                        // any flag the objects already held.
                        userItem.setChecked(selectedUserIds.contains(userItem.getUid()));
                    }
                }
                refreshListOnUi();
            }
        }).start();
    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            orgId = intent.getStringExtra("org_id");
            title = intent.getStringExtra("title");
            selectedUserIds = intent.getStringArrayListExtra("selected_user_id");

            if (selectedUserIds == null) {
                // A missing preselection becomes an empty list, so the contains() and size() calls
                // elsewhere work.
                selectedUserIds = new ArrayList<>();
            }

            isOrgSettingEnabled = UserStatusHelper.isOrgManager(getApplicationContext());

            userList = new ArrayList<>();
        }
        // Runs even when intent is null, so userList comes from the cache whenever it has this
        // org.
        loadCacheUserList();
    }

    private void setAllChecked(boolean isChecked) {
        for (OrgUserListDefRelational user : userList) {
            user.setChecked(isChecked);
        }
        // getView redraws each row checkbox from the member's flag, so a notify is enough to show
        // the new state.
        adapter.notifyDataSetChanged();
    }

    private class UserAdapter extends BaseAdapter {

        private Context context;
        private List<OrgUserListDefRelational> users;

        public UserAdapter(Context context, List<OrgUserListDefRelational> users) {
            this.context = context;
            this.users = users;
        }

        public void setUsers(List<OrgUserListDefRelational> users) {
            this.users = users;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list and an empty list both yield zero rows.
            return users == null || users.size() <= 0 ? 0 : users.size();
        }

        @Override
        public Object getItem(int position) {
            return users == null || users.size() <= 0 ? null : users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_map_attention_mult_select_list_item, null);
                viewHolder.avatarImageView = (ImageView) convertView.findViewById(R.id.avatar_image_view);
                viewHolder.displayNameView = (TextView) convertView.findViewById(R.id.display_name_text_view);
                viewHolder.oauthNameView = (TextView) convertView.findViewById(R.id.display_name_oauth_text_view);
                viewHolder.attentionedView = (TextView) convertView.findViewById(R.id.attentioned_text_view);
                viewHolder.checkBox = (PrintCheck) convertView.findViewById(R.id.attentioned_check_box);

                convertView.setTag(viewHolder);
            } else  {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // Listeners are rebound on every bind, so a recycled row toggles the member now at
            // this position.
            final OrgUserListDefRelational userInfo = users.get(position);

            if (userInfo != null) {
                ImageLoader2.displayImage(ImageLoader2.KIND_USER, userInfo.getAvatarThumbnailUrl(), viewHolder.avatarImageView);

                String displayName = userInfo.getOrgRemark();
                if (TextUtils.isEmpty(displayName)) {
                    displayName = ContactDataHelper.getDisplayName(userInfo.getUid());
                }

                // Shows the label for members who have not agreed. loadDataSync removes those, so
                // the label can appear only before the reloaded list reaches the adapter.
                if(!userInfo.isAgree()) {
                    viewHolder.oauthNameView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.oauthNameView.setVisibility(View.GONE);
                }

                viewHolder.displayNameView.setText(displayName);
                viewHolder.attentionedView.setVisibility(View.GONE);
                viewHolder.checkBox.setIconText(R.string.wb_icon_check_box_empty, R.string.wb_icon_check_box_p);
                viewHolder.checkBox.setChecked(userInfo.isChecked());

                final ViewHolder holderCopy = viewHolder;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the member flag and the row checkbox. Checking may complete the
                        // set and tick the all box, while unchecking always clears it.
                        userInfo.setChecked(!userInfo.isChecked());
                        holderCopy.checkBox.setChecked(userInfo.isChecked());
                        if ( userInfo.isChecked() ) {
                            updateAllCheckBox();
                        }
                        else
                        {
                            // 将 “全部”按钮，设置成未勾选
                            allCheckBox.setChecked(false);
                        }
                    }
                });

                viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the row tap, this flips only the member flag and the all box; it
                        // does not call setChecked on the row checkbox.
                        userInfo.setChecked(!userInfo.isChecked());
                        if ( userInfo.isChecked() ) {
                            updateAllCheckBox();
                        }
                        else
                        {
                            // 将 “全部”按钮，设置成未勾选
                            allCheckBox.setChecked(false);
                        }
                    }
                });
            }

            return convertView;
        }

        class ViewHolder {
            public ImageView avatarImageView;
            public TextView displayNameView;
            public TextView oauthNameView;
            public TextView attentionedView;
            public PrintCheck checkBox;
        }
    }
}
