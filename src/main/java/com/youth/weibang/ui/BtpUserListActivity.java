/*
 * Shows the users banned from posting in one organization and lets the viewer lift a ban. start()
 * passes the org id as an extra. onCreate reads it in parseIntent and then builds the adapter on
 * an empty list. Every onResume asks OrgDataManager for the banned users, and the reply comes back
 * as a WBEventBus event on the main thread. That event replaces the adapter's list and switches
 * between the list and the empty-state text. A successful ban-lift event sends a fresh request, so
 * the list reloads through the same path.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ListMenuDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BtpUserListActivity extends BaseActivity {

    /**
     * Also returned by getKey as this screen's key.
     */
    private static final String TAG = BtpUserListActivity.class.getSimpleName();

    private TextView alertTextView;
    private BtpUserListActivity.BannedUserAdapter adapter;
    private ListView listView;
    /**
     * Shared with the adapter by reference. It starts as the empty list made in parseIntent and is
     * later replaced by the list carried in a reply event.
     */
    private List<BtpUserDef> userList;

    /**
     * Read from the "org_id" extra. It stays null when the intent lacks that extra.
     */
    private String orgId;

    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens in onCreate, before onResume sends the first request, so its reply
        // can be delivered. It is undone in onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.list_view_activity_layout);

        // This must run before initView, because it creates userList (handed to the adapter) and
        // sets orgId (used by later requests).
        parseIntent(getIntent());
        initView();
    }



    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void initView() {

        setHeaderText("被禁言人员列表");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new BtpUserListActivity.BannedUserAdapter(this, userList);
        listView.setAdapter(adapter);

        alertTextView = (TextView) findViewById(R.id.alert_textview);


    }

    /**
     * Handles two replies: the banned-user list fetch and the ban lift, with 200 meaning success.
     * After either one, or after any other event, the list or the empty-state text is shown
     * according to userList.
     */
    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.WB_GET_ORG_BANNED_TO_POST_USERS_API == event.getEventOption()) {
            if (event.getCode() != 200) {
                ToastUtils.showResultToast(BtpUserListActivity.this, event.getData(), "");

            } else {
                if (event.getData() != null) {
                    // The adapter receives this same list object, so the activity and the adapter
                    // keep reading one list.
                    userList = (List<BtpUserDef>) event.getData();
                    adapter.setUsers(userList);
                    adapter.notifyDataSetChanged();
                } else {
                    // A successful reply with no data means nobody is banned. The current list is
                    // emptied in place and the adapter is rebound to it.
                    userList.clear();
                    adapter.setUsers(userList);
                    adapter.notifyDataSetChanged();
                }
            }

        } else if (WBEventBus.WBEventOption.WB_CANCEL_BANNED_TO_POST_BY_NOTICE_COMMENT_API == event.getEventOption()) {
            if (event.getCode() != 200) {
                ToastUtils.showResultToast(BtpUserListActivity.this, event.getData());
            } else {
                // A successful lift triggers a re-fetch. The new list arrives as a
                // WB_GET_ORG_BANNED_TO_POST_USERS_API event and is handled by the branch above.
                OrgDataManager.requestBannedToPostUsers(getMyUid(), orgId);
                ToastUtils.showResultToast(BtpUserListActivity.this, event.getData());
            }
        }


        // With a null or empty list the alert text is shown and the list hidden. With, say, two
        // users the reverse happens.
        if (userList != null && userList.size() > 0){
            alertTextView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }else {
            alertTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The fetch runs on every resume, so returning from the detail screen also refreshes the
        // list.
        OrgDataManager.requestBannedToPostUsers(getMyUid(),orgId);

    }

    private class BannedUserAdapter extends BaseAdapter {

        private Context context;
        private List<BtpUserDef> users;

        public BannedUserAdapter(Context context, List<BtpUserDef> users) {
            this.context = context;
            this.users = users;
        }

        /**
         * This only swaps the reference. Callers must call notifyDataSetChanged afterwards.
         */
        public void setUsers(List<BtpUserDef> users) {
            this.users = users;
        }

        @Override
        public int getCount() {
            // A null list is reported as zero rows.
            return users != null ? users.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return users != null ? users.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BtpUserListActivity.BannedUserAdapter.ViewHolder holder;
            View view;
            // Recycled rows reuse the ViewHolder stored in the view's tag, which avoids repeating
            // the findViewById lookups.
            if (convertView == null) {
                holder = new BtpUserListActivity.BannedUserAdapter.ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.banned_user_item, null);

                holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.banned_user_item_avatar_iv);
                holder.timeView = (TextView) view.findViewById(R.id.banned_user_item_time_tv);
                holder.nameView = (TextView) view.findViewById(R.id.banned_user_item_user_name_tv);
                holder.subnameView = (TextView) view.findViewById(R.id.banned_user_item_user_subname_tv);
                holder.lineView = view.findViewById(R.id.banned_view_line);


                view.setTag(holder);
            } else {
                view = convertView;
                holder = (BtpUserListActivity.BannedUserAdapter.ViewHolder) view.getTag();
            }

            final BtpUserDef user = users.get(position);

            AvatarLoader.loadAvatar(context, holder.avatarView, user.getBtpUserAvatar(), true);
            holder.nameView.setText(user.getBtpUserName());
            // The sub-name line is hidden when the org name is null or empty.
            if (TextUtils.isEmpty(user.getBtpOrgName())) {
                holder.subnameView.setVisibility(View.GONE);
            } else {
                holder.subnameView.setVisibility(View.VISIBLE);
                holder.subnameView.setText(user.getBtpOrgName());
            }

            // The divider is hidden only under the last row. For example, with 3 users, positions
            // 0 and 1 show it and position 2 hides it.
            if (position == users.size() -1 ) {

                holder.lineView.setVisibility(View.GONE);

            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }

            holder.timeView.setText(DateUtils.formatTime(user.getBtpTime(), "yyyy.MM.dd HH:mm"));

            // Listeners are set again on every bind. Without this, a recycled row would keep
            // acting on the user it showed before.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the avatar opens person details only when the user's message is not
                    // anonymous. Otherwise the tap does nothing.
                    if (!user.getBtpMsgDef().isAnonymous()){
                        String workCircleTopUid = ContactDataHelper.getOrgRemark(getMyUid(), orgId);
                        UIHelper.startNewPersonDetail(BtpUserListActivity.this, user.getBtpUid(), PersonChatHistoryListDef.EnterType.ENTER_ORG, orgId, workCircleTopUid, "");

                    }


                }
            });

            // The long press offers a one-item menu whose entry asks for confirmation before
            // lifting the ban. Returning true consumes the press.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    List<ListMenuItem> itemList = new ArrayList<>();
                    itemList.add(new ListMenuItem("取消禁言", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {

                            DialogUtils.showConfirmDialog(BtpUserListActivity.this, "温馨提示", "您确定对该用户取消禁言？取消禁言后，他可以在本组织发起消息和评论，可以在本组织修改自己的备注名", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // This uses the user's own org id, not the activity's orgId.
                                    // The result comes back as a
                                    // WB_CANCEL_BANNED_TO_POST_BY_NOTICE_COMMENT_API event.
                                    OrgDataManager.cancelBannedToPost(getMyUid(),user.getOrgId(),user.getBtpUid());

                                }
                            });


                        }
                    }));

                    ListMenuDialog.show(BtpUserListActivity.this, user.getBtpUserName(), itemList);

                    return true;
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BtpUserDetailActivity.start(BtpUserListActivity.this, user);
                }
            });


            return view;
        }

        class ViewHolder {
            TextView nameView;
            TextView subnameView;
            TextView timeView;
            SimpleDraweeView avatarView;
            View lineView;

        }

    }

    public static void start(Activity context, String orgId) {
        Intent intent = new Intent(context, BtpUserListActivity.class);
        intent.putExtra("org_id", orgId);
        context.startActivity(intent);
    }


    /**
     * The list is created even when the intent is null, so userList is non-null from the start.
     */
    private void parseIntent(Intent intent) {

        userList = new ArrayList<>();

        if (intent != null) {
            orgId = intent.getStringExtra("org_id");
        }

    }

}
