/*
 * Shows the members of the organisation given by the opt_id extra so the user can pick one to
 * reply to, and returns that member's display name to the caller with RESULT_OK. A cached member
 * list, when present, is shown first. A background thread then loads the full list, puts up to
 * five recent chat partners in front of it, and hands the result to the adapter on the UI thread.
 * Rows are grouped under level labels, and recent chat partners are given level 0. start6 launches
 * the activity with request code 12293.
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
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.cache.OrgUserCache;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SelectAtUserActivity extends BaseActivity {

    private static String TAG = SelectAtUserActivity.class.getSimpleName();

    private String optId;
    /**
     * This field is reassigned rather than edited, both by the cache lookup and by the background
     * load. The adapter keeps its own reference until setUsers is called.
     */
    private List<OrgUserListDefRelational> userList;

    private ListView           listView;
    private UserListAdapter    adapter;
    /**
     * Read once from UserStatusHelper. When true, every avatar is drawn as online, and the flag is
     * also passed to getOrgUserList.
     */
    private boolean avatarAlwaysOn = false;

    /**
     * Builds the recent-chat group from the chat history for optId in history order, skipping
     * entries with an empty uid, the user's own uid and uids already taken. Each uid is looked up
     * in userList, so that list must already hold the full member list. A uid not found there
     * yields a def with an empty uid and is dropped.
     */
    private List<OrgUserListDefRelational> getRecentChatUsers() {
        List<OrgUserListDefRelational> activeUsers = new ArrayList<OrgUserListDefRelational>();
        List<OrgChatHistoryListDef> lastMsgUserDefList = OrgChatHistoryListDef.findAllByWhere(optId, 0L);
        if (lastMsgUserDefList != null && lastMsgUserDefList.size() > 0) {
            for (OrgChatHistoryListDef def : lastMsgUserDefList) {
                Timber.i("getLastMsgUserList uid = %s", def.getUid());
                if (!TextUtils.isEmpty(def.getUid()) &&  !TextUtils.equals(def.getUid(),getMyUid())
                        && !containsUid(activeUsers, def.getUid()) ) {
                    OrgUserListDefRelational userListDef = findUserByUid(def.getUid());
                    if (!TextUtils.isEmpty(userListDef.getUid())) {
                        // Level 0 makes getView label this block as recent speakers.
                        userListDef.setOrgUserLevel(0);
                        activeUsers.add(userListDef);
                    }
                }
                // Checked after every history entry, so at most five users are collected. For
                // example, a history of A, A, B, me, C, D, E, F yields A, B, C, D, E.
                if (activeUsers.size() >= 5) {
                    break;
                }
            }
        }

        if (activeUsers.size()>0) {
            for (OrgUserListDefRelational u : activeUsers) {
                //设置当前用户的在线状态
                int status = UserInfoDef.getDbUserDef(u.getUid()).getStatus();
                // The status comes from the stored user record for each uid and decides in getView
                // whether the avatar is shown as online.
                u.setStatus(status);
            }
        }

        return activeUsers;
    }

    private void loadUsersAsync() {
        Timber.i("loadDataSync begin");
        (new Thread(new Runnable() {
            @Override
            public void run() {

                // This is assigned before getRecentChatUsers runs, because findUserByUid searches
                // userList. The recent users are then inserted at index 0 so they appear above the
                // members.
                userList = OrgDataManager.getOrgUserList(optId, 0, avatarAlwaysOn);
                List<OrgUserListDefRelational> activeUsers = getRecentChatUsers();
                if (null != activeUsers && activeUsers.size() > 0) {
                    userList.addAll(0, activeUsers);
                }
                onUsersLoaded();
            }
        })).start();
    }

    private void onUsersLoaded() {
        Timber.i("loadDataSync end");
        // The worker thread cannot touch the adapter, so the new list is posted to the UI thread.
        // The waiting dialog is dismissed there in every case.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 隐藏等待
                hideWaittingDialog();

                if (adapter != null) {
                    adapter.setUsers(userList);
                }

            }
        });
    }

    private void initData() {
        Intent intent = getIntent();

        intent.getStringExtra("activity_name");

        optId = intent.getStringExtra("opt_id");
        avatarAlwaysOn = UserStatusHelper.isOnlineStyle(getApplicationContext());
        // Starts as an empty list so it is non-null even when loadCachedUsers finds nothing.
        userList = new ArrayList<OrgUserListDefRelational>();
        // Runs before initView so the adapter is created with the cached list.
        loadCachedUsers(optId);
    }

    private void initView() {


        // 设置header显示
        showHeaderBackBtn(true);
        setHeaderText("选择回复的人");
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new UserListAdapter(userList);
        listView.setAdapter(adapter);
        // Started after the adapter exists, so onUsersLoaded finds a non-null adapter to hand the
        // new list to.
        loadUsersAsync();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(SelectAtUserActivity.this, OrgSessionTabActivity.class);
                // Reads the adapter's list, which matches the rows currently shown.
                String userName = ContactDataHelper.getDisplayName(((OrgUserListDefRelational) adapter.getItem(position)).getUid(), optId);
                intent.putExtra("user_name",userName);
                // The caller reads user_name from this result intent. The activity class named in
                // the intent is not launched here.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        initData();
        initView();
    }

    private void loadCachedUsers(String optId) {
        Timber.i("loadCacheOrgUserList begin");

        // The application-wide cache maps an organisation id to its member list. A new
        // OrgUserCache is used when the application returns none.
        OrgUserCache sessionManager = AppContext.getInstance().getSessionManager();

        if (null == sessionManager) {
            sessionManager = new OrgUserCache();
        }

        if (!TextUtils.isEmpty(optId) ) {
            // With an empty optId or no cached entry, userList keeps the empty list from initData.
            if (sessionManager.getOrgUserMap().containsKey(optId)) {
                userList = sessionManager.getOrgUserMap().get(optId);
            }

        }



        // A cached entry may itself be null, so it is replaced with an empty list before size is
        // read.
        if (null == userList) {
            userList = new ArrayList<>();
        }

        // 如果获取到的用户列表为空，则显示等待
        if (userList.size() <= 0) {
            // The dialog stays up until onUsersLoaded dismisses it.
            showWaittingDialog();
        }


        Timber.i("loadCacheOrgUserList end mOrgUserList size = %s", userList.size());

    }

    /**
     * Holds a reference to the list rather than copying it; setUsers swaps that reference and
     * redraws the rows.
     */
    private class UserListAdapter extends BaseAdapter{
        private List<OrgUserListDefRelational> users = null;

        public UserListAdapter(List<OrgUserListDefRelational> users){
            this.users = users;
        }

        public void setUsers(List<OrgUserListDefRelational> users) {
            this.users = users;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return users != null ? users.size() : 0;
        }

        @Override
        public Object getItem(int position) {

            return users != null ? users.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so the same member gets a new id when recent users are
            // inserted in front.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final OrgUserListDefRelational def = users.get(position);

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.org_memmber_manage_item, null);
                holder.avatarView       = (SimpleDraweeView)convertView.findViewById(R.id.orgmemmber_manage_org_atatar);
                holder.nameView         = (TextView) convertView.findViewById(R.id.orgmemmber_manage_org_name);
                holder.levelView        = (TextView) convertView.findViewById(R.id.orgmemmber_manage_org_level);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 当前item的类型与前一个item的类型一样，则不显示类型
            if (position != 0 && def.getOrgUserLevel() == users.get(position - 1).getOrgUserLevel()) {
                // For example, levels 0, 0, 100, 100, 400 hide the label at positions 1 and 3 and
                // show it at positions 0, 2 and 4.
                holder.levelView.setVisibility(View.GONE);
            } else {
                holder.levelView.setVisibility(View.VISIBLE);

                // Only levels 0, 100, 200, 300 and 400 have label text.
                if (def.getOrgUserLevel() == 100) {
                    holder.levelView.setText("组织成员");
                } else if (def.getOrgUserLevel() == 200) {
                    holder.levelView.setText("组织VIP");
                } else if (def.getOrgUserLevel() == 300) {
                    holder.levelView.setText("组织协管");
                } else if (def.getOrgUserLevel() == 400) {
                    holder.levelView.setText("组织主管");
                } else if(def.getOrgUserLevel() == 0 ){
                    holder.levelView.setText("最近发言");
                }


            }

            // 设置头像
            boolean isLoadBitmap = true ;
            //判断是否设置全部显示状态
            if (avatarAlwaysOn) {
                // The always-on style forces the normal avatar whatever the member's status is.
                isLoadBitmap = avatarAlwaysOn;
            } else {
                // With the always-on style off, status 0 is drawn with the offline avatar, and any
                // other status loads the normal one.
                if (def.getStatus() == 0) {
                    //如果为隐身状态则显示off头像
                    isLoadBitmap = false;
                }

            }

            AvatarLoader.loadAvatar(SelectAtUserActivity.this,holder.avatarView,def.getAvatarThumbnailUrl(),isLoadBitmap);

            //设置昵称
            String showName ;
            // The organisation remark takes precedence over the nickname whenever it is non-empty.
            if (!TextUtils.isEmpty(def.getOrgRemark())) {
                showName = def.getOrgRemark();
            }else {
                showName = def.getNickname();
            }
            holder.nameView.setText(showName);


            // A click listener, even an empty one, makes the avatar consume its own taps, so
            // tapping it does not select the row.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView       nameView;
            SimpleDraweeView   avatarView;
            TextView       levelView;
        }
    }

    /**
     *
     * @param optId  所在的机构id
     * @param activityName 从哪个activity跳转过来的活动，目前没用。
     */
    public static void start6(Activity activity, String optId, String activityName ) {

        Intent intent = new Intent(activity, SelectAtUserActivity.class);
        intent.putExtra("opt_id", optId);
        intent.putExtra("activity_name", activityName);
        // The calling activity must match request code 12293 in its onActivityResult to read
        // user_name.
        activity.startActivityForResult(intent, 12293);

    }

    //*********************************************工具方法**************************************************
    public OrgUserListDefRelational findUserByUid(String uid) {
        // Returns the simpleClone result for the last entry whose uid matches. If there is no
        // match, the uid is empty or the list is empty, it returns a freshly constructed def;
        // getRecentChatUsers treats an empty uid on that result as not found.
        OrgUserListDefRelational def = new OrgUserListDefRelational();
        if (!TextUtils.isEmpty(uid) && userList != null && userList.size() > 0) {
            for (OrgUserListDefRelational userListDef : userList) {
                if (uid.equals(userListDef.getUid())) {
                    def = OrgUserListDefRelational.simpleClone(userListDef);
                }
            }
        }
        return def;
    }

    /**
     * 判断集合里是否包含指定uid
     */
    private boolean containsUid(List<OrgUserListDefRelational> userListDefs, String uid) {
        // This is a linear scan using TextUtils.equals, so a null uid matches an entry whose uid
        // is also null.
        if (userListDefs != null && userListDefs.size() > 0) {
            for (OrgUserListDefRelational userListDef : userListDefs) {
                if (TextUtils.equals(userListDef.getUid(), uid)) {
                    return true;
                }
            }
        }
        return false;
    }


}
