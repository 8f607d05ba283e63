/*
 * Builds the tree's outer list, where every group row has exactly one child: a fresh nested
 * ExpandableListView backed by an IndustryExpandableAdapter over that group's items. The screen's
 * listeners and the text listener are attached to each nested list as it is built, and
 * defFlagCurVal is parsed per group to decide which item to expand. Checked flags live in the
 * shared node objects, so clearChecked and the nested adapters act on the same data.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.youth.weibang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The top level of a three-level industry (or region) tree. Each group row shows a group's name;
 * its one child is a nested list of the group's items ({@link IndustryExpandableAdapter}) that
 * gets the screen's child and group click listeners. defFlagCurVal is the index path
 * "group,item,child" of the current value: that group's nested list opens the item.
 */
public class IndustryGroupAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ExpandableListView.OnChildClickListener childClickListener;
    private ExpandableListView.OnGroupClickListener groupClickListener;
    /**
     * Only its first two comma-separated parts are read here, as the group index and the item
     * index.
     */
    private String defFlagCurVal;
    private View.OnClickListener textClickListener;
    private List<IndustryGroup> groups = new ArrayList<>();

    public IndustryGroupAdapter(Context context, ExpandableListView.OnChildClickListener childClickListener,
                                ExpandableListView.OnGroupClickListener groupClickListener, String defFlagCurVal) {
        this.context = context;
        this.childClickListener = childClickListener;
        this.groupClickListener = groupClickListener;
        this.defFlagCurVal = defFlagCurVal;
    }

    public void setData(List<IndustryGroup> groups) {
        this.groups = groups != null ? groups : new ArrayList<IndustryGroup>();
        notifyDataSetChanged();
    }

    public void setGroups(List<IndustryGroup> groups) {
        setData(groups);
    }

    public void setOnTextClickListener(View.OnClickListener listener) {
        this.textClickListener = listener;
        // Refreshing rebuilds the nested lists so they pick up the new listener.
        notifyDataSetChanged();
    }

    /** Unchecks every node of the tree. */
    public void clearChecked() {
        // Only the flags change and no refresh is sent, so the caller must call
        // notifyDataSetChanged to redraw.
        for (IndustryGroup group : groups) {
            group.selected = false;
            for (IndustryExpandableAdapter.IndustryItem item : group.items) {
                item.selected = false;
                for (IndustryExpandableAdapter.IndustryItem child : item.children) {
                    child.selected = false;
                }
            }
        }
    }

    public void setGroupChecked(int groupPosition, boolean checked) {
        // Like clearChecked, this does not refresh the list.
        groups.get(groupPosition).selected = checked;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child, even for a group with no items; in that case the nested list is empty.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the whole items list that the nested adapter shows.
        return groups.get(groupPosition).items;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_industry_group, parent, false);
        }
        IndustryGroup group = groups.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.industry_group_tv)).setText(group.name);
        convertView.setSelected(group.selected);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored and a new nested list is built on every bind, so its expansion is
        // reset each time to what defFlagCurVal gives.
        InnerListView listView = new InnerListView(context);
        listView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setGroupIndicator(null);
        IndustryExpandableAdapter adapter = new IndustryExpandableAdapter(context, groups.get(groupPosition).items);
        adapter.setOnTextClickListener(textClickListener);
        listView.setAdapter(adapter);
        // Listeners on the nested list get positions within that list: groupPosition is the item's
        // index and childPosition the index under it, not the top-level group.
        if (childClickListener != null) {
            listView.setOnChildClickListener(childClickListener);
        }
        if (groupClickListener != null) {
            listView.setOnGroupClickListener(groupClickListener);
        }
        int openItem = openItemOf(groupPosition);
        // The parsed index is checked against the nested adapter's item count before expanding.
        if (openItem >= 0 && openItem < adapter.getGroupCount()) {
            listView.expandGroup(openItem);
        }
        return listView;
    }

    /** The item that the current value's index path opens in this group, or -1. */
    private int openItemOf(int groupPosition) {
        if (TextUtils.isEmpty(defFlagCurVal)) {
            return -1;
        }
        // For "2,5,1" and groupPosition 2 this returns 5; for any other group, or for "2" or
        // "2,x", it returns -1.
        String[] path = defFlagCurVal.split(",");
        if (path.length < 2 || !TextUtils.equals(path[0], String.valueOf(groupPosition))) {
            return -1;
        }
        try {
            return Integer.parseInt(path[1]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** A top-level node with the items under it. */
    public static class IndustryGroup {
        public String id = "";
        public CharSequence name = "";
        public boolean selected = false;
        /**
         * Shared with this group's nested IndustryExpandableAdapter, which writes its checked
         * flags into these items.
         */
        public List<IndustryExpandableAdapter.IndustryItem> items = new ArrayList<>();
    }

    /** A nested list that takes the full height of its rows, since its parent list scrolls. */
    static class InnerListView extends ExpandableListView {

        InnerListView(Context context) {
            super(context);
        }

        InnerListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A measure spec packs the size into 30 bits, so Integer.MAX_VALUE >> 2 is the largest
            // size it can hold. With AT_MOST the list measures all its rows instead of using the
            // height the parent offers.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
