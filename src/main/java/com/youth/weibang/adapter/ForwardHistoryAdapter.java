/*
 * Lists forward-history targets (people, organizations, groups, actions) as rows, each with an
 * avatar, a display name and a check box. The rows hold no check state of their own. Each bind
 * works it out by matching the entry's id, parent id and type against the selectedUsers list, so
 * check boxes only change when setSelectedUsers is called. Tapping a check box only hands the
 * row's entry to the ForwardListener; the adapter itself changes no selection state.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewHolderProvider.ForwardListener;
import com.youth.weibang.def.ForwardHistoryDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.library.print.PrintCheck;

import java.util.List;

import timber.log.Timber;

public class ForwardHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<ForwardHistoryDef> forwardHistory;
    /**
     * Current selection; null or empty means no row is checked.
     */
    private List<SimpleUserInfoDef> selectedUsers;
    private ForwardListener<ForwardHistoryDef> forwardListener;

    /**
     * Passed only to the organization avatar loader; it is not the per-row forward type.
     */
    private int sessionType = 0;

    public ForwardHistoryAdapter(Context context, int stype, List<ForwardHistoryDef> forwardHistory) {
        this.context = context;
        this.forwardHistory = forwardHistory;
        this.sessionType = stype;
    }

    /**
     * Replaces the selection and refreshes all rows so every check box is worked out again.
     */
    public void setSelectedUsers (List<SimpleUserInfoDef> selectedUsers) {
        this.selectedUsers = selectedUsers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (forwardHistory != null)
            return forwardHistory.size();
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (forwardHistory != null)
            return forwardHistory.get(i);
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and ignores the recycled view, so the holder built below
        // serves only this row.
        view = LayoutInflater.from(context).inflate(R.layout.select_org_member_foraction, null);

        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.avatar = (SimpleDraweeView) view.findViewById(R.id.org_listview_avatar);
        viewHolder.nameText = (TextView) view.findViewById(R.id.org_listview_item_tv);
        viewHolder.checkBox = (PrintCheck) view.findViewById(R.id.org_listview_item_cb);
        view.setTag(viewHolder);

        // Null only when no list is set; the row then keeps the layout's defaults.
        final ForwardHistoryDef forwardDef = (ForwardHistoryDef) getItem(i);

        if (forwardDef != null) {
            loadAvatar(viewHolder.avatar, forwardDef);
            viewHolder.nameText.setText(forwardDef.getDisplayName());
            // Id, parent id and type must all match; for example, the same uid under another group
            // id stays unchecked.
            viewHolder.checkBox.setChecked(isForwardChecked(forwardDef.getForwardId(), forwardDef.getForwardPId(), forwardDef.getForwardType()));
        }

        // The click forwards the captured entry; the box's own checked state is not written
        // anywhere by this adapter.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forwardListener != null) {
                    forwardListener.onForward(forwardDef);
                }
            }
        });

        return view;
    }

    public void setForwardListener (ForwardListener<ForwardHistoryDef> fw) {
        this.forwardListener = fw;
    }

    public void setForwardHistory (List<ForwardHistoryDef> data) {
        this.forwardHistory = data;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText;
        PrintCheck checkBox;
    }

    private void loadAvatar (SimpleDraweeView avatar, final ForwardHistoryDef def) {
        // The forward type is compared with SessionType ordinals, so the stored int must follow
        // that enum's declaration order.
        if (def.getForwardType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {

            com.youth.weibang.utils.AvatarLoader.loadUserAvatar(context, avatar, def.getAvatarThumbnailImgUrl(), true);
            Timber.i("showAvatar >>> user name = %s, url = %s", def.getDisplayName(), def.getAvatarThumbnailImgUrl());

        } else if (def.getForwardType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {

            com.youth.weibang.utils.AvatarLoader.loadOrgAvatar(context, avatar, def.getAvatarThumbnailImgUrl(), def.getDisplayName(), this.sessionType);

        } else if (def.getForwardType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {

            com.youth.weibang.utils.AvatarLoader.loadGroupAvatar(context, avatar, def.getAvatarThumbnailImgUrl());

        } else if (def.getForwardType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {

            com.youth.weibang.utils.AvatarLoader.loadActionAvatar(context, avatar, "");

        } else {
            // Any type not matched above falls back to the user avatar loader.
            com.youth.weibang.utils.AvatarLoader.loadUserAvatar(context, avatar, def.getAvatarThumbnailImgUrl(), true);
        }
    }

    private boolean isForwardChecked (String uid, String groupId, int sessionType) {
        // This is a linear scan in which the first full match wins, so duplicates in the selection
        // change nothing.
        if (selectedUsers != null && selectedUsers.size() > 0) {
            for (SimpleUserInfoDef user : selectedUsers) {
                if (TextUtils.equals(user.getUid(), uid)
                        && TextUtils.equals(user.getGroupId(), groupId)
                        && user.getSessionType() == sessionType) {
                    return true;
                }
            }
        }

        return false;
    }
}
