/*
 * Forwards every adapter query unchanged to the wrapped adapter, and relays that adapter's change
 * notices to the list as its own. The constructor registers an observer on the wrapped adapter;
 * the observer calls this class's base notify methods, which reach the list's observers.
 * notifyDataSetChanged on the wrapper goes to the wrapped adapter and comes back through that
 * observer, so it does not matter which of the two the caller notifies. No data is held here.
 */
package com.youth.weibang.widget.FloatingGroupExpandableListView;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Wraps the adapter of a FloatingGroupExpandableListView: it hands over the wrapped adapter's
 * groups and children, and the list draws the group of its top row floating above them.
 */
public class WrapperExpandableListAdapter extends BaseExpandableListAdapter {

    private final BaseExpandableListAdapter wrapped;

    public WrapperExpandableListAdapter(BaseExpandableListAdapter adapter) {
        this.wrapped = adapter;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // The call must be the super version: this class's own notifyDataSetChanged calls
                // the wrapped adapter, which would call this observer again without end.
                WrapperExpandableListAdapter.super.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                WrapperExpandableListAdapter.super.notifyDataSetInvalidated();
            }
        });
    }

    /**
     * Only "changed" is routed through the wrapped adapter. notifyDataSetInvalidated on the
     * wrapper reaches the list's observers directly, and the wrapped adapter does not hear it.
     */
    @Override
    public void notifyDataSetChanged() {
        wrapped.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return wrapped.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return wrapped.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return wrapped.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return wrapped.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return wrapped.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return wrapped.getChildId(groupPosition, childPosition);
    }

    /**
     * Forwarded so the list's id-based state, such as which groups are expanded, matches the
     * wrapped adapter.
     */
    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    /**
     * The floating header in FloatingGroupExpandableListView comes from here, called with a null
     * convertView.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return wrapped.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return wrapped.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return wrapped.isChildSelectable(groupPosition, childPosition);
    }

    /**
     * The type counts and types are forwarded so the list hands each recycled view back only to a
     * position of the same type from the wrapped adapter.
     */
    @Override
    public int getGroupTypeCount() {
        return wrapped.getGroupTypeCount();
    }

    @Override
    public int getGroupType(int groupPosition) {
        return wrapped.getGroupType(groupPosition);
    }

    @Override
    public int getChildTypeCount() {
        return wrapped.getChildTypeCount();
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return wrapped.getChildType(groupPosition, childPosition);
    }
}
