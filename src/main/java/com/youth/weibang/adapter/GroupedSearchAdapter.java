/*
 * Feeds an ExpandableListView from a map of group titles to entry lists. setGroups keeps the map
 * and snapshots its keys as the group order. The count and lookup methods read through that title
 * list into the map, and each bound child row reports taps and deletes to the listener with the
 * entry it shows.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.github.johnkil.print.PrintButton;
import com.youth.weibang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search history in titled groups (group title -> entries). Tapping an entry searches it again,
 * its button deletes it; both go to the {@link OnHistoryListener} with the entry's text (and, for
 * a tap, its position in its group's list).
 */
public class GroupedSearchAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Group order is a copy of the map's keys taken in setGroups, so it follows the map's
     * iteration order (none is fixed for a HashMap) and does not track later key changes.
     */
    private List<String> titles = new ArrayList<>();
    private Map<String, List<String>> groups = new HashMap<>();
    private OnHistoryListener listener;

    public GroupedSearchAdapter(Context context) {
        this.context = context;
    }

    public void setGroups(Map<String, List<String>> groups) {
        // A null map becomes an empty one, so the list shows no groups instead of failing.
        this.groups = groups != null ? groups : new HashMap<String, List<String>>();
        this.titles = new ArrayList<>(this.groups.keySet());
        notifyDataSetChanged();
    }

    public void setOnHistoryListener(OnHistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<String> entries = groups.get(titles.get(groupPosition));
        // A title whose list is null counts as having no entries, which also keeps getChild from
        // being asked for it.
        return entries != null ? entries.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(titles.get(groupPosition)).get(childPosition);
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
        // Ids are plain positions, which shift when the data changes, so they are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grouped_search_title, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.grouped_search_title_tv)).setText(titles.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_history_list_item, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.search_history_item_name_tv);
            holder.deleteButton = (PrintButton) convertView.findViewById(R.id.search_history_item_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // entry and childPosition are captured per bind. The listeners are set again each time
        // because a recycled row still carries the ones for its last entry.
        final String entry = (String) getChild(groupPosition, childPosition);
        holder.nameText.setText(entry);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // index is the position inside this group's list, not across groups.
                    listener.onHistoryClick(entry, childPosition);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHistoryDelete(entry);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnHistoryListener {
        void onHistoryDelete(String delStr);

        void onHistoryClick(String searchStr, int index);
    }

    /**
     * Caches the row's views in its tag so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView nameText;
        PrintButton deleteButton;
    }
}
