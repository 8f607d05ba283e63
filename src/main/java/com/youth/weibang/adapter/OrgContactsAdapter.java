/*
 * Fills one row per organisation member in a contacts list and reuses inflated rows through a view
 * holder stored as each row's tag. The constructor sets the per-organisation state once: the cap
 * on name width, the organisation record, the hidden-user ids read from preferences, and whether
 * the signed-in user manages this organisation. getView inflates or recycles a row, bindItem
 * writes one member into it, and applyOrgRoleIcon picks the role badge. setContacts replaces the
 * data, reads the hidden ids again and redraws.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgData;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.UIHelper;

import java.util.List;

/**
 * 通讯录适配器.
 */
public class OrgContactsAdapter extends BaseAdapter {

    private Activity activity;
    private List<OrgUserListDefRelational> contacts;
    /**
     * Never null once the constructor has run; the role lookup and the avatar click handler read
     * its org id and name.
     */
    private OrgListDef orgDef = null;
    private int maxNameWidth = 0;
    /**
     * Read from preferences in the constructor and again on each setContacts; a row shows the
     * hidden icon when its uid occurs within this string.
     */
    private String hiddenUserIds = "";

    /**
     * Fixed at construction from whether the signed-in user manages this organisation; it gates
     * the hide-phone icon on every row.
     */
    private boolean canViewHiddenPhone = false;

    public OrgContactsAdapter(Activity ctx, List<OrgUserListDefRelational> contacts, String orgId, OrgContactsListener listener) {
        this.contacts = contacts;
        this.activity = ctx;


        int screenWidth = ScreenUtils.getScreenWidth(activity);

        // Name text may take the screen width less 160 dp converted to pixels; e.g. if
        // dipToPx(160) gives 480 on a 1080-px screen, names are capped at 600 px.
        int itemNoVisible = screenWidth - DensityUtils.dipToPx(160F, activity);

        maxNameWidth = itemNoVisible;


        orgDef = ContactDataHelper.getOrgListDef(orgId);
        // A missing organisation record is replaced by an empty one, so later getOrgId and
        // getOrgName calls do not dereference null.
        if (orgDef == null) {
            orgDef = new OrgListDef();
        }

        hiddenUserIds = PrefsHelper.getHiddenUserIds(ctx);

        canViewHiddenPhone = OrgDataManager.isOrgManager(UserSession.getMyUid(), orgId);
    }

    /**
     * 通讯录监听.
     */
    public interface OrgContactsListener {

    }


