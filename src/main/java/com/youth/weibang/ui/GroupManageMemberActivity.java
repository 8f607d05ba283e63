/*
 * Shows the members of one group in a list and lets a group manager remove them. The group id
 * arrives as an intent extra from start(). onCreate registers for bus events, then initData loads
 * the member list, the manager flag and the cached group definition before initView attaches the
 * adapter, which reads those fields on every bind. A confirmed removal calls kickGroupUser, and
 * the kick-result event from the bus reloads the list through refreshMembers. Tapping a row opens
 * a one-to-one chat and tapping an avatar opens the member's profile, both entered from this
 * group.
 */
package com.youth.weibang.ui;

import android.app.Activity;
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
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.GroupDataManager;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import timber.log.Timber;

/**
 * 管理群成员
 */
public class GroupManageMemberActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    public static final String TAG = GroupManageMemberActivity.class.getSimpleName();

    private ListView memberListView;
    private GroupMemberAdapter adapter;

    private String groupId = "";
    private GroupListDef groupDef = null;
    /**
     * Replaced as a whole by loadMembers; the adapter reads this field directly, so getCount and
     * getView see whichever list was fetched last.
     */
    private List<GroupUserListDef> members;
    /**
     * Computed once in initData for the current user; it decides whether rows show the remove
     * control.
     */
    private boolean isAdmin = false;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Only fetches a new list and does not tell the adapter, so callers after setup must go
     * through refreshMembers.
     */
    private void loadMembers() {
        this.members = ContactDataHelper.getGroupUsers(groupId);
    }

    /**
     * Reload first, then notify, so the list view redraws from the new list rather than the old
     * one.
     */
    private void refreshMembers() {
        loadMembers();
        adapter.notifyDataSetChanged();
    }

    /**
     * Must run before initView, because the adapter created there reads members, isAdmin and
     * groupDef as soon as it is attached.
     */
    private void initData() {
        groupId     = getIntent().getStringExtra("intent_group_id");
        loadMembers();
        isAdmin = GroupDataManager.isGroupManager(getMyUid(), groupId);

        // May be null if the group is not in the local database; the avatar and row click handlers
        // fall back to an empty group name then.
        groupDef = GroupListDef.getDbGroupDef(groupId);
    }

    private void initView() {
        setHeaderText("群成员");
        showHeaderBackBtn(true);

        memberListView = (ListView) findViewById(R.id.group_manage_member_lv);

        adapter = new GroupMemberAdapter();

        memberListView.setAdapter(adapter);
    }

    /**
     * Binds one row per entry in members; getItem and getItemId return fixed values, so nothing
     * may rely on them for identity.
     */
    private class GroupMemberAdapter extends BaseAdapter {
        private LayoutInflater inflater = getLayoutInflater();

        /**
         * Kept in each row's tag so a recycled row reuses its child views without calling
         * findViewById again.
         */
        class ViewHolder {
            SimpleDraweeView avatarView;
            TextView nameView;
            TextView levelView;
            View deleteLayout;
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Read before the holder so the click listeners below capture this row's user.
            final GroupUserListDef user = members.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.group_manage_member_item, null);

                holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.group_manage_member_item_avatar_iv);
                holder.nameView = (TextView) convertView.findViewById(R.id.group_manage_member_item_name_tv);
                holder.deleteLayout = convertView.findViewById(R.id.group_manage_member_del_layout);
                holder.levelView = (TextView) convertView.findViewById(R.id.group_manage_member_item_level_tv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A non-empty group remark wins over the nickname; for example, remark "" and nickname
            // "X" shows "X".
            if (user != null) {
                String remark = user.getGroupRemark();
                String nickname = TextUtils.isEmpty(remark) ? user.getNickname() : remark;

                holder.nameView.setText(nickname);

                AvatarLoader.loadAvatar(GroupManageMemberActivity.this, holder.avatarView, user.getAvatarThumbnailUrl(), true);
            }

            // Set on every bind because rows are recycled; for an admin, the block below still
            // hides the control on position 0.
            if (isAdmin) {
                holder.deleteLayout.setVisibility(View.VISIBLE);
            } else {
                holder.deleteLayout.setVisibility(View.GONE);
            }

            // Position 0 gets the 主管 label and never a remove control, even for an admin; position
            // 1 gets the 普通成员 label; later positions show no label.
            if (position == 0) {
                holder.levelView.setText("主管");
                holder.levelView.setVisibility(View.VISIBLE);
                holder.deleteLayout.setVisibility(View.GONE);
            } else if (1 == position) {
                holder.levelView.setText("普通成员");
                holder.levelView.setVisibility(View.VISIBLE);
            } else {
                // Hidden here; positions 0 and 1 make levelView visible again on each bind, so a
                // recycled row reused for them shows the label.
                holder.levelView.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind so a recycled row acts on the user now bound
            // to it. Removal only starts from the confirm dialog's button, and the list refreshes
            // when the kick result arrives on the bus.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showConfirmDialog(GroupManageMemberActivity.this, "温馨提示", "您确认移除该成员", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 移除操作
                            GroupDataManager.kickGroupUser(getMyUid(), user.getUid(), groupId);
                        }
                    });
                }
            });
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.startNewPersonDetail(GroupManageMemberActivity.this,
                            user.getUid(),
                            PersonChatHistoryListDef.EnterType.ENTER_GROUP,
                            groupId,
                            groupDef != null ? groupDef.getGroupName() : "",
                            "");
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    O2OSessionActivity1.start(GroupManageMemberActivity.this,
                            user.getUid(),
                            PersonChatHistoryListDef.EnterType.ENTER_GROUP,
                            groupId,
                            groupDef != null ? groupDef.getGroupName() : "",
                            "");
                }
            });
            return convertView;
        }
    }

    /**
     * Closes the screen and then runs the shared exit transition.
     */
    @Override
    public void finishActivity() {
        finish();
        ActivityTransition.finishTransition(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_manage_member_activity);

        // Registered before initData so that kick results reach onEventMainThread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every WBEventBus post. Only kick-group-user
     * events pass the outer check. Code 200 reloads the list and shows a success toast; any code
     * other than 200 or 6877 also reloads the list, then shows a failure toast, so the list
     * matches the stored data either way.
     */
    public void onEventMainThread(WBEventBus event) {
        Timber.i("onEventMainThread event.getEventOption() = %s", event.getEventOption());

        if (WBEventBus.WBEventOption.WB_KICK_GROUP_USER == event.getEventOption()) {
            switch (event.getCode()) {
                case 200:
                    if (WBEventBus.WBEventOption.WB_DELETE_GROUP == event.getEventOption()) {
                        ToastUtils.showToast(this, "解散群成功");
                        finishActivity();
                    } else if (WBEventBus.WBEventOption.WB_KICK_GROUP_USER == event.getEventOption()) {
                        refreshMembers();
                        ToastUtils.showToast(this, "移除群成功");
                    }
                    break;
                case 6877:
                    if (WBEventBus.WBEventOption.WB_DELETE_GROUP == event.getEventOption()) {
                        ToastUtils.showToast(this, getResources().getString(R.string.wallet_disband_group_desc));
                    }
                    break;
                default:
                    if (WBEventBus.WBEventOption.WB_DELETE_GROUP == event.getEventOption()) {
                        ToastUtils.showToast(this, "解散群失败");
                    } else if (WBEventBus.WBEventOption.WB_KICK_GROUP_USER == event.getEventOption()) {
                        refreshMembers();
                        ToastUtils.showToast(this, "移除群失败");
                    }
                    break;
            }
        }
    }

    /**
     * Launch entry point; the group id travels as the intent_group_id extra that initData reads
     * back.
     */
    public static void start(Activity context, String groupId) {
        Intent intent = new Intent(context, GroupManageMemberActivity.class);
        intent.putExtra("intent_group_id", groupId);
        context.startActivity(intent);
    }

}
