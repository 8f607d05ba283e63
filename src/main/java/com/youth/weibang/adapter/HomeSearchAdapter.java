/*
 * Turns a map of header items to found items into a two-level list. setData keeps the map, takes
 * its keys as the headers and sorts them by group type, and childrenOf reads each header's list
 * back from the map. Every bound child row picks its avatar loader by child type and routes taps
 * to the listener depending on whether its header is the session group.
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
import com.youth.weibang.def.HomeSearchItemDef;
import com.youth.weibang.def.HomeSearchItemDef.SearchChildType;
import com.youth.weibang.def.HomeSearchItemDef.SearchGroupType;
import com.youth.weibang.utils.AvatarLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Results of the home search: header items (sessions, contacts) in the order of their group type,
 * with the found items under them. A contact row opens the item, its chat button opens the chat; a
 * session row opens the chat.
 */
public class HomeSearchAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Headers in display order: the sorted keys of items. They are the map's own key objects, so
     * the lookups in childrenOf find them.
     */
    private List<HomeSearchItemDef> groups = new ArrayList<>();
    private Map<HomeSearchItemDef, List<HomeSearchItemDef>> items = new HashMap<>();
    private SearchItemListener listener;

    public HomeSearchAdapter(Context context) {
        this.context = context;
    }

    public void setListener(SearchItemListener listener) {
        this.listener = listener;
    }

    public void setData(Map<HomeSearchItemDef, List<HomeSearchItemDef>> data) {
        // A null map becomes an empty one, giving an empty list.
        items = data != null ? data : new HashMap<HomeSearchItemDef, List<HomeSearchItemDef>>();
        groups = new ArrayList<>(items.keySet());
        Collections.sort(groups, new Comparator<HomeSearchItemDef>() {
            @Override
            public int compare(HomeSearchItemDef a, HomeSearchItemDef b) {
                // Ascending by group type: headers of types 2 and 0 come out as 0, then 2. Ties
                // keep their relative order, because Collections.sort is stable.
                return a.getGroupType() - b.getGroupType();
            }
        });
        notifyDataSetChanged();
    }

    private List<HomeSearchItemDef> childrenOf(int groupPosition) {
        List<HomeSearchItemDef> list = items.get(groups.get(groupPosition));
        // A header with no list yields a fresh empty one, so its count is 0 and rows never see
        // null.
        return list != null ? list : new ArrayList<HomeSearchItemDef>();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenOf(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenOf(groupPosition).get(childPosition);
    }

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
        // Ids are positions and change with each setData.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_search_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.home_search_group_tv)).setText(groups.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_search_child, parent, false);
            holder = new ViewHolder();
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.home_search_child_avatar);
            holder.titleText = (TextView) convertView.findViewById(R.id.home_search_child_title_tv);
            holder.descText = (TextView) convertView.findViewById(R.id.home_search_child_desc_tv);
            holder.chatButton = (TextView) convertView.findViewById(R.id.home_search_child_chat_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HomeSearchItemDef def = childrenOf(groupPosition).get(childPosition);
        // The header's type, not the item's own type, decides how the row behaves: under the
        // session header the chat button is hidden and a row tap opens the chat.
        final boolean session = groups.get(groupPosition).getGroupType() == SearchGroupType.SESSION_LIST.ordinal();
        loadAvatar(holder.avatar, def);
        holder.titleText.setText(def.getTitle());
        // An empty or null desc hides the line; the text is still set so a recycled row drops its
        // old value.
        holder.descText.setVisibility(TextUtils.isEmpty(def.getDesc()) ? View.GONE : View.VISIBLE);
        holder.descText.setText(def.getDesc());
        holder.chatButton.setVisibility(session ? View.GONE : View.VISIBLE);
        // Listeners are set again on every bind so a recycled row reports its current def.
        holder.chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChatClick(def);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Session rows send a tap to onChatClick; other rows send it to onItemClick and
                // use the button for the chat.
                if (session) {
                    listener.onChatClick(def);
                } else {
                    listener.onItemClick(def);
                }
            }
        });
        return convertView;
    }

    private void loadAvatar(SimpleDraweeView avatar, HomeSearchItemDef def) {
        // Child types are compared by ordinal. Org, group, action and third-app items get their
        // own loader, and any other type falls through to the user avatar loader.
        int type = def.getChildType();
        if (type == SearchChildType.ORG.ordinal()) {
            AvatarLoader.loadOrgAvatar(context, avatar, def.getAvatarUrl());
        } else if (type == SearchChildType.GROUP.ordinal()) {
            AvatarLoader.loadGroupAvatar(context, avatar, def.getAvatarUrl());
        } else if (type == SearchChildType.ACTION.ordinal()) {
            AvatarLoader.loadActionAvatar(context, avatar, def.getAvatarUrl());
        } else if (type == SearchChildType.THIRD_APP.ordinal()) {
            AvatarLoader.loadImage(context, avatar, def.getAvatarUrl());
        } else {
            AvatarLoader.loadUserAvatar(context, avatar, def.getAvatarUrl(), true);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface SearchItemListener {
        void onItemClick(HomeSearchItemDef def);

        void onChatClick(HomeSearchItemDef def);
    }

    /**
     * Views of a child row, cached in its tag.
     */
    static class ViewHolder {
        SimpleDraweeView avatar;
        TextView titleText;
        TextView descText;
        TextView chatButton;
    }
}
