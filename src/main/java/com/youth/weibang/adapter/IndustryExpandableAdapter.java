/*
 * Renders one group's items as an expandable list whose rows show the items' checked state. That
 * state lives in the IndustryItem objects themselves: the set methods write the flag into the
 * caller's list and refresh, and the row views read it back as the view's selected state. When a
 * text listener is given, a leaf item's name text becomes clickable.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.youth.weibang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The second and third level of an industry (or region) tree: each item is a group row and its
 * children are the rows under it. A child row is a plain TextView showing the child's name; a
 * checked row is drawn selected.
 */
public class IndustryExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The caller's list is kept, not copied, so flags written here show wherever the same items
     * are held, such as the groups of IndustryGroupAdapter.
     */
    private List<IndustryItem> items;
    private View.OnClickListener textClickListener;

    public IndustryExpandableAdapter(Context context, List<IndustryItem> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<IndustryItem>();
    }

    /** Set on the text of an item that has no rows under it, so such a leaf can be picked too. */
    void setOnTextClickListener(View.OnClickListener listener) {
        this.textClickListener = listener;
    }

    public void setGroupChecked(int groupPosition, boolean checked) {
        // Positions index this adapter's own items; an out-of-range position throws.
        items.get(groupPosition).selected = checked;
        notifyDataSetChanged();
    }

    public void setChildChecked(int groupPosition, int childPosition, boolean checked) {
        items.get(groupPosition).children.get(childPosition).selected = checked;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return items.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).children.get(childPosition);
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_industry_item, parent, false);
        }
        IndustryItem item = items.get(groupPosition);
        TextView nameText = (TextView) convertView.findViewById(R.id.industry_item_tv);
        nameText.setText(item.name);
        convertView.setSelected(item.selected);
        // A text listener goes only on a leaf (an item with no children) and only when one was
        // set. Otherwise the listener is removed and clickable is cleared, because
        // setOnClickListener made the text clickable and a recycled row could keep that state,
        // taking taps meant for the row.
        if (item.children.isEmpty() && textClickListener != null) {
            nameText.setOnClickListener(textClickListener);
        } else {
            nameText.setOnClickListener(null);
            nameText.setClickable(false);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_industry_child, parent, false);
        }
        IndustryItem child = items.get(groupPosition).children.get(childPosition);
        ((TextView) convertView).setText(child.name);
        convertView.setSelected(child.selected);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable so the child click listener set on the list receives their taps.
        return true;
    }

    /** One node of the tree below the top level. desc is the comma-joined name path. */
    public static class IndustryItem {
        /**
         * Fields start as empty strings and an empty list rather than null, so rows can read them
         * without checks.
         */
        public String id = "";
        public CharSequence name = "";
        public String desc = "";
        public boolean selected = false;
        public List<IndustryItem> children = new ArrayList<>();
    }
}