    @Override
    public int getCount() {
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list, or a position at or past the end, yields a fresh empty member instead of
        // throwing.
        return contacts != null && position < contacts.size() ? contacts.get(position) : new OrgUserListDefRelational();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrgContactsViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.expand_list_view_item_sub, null);
            holder = new OrgContactsViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.expand_list_view_item_sub_tv);
            // The width cap is applied only when a row is first inflated; recycled rows keep the
            // value they already have.
            holder.nameView.setMaxWidth(maxNameWidth);

            holder.waitOauthView = (TextView) convertView.findViewById(R.id.expand_list_view_item_sub_wait_oauth_tv);

            holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.expand_list_view_item_sub_iv);

            holder.hideIcon = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_hide_iv);

            holder.avatarLayout = convertView.findViewById(R.id.expand_list_view_item_sub_avatar_layout);

            holder.statusIcon = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_status_iv);

            holder.noDisturbIcon = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_nodisturb_iv);
            holder.moreView = (TextView) convertView.findViewById(R.id.expand_list_view_item_sub_more);
            holder.hidePhoneIcon = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_hide_phone_num_ptv);

            // moreView is hidden here and not touched again, so it stays hidden; statusIcon's
            // visibility is reset on every bind by applyOrgRoleIcon.
            holder.moreView.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.VISIBLE);

            convertView.setTag(holder);
        } else {
            holder = (OrgContactsViewHolder) convertView.getTag();
        }

        bindItem(holder, (OrgUserListDefRelational) this.getItem(position));
        return convertView;
    }

    /**
     * 设置通讯录成员数据源.
     *
     * @param contacts 通讯录成员数据源
     */
    public void setContacts(List<OrgUserListDefRelational> contacts) {
        this.contacts = contacts;
        // The hidden ids are read again so that rows reflect preference changes made since
        // construction.
        hiddenUserIds = PrefsHelper.getHiddenUserIds(activity);
        notifyDataSetChanged();
    }

    /**
     * Every visible part is set in both branches because rows are recycled; without the else
     * branches a row would keep the previous member's icons or colours.
     */
    private void bindItem(OrgContactsViewHolder holder, final OrgUserListDefRelational def) {
        applyOrgRoleIcon(holder, def.getUid());
        String orgRemark = def.getOrgRemark();

        // The organisation remark replaces the nickname whenever the remark is non-empty.
        String nameShow = TextUtils.isEmpty(orgRemark) ? def.getNickname() : orgRemark;
        holder.nameView.setText(nameShow);

        if (!def.isAgree()) {
            holder.waitOauthView.setVisibility(View.VISIBLE);
        } else {
            holder.waitOauthView.setVisibility(View.GONE);
        }

        // The name and the waiting label take the online colour only when this status is 1; any
        // other value uses the offline colour.
        int userStatus = UserStatusHelper.getOnlineStatus(activity, def.getStatus());

        // 1 means the user is online
        if (1 == userStatus) {
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.on_line_name_color));
            holder.waitOauthView.setTextColor(activity.getResources().getColor(R.color.on_line_name_color));
        } else {
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.off_line_name_color));
            holder.waitOauthView.setTextColor(activity.getResources().getColor(R.color.off_line_name_color));
        }

        if (hiddenUserIds.contains(def.getUid())) {
            holder.hideIcon.setVisibility(View.VISIBLE);
        } else {
            holder.hideIcon.setVisibility(View.GONE);
        }

        // The last argument is true only for an online member whose getOrgUserVisible() is 0.
        AvatarLoader.loadAvatar(
                activity,
                holder.avatarView,
                def.getAvatarThumbnailUrl(),
                1 == userStatus && def.getOrgUserVisible() == 0);


        if (def.isOrgNoDisturb()) {
            holder.noDisturbIcon.setVisibility(View.VISIBLE);
        } else {
            holder.noDisturbIcon.setVisibility(View.GONE);
        }

        // The hide-phone icon needs both the member's own setting and the viewer's manager rights.
        if (def.isHidePhone() && canViewHiddenPhone) {
            holder.hidePhoneIcon.setVisibility(View.VISIBLE);
        } else {
            holder.hidePhoneIcon.setVisibility(View.GONE);
        }

        // The uid is captured in a final local, and the listener is replaced on each bind, so a
        // recycled row opens the member it currently shows.
        final String uid = def.getUid();
        holder.avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startNewPersonDetail(activity, uid, PersonChatHistoryListDef.EnterType.ENTER_ORG, orgDef.getOrgId(), orgDef.getOrgName(), "");
            }
        });

    }

    /**
     * Looks up the member's role in this organisation and sets the badge: the admin role gets the
     * deputy-admin drawable, superAdmin gets the admin drawable, guest gets the guest drawable,
     * and person or any other role hides the badge.
     */
    private void applyOrgRoleIcon(OrgContactsViewHolder holder, String uid) {
        OrgData.OrgStatus status = OrgData.getInstance().getOrgStatus(uid, orgDef.getOrgId());

        switch (status) {
            case admin:
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.ic_deputy_admin);
                break;
            case superAdmin:
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.ic_admin);
                break;
            case guest:
                holder.statusIcon.setImageResource(R.drawable.ic_guest);
                holder.statusIcon.setVisibility(View.VISIBLE);
                break;
            case person:
                holder.statusIcon.setVisibility(View.GONE);
                break;
            default:
                holder.statusIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    static class OrgContactsViewHolder {
        TextView nameView;
        TextView waitOauthView;
        SimpleDraweeView avatarView;
        ImageView hideIcon;
        View avatarLayout;
        ImageView statusIcon;
        ImageView noDisturbIcon;
        TextView moreView;
        ImageView hidePhoneIcon;
    }
}
