/*
 * Backs an ExpandableListView of groups and their users. usersOf finds a group's users by looking
 * up its group id in the users map, and bindRow draws both group and child rows from one layout.
 * setData and setSelectedUsers replace what is shown and redraw. Checked state is worked out again
 * on every bind from the selected list, and a box tap only reports the def to the forward
 * listener, so the box follows the selected list at the next redraw.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewHolderProvider.ForwardListener;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.AvatarLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pick list of the select-contact screen: groups (contact categories, orgs, groups or actions)
 * with their users under them, keyed by the group's id. Every user, and every group that is a
 * session itself (not a plain category), has a check box; a row shows checked when it matches an
 * entry of the selected users, and a tap on the box hands the row to the forward listener.
 */
public class ContactGroupAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<SimpleUserInfoDef> groups;
    /**
     * Keyed by group id; a group with no entry has no children. The constructor takes a
     * ConcurrentHashMap, but setData accepts any Map.
     */
    private Map<String, List<SimpleUserInfoDef>> users;
    /**
     * Kept by reference, so changes made to it show only after a redraw.
     */
    private List<SimpleUserInfoDef> selectedUsers;
    private ForwardListener<SimpleUserInfoDef> forwardListener;

    public ContactGroupAdapter(Context context, ConcurrentHashMap<String, List<SimpleUserInfoDef>> users,
                               List<SimpleUserInfoDef> groups) {
        this.context = context;
        this.users = users;
        this.groups = groups;
    }

    public void setData(List<SimpleUserInfoDef> groups, Map<String, List<SimpleUserInfoDef>> users) {
        this.groups = groups;
        this.users = users;
        notifyDataSetChanged();
    }

    public void setSelectedUsers(List<SimpleUserInfoDef> selectedUsers) {
        this.selectedUsers = selectedUsers;
        notifyDataSetChanged();
    }

    public void setForwardListener(ForwardListener<SimpleUserInfoDef> forwardListener) {
        this.forwardListener = forwardListener;
    }

    /**
     * Returns an empty list when there is no map or no entry for the group, so counts and children
     * never see null. The groups list must be non-null whenever a position is asked for.
     */
    private List<SimpleUserInfoDef> usersOf(int groupPosition) {
        if (users == null) {
            return new ArrayList<>();
        }
        List<SimpleUserInfoDef> list = users.get(groups.get(groupPosition).getGroupId());
        return list != null ? list : new ArrayList<SimpleUserInfoDef>();
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return usersOf(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return usersOf(groupPosition).get(childPosition);
    }

    /**
     * Ids are just positions, which shift when setData changes the lists; hasStableIds says as
     * much.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SimpleUserInfoDef group = groups.get(groupPosition);
        // A group is checkable only when it is a session itself. Plain categories (SESSION_NONE)
        // get no box and no avatar.
        boolean session = group.getSessionType() != SessionListDef1.SessionType.SESSION_NONE.ordinal();
        return bindRow(convertView, parent, group, session);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bindRow(convertView, parent, usersOf(groupPosition).get(childPosition), true);
    }

    private View bindRow(View view, ViewGroup parent, final SimpleUserInfoDef def, boolean checkable) {
        ViewHolder holder;
        // Groups and children share one layout and holder, so any convert view the list passes
        // back can be rebound.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.select_org_member_foraction, parent, false);
            holder = new ViewHolder();
            holder.avatar = (SimpleDraweeView) view.findViewById(R.id.org_listview_avatar);
            holder.nameText = (TextView) view.findViewById(R.id.org_listview_item_tv);
            holder.checkBox = (PrintCheck) view.findViewById(R.id.org_listview_item_cb);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.nameText.setText(def.getDisplayUserName());
        if (checkable) {
            holder.avatar.setVisibility(View.VISIBLE);
            loadAvatar(holder.avatar, def);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(isChecked(def));
            // A new listener on every bind captures the def shown now, since recycled views move
            // between rows.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (forwardListener != null) {
                        forwardListener.onForward(def);
                    }
                }
            });
        } else {
            holder.avatar.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            // Cleared so a view recycled from a checkable row does not report this category row.
            holder.checkBox.setOnClickListener(null);
        }
        return view;
    }

    private void loadAvatar(SimpleDraweeView avatar, SimpleUserInfoDef def) {
        int type = def.getSessionType();
        // The avatar loader is chosen by session type. Orgs, groups and actions each have their
        // own loader, and anything else loads as a user avatar. Action rows do not use the def's
        // avatar url.
        if (type == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
            AvatarLoader.loadOrgAvatar(context, avatar, def.getAvatarUrl());
        } else if (type == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
            AvatarLoader.loadGroupAvatar(context, avatar, def.getAvatarUrl());
        } else if (type == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
            AvatarLoader.loadActionAvatar(context, avatar, "");
        } else {
            AvatarLoader.loadUserAvatar(context, avatar, def.getAvatarUrl(), true);
        }
    }

    /** Same rule as the forward history: uid, group id and session type all equal. */
    private boolean isChecked(SimpleUserInfoDef def) {
        // Linear scan of the selected list. For example, a uid picked under group A does not show
        // checked under group B, because the group ids differ. TextUtils.equals treats two null
        // ids as equal.
        if (selectedUsers != null) {
            for (SimpleUserInfoDef user : selectedUsers) {
                if (TextUtils.equals(user.getUid(), def.getUid())
                        && TextUtils.equals(user.getGroupId(), def.getGroupId())
                        && user.getSessionType() == def.getSessionType()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so child taps reach the list's click handling.
        return true;
    }

    static class ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText;
        PrintCheck checkBox;
    }
}
