/*
 * Lets the current user invite another user, named by the intent extras, into one of the current
 * user's groups. onCreate registers on EventBus, reads the extras, builds the candidate list and
 * hands it to GroupAdapter. The adapter's rows share selectedGroupId, so the tapped row is drawn
 * checked. Confirming the dialog opened by a row tap calls ContactDataHelper.addGroupUser and
 * shows a waiting dialog. That dialog stays up until onEventMainThread sees a WB_ADD_GROUP_USERS
 * event, which closes the activity and picks a toast from the result code.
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
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InviteToGroupActivity extends BaseActivity {

    /**
     * Also returned by getKey as this screen's key.
     */
    private static final String TAG = InviteToGroupActivity.class.getSimpleName();

    /**
     * Callers must use these keys for the invited user's id and nickname; the opt id value here is
     * not the same string as InviteToOrgActivity's EXTRA_OPT_ID.
     */
    public static String EXTRA_OPT_ID = "OPT_id";
    public static String EXTRA_NICK_NAME = "nick_name";

    private ListView listView;
    private List<GroupListDef> groupList;
    private GroupAdapter adapter;
    private TextView alertTextView;

    /**
     * Replaced in initData; getStringExtra returns null for an absent extra, and the row click
     * handler's TextUtils.isEmpty check treats that the same as empty.
     */
    private String optId = "";
    private String nickName = "";
    /**
     * Id of the row last tapped; getView compares each row with it, so at most one row shows
     * checked.
     */
    private String selectedGroupId = "";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);

        // Paired with the unregister in onDestroy, so the add-users result is delivered for as
        // long as the activity lives.
        EventBus.getDefault().register(this);

        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted WBEventBus; events with any other
     * option are ignored.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_ADD_GROUP_USERS == event.getEventOption()) {

            // Any result closes the screen; the switch below only chooses the toast text.
            hideWaittingDialog();
            finish();

            // For example, a code of 404 falls to default and shows the generic failure toast.
            switch (event.getCode()) {
                case 200:
                    ToastUtils.showToast(InviteToGroupActivity.this, "邀请已发送，请等待对方同意");
                    break;

                // group member count limit reached
                case 651:
                    ToastUtils.showToast(InviteToGroupActivity.this, "群用户成员数量已达到上限，添加失败。");
                    break;

                default:
                    ToastUtils.showToast(InviteToGroupActivity.this, "邀请发送失败");
                    break;
            }

        }
    }

    /**
     * optId must be set before loadGroups runs, because loadGroups drops groups that optId already
     * belongs to.
     */
    private void initData(Intent intent) {
        if (intent != null) {
            optId = intent.getStringExtra(EXTRA_OPT_ID);
            nickName = intent.getStringExtra(EXTRA_NICK_NAME);

            groupList = loadGroups();
        } else {
            // Without an intent the list is empty, so initView shows the alert text instead of the
            // list.
            groupList = new ArrayList<>();
        }

    }

    private void initView() {

        showHeaderBackBtn(true);
        setHeaderText("");

        listView = findViewById(R.id.list_view);
        adapter = new GroupAdapter(groupList);
        listView.setAdapter(adapter);

        alertTextView = findViewById(R.id.alert_textview);

        // Visibility is chosen once here; later changes to groupList do not switch it.
        if (groupList != null && groupList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            alertTextView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            alertTextView.setVisibility(View.VISIBLE);
            alertTextView.setText("");
        }
    }

    /**
     * Rebinding the rows makes each checkbox follow the new selectedGroupId.
     */
    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Groups created by the current user that the invited user is not yet a member of.
     */
    private List<GroupListDef> loadGroups() {
        // Walks the current user's group relations in their stored order and looks each group up,
        // skipping lookups that return null. A group is kept when its creator uid equals the uid
        // on the relation and optId is not yet a member. The result is not sorted.
        List<GroupListDef> list = new ArrayList<>();

        List<GroupUserListDefRelational> relationalList = ContactDataHelper.getGroupUserRelations(getMyUid());

        if (relationalList != null && relationalList.size() > 0) {
            for (GroupUserListDefRelational r : relationalList) {
                GroupListDef g = ContactDataHelper.getGroupListDef(r.getGroupId());
                if (g != null) {
                    if (TextUtils.equals(g.getCreateuid(), r.getUid()) && !ContactDataHelper.isGroupUser(optId, r.getGroupId())) {
                        list.add(g);
                    }
                }
            }
        }


        return list;
    }

    /**
     * Holds the same list reference it is given, so the activity and the adapter see one list.
     */
    private class GroupAdapter extends BaseAdapter {

        private List<GroupListDef> groups;

        public GroupAdapter(List<GroupListDef> g) {
            groups = g;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            if (groups != null) {
                return groups.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns null for a null or empty list; otherwise the index must be in range.
            if (groups != null && groups.size() > 0) {
                return groups.get(i);
            }

            return null;
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GroupViewHolder holder;
            // Inflates a row once and caches its child views in the tag, so recycled rows skip
            // findViewById.
            if (null == view) {
                holder = new GroupViewHolder();
                view = getLayoutInflater().inflate(R.layout.select_org_member_foraction,null);
                holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.org_listview_avatar);
                holder.titleView = (TextView) view.findViewById(R.id.org_listview_item_tv);
                holder.checkBox = (PrintCheck) view.findViewById(R.id.org_listview_item_cb);
                view.setTag(holder);
            } else {
                holder = (GroupViewHolder) view.getTag();
            }

            final GroupListDef group = groups.get(i);

            AvatarLoader.loadGroupAvatar(InviteToGroupActivity.this, holder.avatarView, "");
            if (group != null) {
                holder.titleView.setText(group.getGroupName());

                // Set in both directions on every bind, because a recycled row keeps the checked
                // state of the group it showed before.
                if (TextUtils.equals(selectedGroupId, group.getGroupId())) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }

                // With the checkbox not clickable, a tap anywhere on the row reaches the row
                // listener below.
                holder.checkBox.setClickable(false);
            }

            // A new listener is set on each bind, so the click uses this row's group and not the
            // one a recycled view showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String msg = "" + nickName + "" + group.getGroupName() + "";

                    // With no invited user id, a tap does nothing.
                    if (!TextUtils.isEmpty(optId)) {
                        // The row is marked before the dialog opens; cancelling the dialog leaves
                        // it marked until another row is tapped.
                        selectedGroupId = group.getGroupId();
                        refreshAdapter();

                        DialogUtils.showConfirmDialog(InviteToGroupActivity.this, "", msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // No return value is read here; the waiting dialog is taken down
                                // by onEventMainThread.
                                ContactDataHelper.addGroupUser(optId, group.getGroupId(), "");

                                showWaittingDialog();
                            }
                        });
                    }

                }
            });

            return view;
        }

        private class GroupViewHolder {
            SimpleDraweeView avatarView;
            TextView titleView;
            PrintCheck checkBox;
        }
    }
}
